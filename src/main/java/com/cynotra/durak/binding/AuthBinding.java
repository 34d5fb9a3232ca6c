/*
 * Gives typed access to the sign-in button of the layout tagged view_menu_auth. The constructor
 * maps the inflated tree once and marks the binding dirty. The binding has no variables or
 * observed fields, so a rebind only clears the dirty flag and never writes to its views. bind()
 * checks the root's tag before it builds a binding.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.cynotra.durak.R;

import com.google.android.gms.common.SignInButton;

public class AuthBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signInButton, 1);
    }

    private final LinearLayout rootLayout;
    public final SignInButton signInButton;
    /**
     * Starts with all bits set, so the binding reports pending bindings until invalidateAll
     * narrows the flag and executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public AuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 holds the root at index 0 and the sign-in button at index 1, the slot
        // sViewsWithIds gives it.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.signInButton = (SignInButton) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static AuthBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws, so a view from another layout is never cast to these
        // fields.
        if (!"layout/view_menu_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthBinding(bindingComponent, view);
    }
}
