/*
 * Builds the dialog at runtime from intent extras, adding a header with the title and optional
 * icon, the message, and a right-aligned row of up to three buttons. A button is created only when
 * its text extra is present. Its click posts a Point pairing the dialogId extra with the
 * DialogInterface button constant, then finishes the activity.
 */
package com.cynotra.durak.mvp.screens.dialogs;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.binding.DialogBinding;
import com.cynotra.durak.model.Point;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the dialog that BaseMvpActivity.DialogBuilder put into the intent; a button posts
 * Point(dialogId, button) for the builder's activity and closes the dialog.
 */
public class AlertDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_dialog);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = (TextView) getLayoutInflater().inflate(R.layout.view_header, content, false);
        title.setText(getIntent().getStringExtra("title"));
        // A missing icon extra gives resource 0, which places no drawable beside the title.
        title.setCompoundDrawablesWithIntrinsicBounds(getIntent().getIntExtra("icon", 0), 0, 0, 0);
        content.addView(title);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("message"));
        content.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        // Buttons are added left to right in this order, neutral, negative, then positive, and the
        // end gravity pushes the row to the right.
        addButton(buttons, "neutralButtonText", DialogInterface.BUTTON_NEUTRAL);
        addButton(buttons, "negativeButtonText", DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, "positiveButtonText", DialogInterface.BUTTON_POSITIVE);
        content.addView(buttons);
        binding.contentRoot.addView(content);
    }

    private void addButton(LinearLayout buttons, String textKey, int button) {
        String text = getIntent().getStringExtra(textKey);
        // A button whose text extra is absent is not shown at all, so a dialog can have zero to
        // three buttons.
        if (text == null) return;
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.view_text_border_button, buttons, false);
        view.setText(text);
        view.setOnClickListener(v -> {
            // The dialogId is read at click time; a missing extra gives 0. The button value is the
            // DialogInterface constant, which lets the receiver tell the buttons apart.
            EventBus.getDefault().post(new Point(getIntent().getIntExtra("dialogId", 0), button));
            finish();
        });
        buttons.addView(view);
    }
}
