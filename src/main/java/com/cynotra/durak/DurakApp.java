/*
 * Sets up process-wide services and tracks the last resumed activity for AppRouter. onCreate
 * stores the instance for the static getters, then sets up logging, prefs, analytics, the base-URL
 * pref, the version code and the dependency component, and registers activity callbacks last.
 * restart rebuilds the component and relaunches StartAppActivity in a cleared task. The static
 * getters return null until onCreate runs.
 */
package com.cynotra.durak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cynotra.durak.di.AppComponent;
import com.cynotra.durak.di.DaggerAppComponent;
import com.cynotra.durak.ui.StartAppActivity;
import com.cynotra.durak.util.InterstitialAds;
import com.cynotra.durak.util.Prefs;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class DurakApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Stays 0 if the package lookup below fails.
     */
    public static int appVersion;

    private static DurakApp instance;
    private static AppComponent component;

    private boolean initialized;
    /**
     * Starts empty, so get() yields null until the first activity resumes.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Planting only when no tree exists avoids doubled log lines if a tree was already
        // planted.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        Prefs.init();
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_api_key)).build());
        // Written only when absent, so a base URL stored earlier survives later launches.
        if (!Prefs.contains(R.string.pref_base_url))
            Prefs.putString(R.string.pref_base_url, getString(R.string.default_base_url));
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        component = DaggerAppComponent.create();
        registerActivityLifecycleCallbacks(this);
    }

    public static DurakApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    /**
     * Called by every activity that needs the app; the work runs once per process.
     */
    public static void init(Context context) {
        if (instance.initialized) return;
        instance.initialized = true;
        InterstitialAds.loadAds();
    }

    public static void onSignedIn() {
        restart();
    }

    /**
     * Starts over from the launcher with a fresh component, so no cached session survives.
     */
    public static void restart() {
        // Replaced before the launch intent goes out, so the relaunched screens get the new
        // component.
        component = DaggerAppComponent.create();
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // finishes the activities already in that task.
        instance.startActivity(new Intent(instance, StartAppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Each resume swaps in a new reference object, so call this again each time rather than
     * keeping an older returned reference.
     */
    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    @Override public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The other callbacks do nothing, so pausing or destroying an activity does not clear
     * currentActivity. It keeps the last resumed activity until the next resume, or until that
     * activity is collected.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivityStopped(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityDestroyed(Activity activity) { }
}
