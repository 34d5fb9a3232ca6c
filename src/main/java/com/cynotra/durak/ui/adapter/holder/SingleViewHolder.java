/*
 * RecyclerView holder around a single data binding whose root is the item view; getBinding hands
 * it to an ItemBinder.
 */
package com.cynotra.durak.ui.adapter.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class SingleViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder implements SingleBinding<T> {

    private T binding;

    public SingleViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public T getBinding() {
        return binding;
    }
}
