/*
 * On every onCreate, recreations included, adds one to the stored launch count, logs a start_app
 * screen view and opens SplashActivity.
 */
package com.cynotra.durak.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.mvp.screens.splash.SplashActivity;
import com.cynotra.durak.util.Prefs;

public class StartAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Prefs.addInt(R.string.pref_launches_count, 1);
        Analytics.logScreen("start_app", Analytics.ScreenType.ACTIVITY);

        startActivity(new Intent(this, SplashActivity.class));
    }
}
