/*
 * Holds the view lookup for a layout whose only exposed view is the root FrameLayout, with no
 * variables and no observed fields. The constructor collects views with mapBindings, attaches this
 * binding to the root and marks it dirty. bind(...) checks the root's layout tag before building
 * one. The dirty flag, guarded by this object's lock, is the only state shared by invalidateAll(),
 * hasPendingBindings() and executeBindings().
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentBaseTapeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    public final FrameLayout frameLayout;


    /**
     * Starts at -1, with every bit set, so hasPendingBindings() is true even before the
     * constructor's invalidateAll() narrows it to 1.
     */
    private long dirtyFlags = -1;

    public FragmentBaseTapeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.frameLayout = ((FrameLayout) bindings[0]);
        // Clears the layout tag that mapBindings matched on, so the root view no longer carries
        // it.
        this.frameLayout.setTag(null);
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
        // The flags are read and cleared under the lock, but nothing is rebound, so executeBindings() only
        // resets the dirty state.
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

    public static FragmentBaseTapeBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails this check, because equals with a null argument returns false.
        if (!"layout/fragment_base_tape_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentBaseTapeBinding(bindingComponent, root);
    }
}
