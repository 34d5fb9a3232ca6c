package com.cynotra.durak.ui.adapter.holder;

import android.a.g;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

public class PairViewHolder<T extends g, P extends g> extends RecyclerView.v implements PairBinding<T, P> {

    private T binding;
    private P item;

    public PairViewHolder(Pair<T, P> pair) {
        // The holder's view comes from the second element of the pair; the first is kept as the
        // binding.
        super(pair.second.d());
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
