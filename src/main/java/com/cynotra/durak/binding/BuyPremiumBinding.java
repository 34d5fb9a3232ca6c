/*
 * Gives typed access to the premium purchase screen's toolbar, description, button and progress
 * frame. The constructor maps five slots and stores them in fields. The flag methods record only
 * whether a pass is pending, and the pass changes no views.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class BuyPremiumBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four ids take slots 1 to 4, and the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.description, 2);
        sViewsWithIds.put(R.id.button, 3);
        sViewsWithIds.put(R.id.progress, 4);
    }

    public final RedBorderButton button;
    public final TextView description;
    private final LinearLayout rootLayout;
    public final FrameLayout progress;
    public final Toolbar toolbar;
    private long mDirtyFlags = -1;

    public BuyPremiumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.button = (RedBorderButton) bindings[3];
        this.description = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found by tag, and its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.progress = (FrameLayout) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty so the scheduled pass has something to clear.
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
            // Clears the flags under the lock; no view is updated by this pass.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist on this layout, so the result is always false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static BuyPremiumBinding bind(View view, DataBindingComponent bindingComponent) {
        // The required tag names the buy-premium layout; any other tag, or none, throws a
        // RuntimeException.
        if (!"layout/activity_buy_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyPremiumBinding(bindingComponent, view);
    }
}
