package com.cynotra.durak.ui.adapter.holder;

import android.a.g;

/**
 * Holder that keeps one binding, used for configs built with a binder.
 */
public interface SingleBinding<T extends g> {

    public T getBinding();

}
