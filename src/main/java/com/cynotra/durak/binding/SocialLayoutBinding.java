/*
 * Exposes subtitleText and the vkButton and facebookButton buttons of the layout tagged
 * view_main_social as typed fields, mapped once in the constructor. Rebinding writes nothing:
 * setVariable and onFieldChange refuse all input, and executeBindings only resets the dirty flag
 * that invalidateAll sets.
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

public class SocialLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // vkButton gets slot 2 and facebookButton slot 3, and the constructor's casts rely on
        // these exact numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subtitleText, 1);
        sViewsWithIds.put(R.id.vkButton, 2);
        sViewsWithIds.put(R.id.facebookButton, 3);
    }

    public final Button facebookButton;
    private final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final Button vkButton;
    private long mDirtyFlags = -1;

    public SocialLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 matches the root plus three mapped ids, and the array is indexed by the slots set
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.facebookButton = (Button) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[1];
        this.vkButton = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single set bit marks the one pending pass; requestRebind schedules executeBindings
            // to clear it.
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

    public static SocialLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_main_social_0".equals(view.getTag())) {
            // A null or foreign tag throws, which keeps a wrong view from being cast to Button or
            // TextView.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SocialLayoutBinding(bindingComponent, view);
    }
}
