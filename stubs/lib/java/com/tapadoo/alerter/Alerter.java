// Stand-in for Alerter (com.tapadoo.android:alerter): shows an Alert on top of the activity's content, hides it after 3 s.
package com.tapadoo.alerter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Alerter {
    private static final long DURATION = 3000;
    private final Activity activity;
    private final Alert alert;
    private boolean pulse;
    private OnHideAlertListener onHide;

    private Alerter(Activity activity) {
        this.activity = activity;
        alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        return set(alert.title, title);
    }

    public Alerter setText(String text) {
        return set(alert.text, text);
    }

    private Alerter set(TextView view, String value) {
        view.setText(value);
        view.setVisibility(TextUtils.isEmpty(value) ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public Alerter enableIconPulse(boolean pulse) {
        this.pulse = pulse;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        alert.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        onHide = listener;
        return this;
    }

    public Alert show() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The banner appears and later vanishes with no slide; Alerter animates it in from the top
        // and back out.
        root.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (pulse) {
            Animation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            alert.icon.startAnimation(animation);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            alert.icon.clearAnimation();
            root.removeView(alert);
            if (onHide != null) onHide.onHide();
        }, DURATION);
        return alert;
    }
}
