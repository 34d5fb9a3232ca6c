/*
 * Gives typed access to an invited user row: a public LinearLayout root with position, avatar,
 * name and date views found by id. The constructor fills a five-slot array through mapBindings and
 * reads each field from the slot that viewsWithIds assigns, keeping slot 0 for the root. After
 * clearing the root's layout tag it attaches the binding and requests a rebind. The layout has no
 * variables or observed fields, so that rebind only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ViewInvitedUserItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The slot indexes must stay below 5, the count passed to mapBindings(...).
        viewsWithIds.put(R.id.position, 1);
        viewsWithIds.put(R.id.avatar, 2);
        viewsWithIds.put(R.id.name, 3);
        viewsWithIds.put(R.id.date, 4);
    }

    public final ImageView avatar;

    public final TextView date;

    public final TextView name;

    public final TextView position;

    /**
     * Public, so callers can reach the root as rootLayout as well as through getRoot().
     */
    public final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewInvitedUserItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        // Fields are read by slot, not in map order: avatar is slot 2, date slot 4, name slot 3
        // and position slot 1.
        this.avatar = ((ImageView) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.date = ((TextView) bindings[4]);
        this.name = ((TextView) bindings[3]);
        this.position = ((TextView) bindings[1]);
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
     * A wrong or missing root tag throws RuntimeException before the constructor runs.
     */
    public static ViewInvitedUserItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_invited_user_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewInvitedUserItemBinding(bindingComponent, root);
    }
}
