/*
 * Gives typed access to the description text, link text and share button of the layout tagged
 * view_main_referrer, found by one walk of the inflated tree. The layout has no variables or
 * observed fields, so the binding never fills these views. Its dirty flag only shows whether the
 * empty rebind has run since the last invalidateAll.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ReferrerLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.descriptionText, 1);
        sViewsWithIds.put(R.id.linkText, 2);
        sViewsWithIds.put(R.id.shareButton, 3);
    }

    public final TextView descriptionText;
    public final TextView linkText;
    private final LinearLayout rootLayout;
    public final Button shareButton;
    /**
     * A value of -1 has every bit set, so hasPendingBindings returns true from construction until
     * the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ReferrerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 holds the root at slot 0, then descriptionText, linkText and shareButton at slots
        // 1 to 3 as put in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.descriptionText = (TextView) bindings[1];
        this.linkText = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareButton = (Button) bindings[3];
        // Stores this binding on the root view so the view can lead back to it.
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

    public static ReferrerLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_main_referrer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReferrerLayoutBinding(bindingComponent, view);
    }
}
