/*
 * Exposes the retry button of the layout tagged view_load_error as a typed field, found in one
 * constructor walk of the inflated tree. The binding holds no variables or observed fields, so
 * rebinding only clears the dirty flag. The button's behaviour is set by whoever holds the field.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynotra.durak.R;

public class ViewLoadErrorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The retry button's id takes slot 1, and slot 0 is the root.
        sViewsWithIds.put(R.id.retryButton, 1);
    }

    public final Button retryButton;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ViewLoadErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 holds just the root and the retry button.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.retryButton = (Button) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so that a first rebind is scheduled.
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
        // Only resets the flag; no view is touched.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ViewLoadErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, null included, throws.
        if (!"layout/view_load_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLoadErrorBinding(bindingComponent, view);
    }
}
