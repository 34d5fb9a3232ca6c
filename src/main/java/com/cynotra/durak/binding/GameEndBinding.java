/*
 * Gives typed access to the end-of-game screen: a title, balance and experience change texts, an
 * auto-accept check box and buttons to quit or get ready. The constructor fills seven slots and
 * casts them into fields. Callers set the contents through the fields, since the binding pass only
 * clears its dirty flags.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class GameEndBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 hold the six ids, in the order they are put here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.balanceChange, 2);
        sViewsWithIds.put(R.id.experienceChange, 3);
        sViewsWithIds.put(R.id.autoAccept, 4);
        sViewsWithIds.put(R.id.quit, 5);
        sViewsWithIds.put(R.id.ready, 6);
    }

    public final CheckBox autoAccept;
    public final TextView balanceChange;
    public final TextView experienceChange;
    private final LinearLayout rootLayout;
    public final RedBorderButton quit;
    public final RedBorderButton ready;
    public final TextView title;
    /**
     * Initialised to -1 so the binding is pending from the start.
     */
    private long mDirtyFlags = -1;

    public GameEndBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root in 0 and the six ids in 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.autoAccept = (CheckBox) bindings[4];
        this.balanceChange = (TextView) bindings[2];
        this.experienceChange = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is located by tag and the tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.quit = (RedBorderButton) bindings[5];
        this.ready = (RedBorderButton) bindings[6];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the binding dirty; the pass that clears it is scheduled right after.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            // Resets the flags so hasPendingBindings reports false; the views are left untouched.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static GameEndBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the game-end layout tag; anything else, or a missing tag, throws.
        if (!"layout/activity_game_end_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameEndBinding(bindingComponent, view);
    }
}
