/*
 * Gives typed access to a dialog layout made of a frame root, a card for content and a loading
 * indicator. The constructor maps three slots into fields and invalidates itself. Binding passes
 * only clear the dirty flags.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.tuyenmonkey.mkloader.MKLoader;
import com.cynotra.durak.R;

public class DialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The progress view goes to slot 1 and the content card to slot 2, with slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.contentRoot, 2);
    }

    public final CardView contentRoot;
    public final MKLoader progress;
    /**
     * Unlike the root fields in the other layouts, this one is public, so callers can reach the
     * root frame directly.
     */
    public final FrameLayout rootLayout;
    private long mDirtyFlags = -1;

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root and the two ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentRoot = (CardView) bindings[2];
        this.progress = (MKLoader) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is found by tag and its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending before scheduling a pass.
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
    protected void executeBindings() {

        synchronized (this) {
            // Clearing the flags under the lock ends the pending state; no view is changed.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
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

    public static DialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the dialog layout's tag, otherwise a RuntimeException is thrown; a
        // null tag also fails.
        if (!"layout/activity_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBinding(bindingComponent, view);
    }
}
