/*
 * Gives typed access to a card layout: a LinearLayout root holding a CardView and an MKLoader
 * progress view from the mkloader library, both matched by id. The constructor fills a three-slot
 * array with mapBindings, reads the root from slot 0 and the two id-mapped views from slots 1 and
 * 2, then attaches the binding and requests a rebind. The layout has no variables or observed
 * fields.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.tuyenmonkey.mkloader.MKLoader;
import com.cynotra.durak.R;

public class ViewCardBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 must stay distinct and below 3, the count given to mapBindings.
        viewsWithIds.put(R.id.cardView, 1);
        viewsWithIds.put(R.id.progress, 2);
    }

    public final CardView cardView;

    public final MKLoader progress;

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.cardView = ((CardView) bindings[1]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        // The progress view must be an MKLoader; any other type at R.id.progress throws
        // ClassCastException.
        this.progress = ((MKLoader) bindings[2]);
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Rejects a root that lacks the layout/view_card_0 tag before any construction takes place.
     */
    public static ViewCardBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_card_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewCardBinding(bindingComponent, root);
    }
}
