/*
 * Gives typed access to the ten id-mapped views of an achievement row under a LinearLayout root,
 * with no variables or observed fields. mapBindings walks the root once into an eleven-slot array.
 * Slot 0 is the root and slots 1 to 10 come from viewsWithIds, so each field is read by its slot
 * number rather than in declaration order. The constructor then attaches the binding to the root
 * and calls invalidateAll(), whose rebind only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class ViewAchievementBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Each id maps to a distinct slot from 1 to 10, all below the count of 11 given to
        // mapBindings; slot 0 is left for the root, which is found by its tag, not by an id.
        viewsWithIds.put(R.id.name, 1);
        viewsWithIds.put(R.id.content, 2);
        viewsWithIds.put(R.id.icon, 3);
        viewsWithIds.put(R.id.reward, 4);
        viewsWithIds.put(R.id.progress, 5);
        viewsWithIds.put(R.id.star1, 6);
        viewsWithIds.put(R.id.star2, 7);
        viewsWithIds.put(R.id.star3, 8);
        viewsWithIds.put(R.id.takeReward, 9);
        viewsWithIds.put(R.id.progressLine, 10);
    }

    public final LinearLayout content;

    public final ImageView icon;

    public final TextView name;

    public final TextView progress;

    public final View progressLine;

    public final TextView reward;

    public final ImageView star1;

    public final ImageView star2;

    public final ImageView star3;

    public final RedBorderButton takeReward;

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewAchievementBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds);
        this.content = ((LinearLayout) bindings[2]);
        this.icon = ((ImageView) bindings[3]);
        // rootLayout is private, so callers reach the root through the binding's getRoot()
        // instead.
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.name = ((TextView) bindings[1]);
        this.progress = ((TextView) bindings[5]);
        this.progressLine = ((View) bindings[10]);
        this.reward = ((TextView) bindings[4]);
        this.star1 = ((ImageView) bindings[6]);
        this.star2 = ((ImageView) bindings[7]);
        this.star3 = ((ImageView) bindings[8]);
        // takeReward is cast to RedBorderButton, so the view at R.id.takeReward must be that type
        // or a subclass of it.
        this.takeReward = ((RedBorderButton) bindings[9]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads and clears the flag under the lock; no view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ViewAchievementBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_achievement_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewAchievementBinding(bindingComponent, root);
    }
}
