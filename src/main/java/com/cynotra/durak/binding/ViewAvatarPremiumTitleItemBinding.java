/*
 * Wraps a LinearLayout-rooted title item that exposes no views and has no variables or observed
 * fields. The constructor takes the root from a one-slot mapBindings array and keeps it privately.
 * It then attaches the binding to the root and requests a rebind, which only clears the dirty
 * flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewAvatarPremiumTitleItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * With no id map, mapBindings collects only the root, so the array size passed to it is 1.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewAvatarPremiumTitleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * This is true from construction until executeBindings() runs, because dirtyFlags starts at -1
     * and invalidateAll() sets it to 1. For example, -1 != 0 returns true, and the value 0 after a
     * rebind returns false.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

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

    public static ViewAvatarPremiumTitleItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_avatar_premium_title_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewAvatarPremiumTitleItemBinding(bindingComponent, root);
    }
}
