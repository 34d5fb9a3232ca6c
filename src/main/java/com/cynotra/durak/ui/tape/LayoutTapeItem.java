/*
 * An ItemConfig for clickable entries that shows the given layout inside a card. It has only the
 * listener constructor, so with a non-null listener the registry takes the pair path and calls
 * createPairView. That method builds the card and the inner layout and nests one in the other.
 */
package com.cynotra.durak.ui.tape;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cynotra.durak.R;
import com.cynotra.durak.binding.ViewCardBinding;
import com.cynotra.durak.ui.adapter.ItemConfig;
import com.cynotra.durak.ui.adapter.TapeEntry;

public class LayoutTapeItem<B extends ViewDataBinding, O extends TapeEntry> extends ItemConfig<B, O> {

    public LayoutTapeItem(int layoutId, ItemClickListener<B, O> listener) {
        super(layoutId, listener);
    }

    @Override
    public Pair<B, ? extends ViewDataBinding> createPairView(ViewGroup parent) {
        ViewCardBinding card = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_card, parent, false);
        // Inflated without a parent because it goes into the card, not the list; its layout params
        // are set when it is added.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(), null, false);
        // The pair holds the inner binding first and the card second, whose view becomes the holder's.
        card.cardView.addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return new Pair<>(binding, card);
    }
}
