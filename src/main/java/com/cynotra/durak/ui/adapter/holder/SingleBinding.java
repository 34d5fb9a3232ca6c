/*
 * Exposes the one data binding a list holder was created from.
 */
package com.cynotra.durak.ui.adapter.holder;

import android.databinding.ViewDataBinding;

public interface SingleBinding<T extends ViewDataBinding> {

    public T getBinding();

}
