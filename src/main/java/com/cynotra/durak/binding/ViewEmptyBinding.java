/*
 * Binds an empty layout whose root is a plain View, kept privately, with no id-mapped views,
 * variables or observed fields. The constructor takes the root from a one-slot mapBindings array,
 * clears its layout tag, attaches the binding and requests a rebind that only clears the dirty
 * flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;

public class ViewEmptyBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    private final View rootLayout;

    private long dirtyFlags = -1;

    public ViewEmptyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        // The cast is to View, so any root type is accepted here.
        this.rootLayout = ((View) bindings[0]);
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
     * Reports true while dirtyFlags is nonzero: it is -1 at construction, 1 after invalidateAll(),
     * and 0 once executeBindings() has run.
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

    public static ViewEmptyBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged layout/view_empty_0.
        if (!"layout/view_empty_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewEmptyBinding(bindingComponent, root);
    }
}
