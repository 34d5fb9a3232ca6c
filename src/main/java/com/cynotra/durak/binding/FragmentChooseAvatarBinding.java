/*
 * Exposes a SwipeRefreshLayout root and the RecyclerView inside it, matched by id, for a layout
 * with no variables or observed fields. The constructor fills a two-slot array through
 * mapBindings, takes the root from slot 0 and the id-mapped list from slot 1, then attaches the
 * binding to the root and schedules a first rebind. Rebinding only clears the dirty flag, since no
 * view is bound to data.
 */
package com.cynotra.durak.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.cynotra.durak.R;

public class FragmentChooseAvatarBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The value is the slot in the bindings array; it must stay below the count passed to
        // mapBindings(...), which is 2.
        viewsWithIds.put(R.id.recyclerView, 1);
    }

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;


    private long dirtyFlags = -1;

    public FragmentChooseAvatarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts assume the layout's root is a SwipeRefreshLayout and that R.id.recyclerView is
        // a RecyclerView; any other type throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.recyclerView = ((RecyclerView) bindings[1]);
        this.swipeRefresh = ((SwipeRefreshLayout) bindings[0]);
        this.swipeRefresh.setTag(null);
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
     * The tag must read exactly layout/fragment_choose_avatar_0; a null or different tag throws,
     * and the message includes the tag that was found.
     */
    public static FragmentChooseAvatarBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_choose_avatar_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentChooseAvatarBinding(bindingComponent, root);
    }
}
