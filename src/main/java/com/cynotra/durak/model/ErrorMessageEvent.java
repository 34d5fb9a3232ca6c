package com.cynotra.durak.model;

import android.support.annotation.ColorRes;

/**
 * Alert posted on EventBus; imageUrl, when set, is shown as the alert's icon.
 */
public class ErrorMessageEvent {
    public final String title;
    public final String text;
    public final int colorRes;
    /**
     * Left non-final so it can be set after construction; while null the alert has no icon.
     */
    public String imageUrl;

    public ErrorMessageEvent(String title, String text, @ColorRes int colorRes) {
        this.title = title;
        this.text = text;
        this.colorRes = colorRes;
    }
}
