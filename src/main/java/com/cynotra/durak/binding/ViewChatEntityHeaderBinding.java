/*
 * Binds a layout that is a single TextView, exposed as text, with no variables or observed fields.
 * The constructor takes that view from slot 0 of a one-slot mapBindings array, clears its layout
 * tag, attaches the binding to it and requests a rebind, which only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ViewChatEntityHeaderBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    public final TextView text;

    private long dirtyFlags = -1;

    public ViewChatEntityHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        // The root itself must be a TextView; a layout with another root type throws
        // ClassCastException here.
        this.text = ((TextView) bindings[0]);
        this.text.setTag(null);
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Rejects every variable id, because the layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The check runs before the constructor, so a wrong tag fails with RuntimeException rather
     * than a cast error.
     */
    public static ViewChatEntityHeaderBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_chat_entity_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewChatEntityHeaderBinding(bindingComponent, root);
    }
}
