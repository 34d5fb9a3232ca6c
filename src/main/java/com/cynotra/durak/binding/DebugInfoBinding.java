/*
 * Wraps the layout tagged view_menu_debug_info, exposing three text views and a server button as
 * typed fields mapped in one constructor pass. The binding writes nothing to those views. With no
 * variables or observed fields, invalidateAll only sets a dirty bit and executeBindings only
 * clears it, so the text comes from whatever code holds the fields.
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

public class DebugInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 follow the order of these puts, not the order in which the fields are
        // declared; the constructor casts each slot to its view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deviceId, 1);
        sViewsWithIds.put(R.id.accessToken, 2);
        sViewsWithIds.put(R.id.baseUrl, 3);
        sViewsWithIds.put(R.id.serverButton, 4);
    }

    public final TextView accessToken;
    public final TextView baseUrl;
    public final TextView deviceId;
    private final LinearLayout rootLayout;
    public final Button serverButton;
    private long mDirtyFlags = -1;

    public DebugInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is the root at slot 0 plus the four mapped views, and it must match the highest
        // slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.accessToken = (TextView) bindings[2];
        this.baseUrl = (TextView) bindings[3];
        this.deviceId = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serverButton = (Button) bindings[4];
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

    public static DebugInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_menu_debug_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DebugInfoBinding(bindingComponent, view);
    }
}
