/*
 * Inflates one button row through data binding, sets its icon and text from resource ids, attaches
 * the click listener to the whole row and appends the row to the container.
 */
package com.cynotra.durak.ui.view;

import android.databinding.DataBindingUtil;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotra.durak.R;
import com.cynotra.durak.binding.ViewCardButtonItemBinding;

/**
 * Adds icon-and-text rows to a menu block.
 */
public class MenuButtons {

    public static void addButton(ViewGroup container, @DrawableRes int icon, @StringRes int text, View.OnClickListener onClick) {
        // attachToRoot is false, so inflate returns the row itself; it is added explicitly below,
        // and the container is used only for layout params.
        ViewCardButtonItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.view_card_button_item, container, false);
        binding.icon.setImageResource(icon);
        binding.text.setText(text);
        binding.getRoot().setOnClickListener(onClick);
        container.addView(binding.getRoot());
    }
}
