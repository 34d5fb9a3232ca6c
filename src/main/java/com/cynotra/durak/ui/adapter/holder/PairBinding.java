package com.cynotra.durak.ui.adapter.holder;

import android.a.g;

/**
 * Holder with two bindings: getBinding gives the first, getItem the second.
 */
public interface PairBinding<T extends g, P extends g> {

    public T getBinding();

    public P getItem();

}
