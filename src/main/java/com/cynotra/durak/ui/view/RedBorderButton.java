/*
 * Replaces the button's background with an unfilled GradientDrawable whose stroke uses the accent
 * colour.
 */
package com.cynotra.durak.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.cynotra.durak.R;

/**
 * Button drawn as a red outline.
 */
public class RedBorderButton extends AppCompatButton {

    public RedBorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable border = new GradientDrawable();
        // A stroke of 2 dp, converted to pixels and rounded: at density 3 it is 6 px.
        border.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), ContextCompat.getColor(context, R.color.colorAccent));
        setBackground(border);
    }
}
