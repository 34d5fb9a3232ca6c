/*
 * RecyclerView holder built from a pair of bindings: the second binding's root becomes the item
 * view and is returned by getItem, while getBinding returns the first for filling in content.
 */
package com.cynotra.durak.ui.adapter.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

public class PairViewHolder<T extends ViewDataBinding, P extends ViewDataBinding> extends RecyclerView.ViewHolder implements PairBinding<T, P> {

    private T binding;
    private P item;

    public PairViewHolder(Pair<T, P> pair) {
        super(pair.second.getRoot());
        this.binding = pair.first;
        this.item = pair.second;
    }

    @Override
    public T getBinding() {
        return binding;
    }

    @Override
    public P getItem() {
        return item;
    }
}
