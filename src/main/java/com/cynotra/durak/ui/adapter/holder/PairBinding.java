/*
 * Exposes a holder's two bindings: getBinding for the content layout, getItem for the view
 * wrapping it.
 */
package com.cynotra.durak.ui.adapter.holder;

import android.databinding.ViewDataBinding;

public interface PairBinding<T extends ViewDataBinding, P extends ViewDataBinding> {

    public T getBinding();

    public P getItem();

}
