package com.cynotra.durak.ui.adapter;

import android.databinding.ViewDataBinding;

/**
 * Config that binds an item straight into its layout, without a card.
 */
public class LayoutItem<B extends ViewDataBinding, O extends TapeEntry> extends ItemConfig<B, O> {

    /**
     * Only the type differs from ItemConfig; the layout id and binder pass through unchanged.
     */
    public LayoutItem(int layoutId, ItemBinder<B, O> binder) {
        super(layoutId, binder);
    }
}
