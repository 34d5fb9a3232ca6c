/*
 * Gives typed access to an avatar item: a FrameLayout root holding an image, a selected-state
 * FrameLayout and a clicker view, all found by id. The constructor reads them from a four-slot
 * array filled by mapBindings, clears the root's layout tag, attaches the binding and requests a
 * first rebind. The layout has no variables or observed fields, so setVariable and onFieldChange
 * reject every call.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cynotra.durak.R;

public class ViewAvatarItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 are distinct and below 4, the array size the constructor passes to
        // mapBindings.
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.selected, 2);
        viewsWithIds.put(R.id.clicker, 3);
    }

    public final View clicker;

    public final ImageView image;

    public final FrameLayout selected;

    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewAvatarItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.clicker = ((View) bindings[3]);
        this.image = ((ImageView) bindings[1]);
        this.rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.selected = ((FrameLayout) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 under the lock; requestRebind() then schedules executeBindings(), which
     * clears it again.
     */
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
     * Only a root tagged layout/view_avatar_item_0 is accepted; a view inflated from another
     * layout throws RuntimeException before any cast is made.
     */
    public static ViewAvatarItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_avatar_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewAvatarItemBinding(bindingComponent, root);
    }
}
