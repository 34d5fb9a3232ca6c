/*
 * Holds typed references to the titleText and remainingText views of the layout tagged
 * view_main_daily_reward, found by one walk of the inflated tree in the constructor. The binding
 * sets nothing on these views itself, and callers write to the public fields. The dirty flag only
 * tracks whether the empty rebind pass has run.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class DailyLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to array slots 1 and 2; slot 0 is reserved for the root, which mapBindings finds
        // by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.remainingText, 2);
    }

    public final TextView remainingText;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    private long mDirtyFlags = -1;

    public DailyLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 equals the root plus the two mapped ids, so adding an id to sViewsWithIds means
        // raising this count too.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.remainingText = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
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

    public static DailyLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's root tag throws, including a null tag.
        if (!"layout/view_main_daily_reward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DailyLayoutBinding(bindingComponent, view);
    }
}
