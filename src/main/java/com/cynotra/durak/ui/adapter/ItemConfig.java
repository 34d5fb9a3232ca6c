/*
 * Describes how one entry class is shown: a layout id plus either an ItemBinder or an
 * ItemClickListener, one per constructor. ViewTypeRegistry uses hasListener to choose between a
 * pair holder from createPairView and a single holder from createView. When binding, it calls the
 * listener or the binder.
 */
package com.cynotra.durak.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ItemConfig<B extends ViewDataBinding, O extends TapeEntry> {

    private ItemClickListener<B, O> listener;

    private int layoutId;

    private ItemBinder<B, O> binder;

    public ItemConfig(int layoutId, ItemBinder<B, O> binder) {
        this.layoutId = layoutId;
        this.binder = binder;
    }

    public ItemConfig(int layoutId, ItemClickListener<B, O> listener) {
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ItemBinder<B, O> getBinder() {
        return binder;
    }

    public ItemClickListener<B, O> getListener() {
        return listener;
    }

    public B createView(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
    }

    /**
     * Returns null here; configs built with a listener rely on a subclass such as LayoutTapeItem
     * that overrides it.
     */
    public Pair<B, ? extends ViewDataBinding> createPairView(ViewGroup parent) {
        return null;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public interface ItemBinder<B extends ViewDataBinding, O extends TapeEntry> {
        void bind(B binding, O item, int position);
    }

    public interface ItemClickListener<B extends ViewDataBinding, O extends TapeEntry> {
        /**
         * Called from bindViewHolder on every bind, not on a tap, so implementations attach their
         * own click handling; item is the wrapping binding and binding is the inner one.
         */
        void onItemClick(ViewDataBinding item, B binding, O data, int position);
    }
}
