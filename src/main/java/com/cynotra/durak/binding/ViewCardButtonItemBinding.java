/*
 * Gives typed access to a button item: its LinearLayout root, which is public here unlike in
 * several sibling bindings, an icon ImageView and a text TextView. The constructor reads all three
 * from a three-slot mapBindings array, clears the root's layout tag, attaches the binding and
 * marks it dirty. The layout has no variables or observed fields, so each rebind only clears the
 * flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ViewCardButtonItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // icon takes slot 1 and text takes slot 2; slot 0 stays reserved for the root.
        viewsWithIds.put(R.id.icon, 1);
        viewsWithIds.put(R.id.text, 2);
    }

    public final ImageView icon;

    public final LinearLayout rootLayout;

    public final TextView text;

    private long dirtyFlags = -1;

    public ViewCardButtonItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.icon = ((ImageView) bindings[1]);
        // The root is public here, so callers can reach it as rootLayout as well as through
        // getRoot().
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.text = ((TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 under the lock before requesting a rebind.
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
     * Accepts only a root tagged layout/view_card_button_item_0; any other tag throws.
     */
    public static ViewCardButtonItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_card_button_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewCardButtonItemBinding(bindingComponent, root);
    }
}
