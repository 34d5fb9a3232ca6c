// Stand-in for Alerter (com.tapadoo.android:alerter): the banner view, an icon beside a title and a text.
package com.tapadoo.alerter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alert extends FrameLayout {
    final ImageView icon;
    final TextView title, text;

    Alert(Context context) {
        super(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        icon.setColorFilter(Color.WHITE);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        text = new TextView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        for (TextView view : new TextView[] { title, text }) {
            view.setTextColor(Color.WHITE);
            texts.addView(view);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        row.addView(texts);
        texts.setPadding(pad, 0, 0, 0);
        addView(row);
    }

    public ImageView getIcon() {
        return icon;
    }
}
