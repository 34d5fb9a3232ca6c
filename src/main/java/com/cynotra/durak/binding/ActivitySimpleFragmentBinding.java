/*
 * Gives typed access to the toolbar and the content frame of a simple screen whose root is a
 * coordinator layout. The constructor maps three slots, stores the fields and invalidates itself.
 * The dirty-flag methods only track whether a pass is pending, since binding updates no views
 * here.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotra.durak.R;

public class ActivitySimpleFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the toolbar in slot 1 and the content frame in slot 2, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
    }

    public final FrameLayout contentLayout;
    private final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    private long mDirtyFlags = -1;

    public ActivitySimpleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 for the root plus the two ids from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentLayout = (FrameLayout) bindings[2];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // The root is found by its tag during mapping, and the tag is cleared afterwards.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting a bit makes hasPendingBindings true until executeBindings runs.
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
            // Clearing the flags under the lock ends the pending state; nothing else changes in
            // the pass.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, because the layout has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivitySimpleFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one with a null tag, makes this throw a
        // RuntimeException.
        if (!"layout/activity_simple_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySimpleFragmentBinding(bindingComponent, view);
    }
}
