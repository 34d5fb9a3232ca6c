/*
 * Binds a header layout whose only view is its root TextView, exposed as text, with no variables
 * or observed fields. The constructor reads it from a one-slot mapBindings array, clears its
 * layout tag, attaches the binding to it and schedules a rebind that only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ViewHeaderBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    public final TextView text;

    private long dirtyFlags = -1;

    public ViewHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With viewsWithIds null, only the root is collected, into slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = ((TextView) bindings[0]);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raises the flag under the lock; requestRebind() then schedules executeBindings() to clear
     * it.
     */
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

    /**
     * Only layout/view_header_0 is accepted as the root tag.
     */
    public static ViewHeaderBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewHeaderBinding(bindingComponent, root);
    }
}
