package com.cynotra.durak.ui.adapter.holder;

import android.a.g;
import android.support.v7.widget.RecyclerView;

public class SingleViewHolder<T extends g> extends RecyclerView.v implements SingleBinding<T> {

    private T binding;

    public SingleViewHolder(T binding) {
        // The holder's view comes from the binding it keeps.
        super(binding.d());
        this.binding = binding;
    }

    @Override
    public T getBinding() {
        return binding;
    }
}
