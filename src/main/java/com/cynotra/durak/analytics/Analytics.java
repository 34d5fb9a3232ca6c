/*
 * Sends analytics events both to Yandex Metrica and to Firebase Analytics, but screen views to
 * Firebase only. Both methods are static and reach Firebase through the application context from
 * DurakApp.
 */
package com.cynotra.durak.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.cynotra.durak.DurakApp;

public class Analytics {

    public enum ScreenType {
        ACTIVITY,
        FRAGMENT,
        TAPE,
        VIEW
    }

    public static void logEvent(final String event) {
        timber.log.Timber.d("postEvent " + event);
        YandexMetrica.reportEvent(event);
        FirebaseAnalytics.getInstance(DurakApp.getContext()).logEvent(event, new Bundle());
    }

    /**
     * The event name is built as screen_<TYPE>_<screenName>, e.g. FRAGMENT and settings give
     * screen_FRAGMENT_settings; no parameters are attached.
     */
    public static void logScreen(final String screenName, final ScreenType type) {
        FirebaseAnalytics.getInstance(DurakApp.getContext()).logEvent("screen_" + type.name()+ "_" + screenName, new Bundle());
    }
}
