/*
 * Shows full-screen interstitial ads through Appodeal or AdMob, rate-limited with timestamps kept
 * in Prefs. loadAds must run first so AdMob has an ad for scene 1. maybeShow skips showing within
 * 180 seconds of the last show or 45 seconds of the main page launch. It tries Appodeal when the
 * stored network preference is appodeal and otherwise falls back to the AdMob ad registered for
 * the scene. Each show stores the show time, and the onClosed runnable runs when the user closes
 * the ad.
 */
package com.cynotra.durak.util;

import android.app.Activity;
import android.util.SparseArray;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;

public class InterstitialAds {
    /**
     * AdMob ads keyed by scene number. Only scene 1 is filled, by loadAds, and each ad object is
     * reused and reloaded after every close.
     */
    private static SparseArray<InterstitialAd> interstitials = new SparseArray<>();

    public static void loadAds() {
        interstitials.put(1, createAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
    }

    public static boolean maybeShow(int scene, Activity activity, final Runnable onClosed) {
        long showTime = Prefs.getLong(R.string.pref_interstitial_ad_show_time);
        long launchTime = Prefs.getLong(R.string.pref_main_page_launch_time);
        // Times are in milliseconds. A show time never stored reads as 0 from Prefs, so it does
        // not block the first show.
        if (System.currentTimeMillis() - showTime < 180_000L || System.currentTimeMillis() - launchTime < 45_000L)
            return false;
        if ("appodeal".equals(Prefs.getString(R.string.pref_interstitial_ad_network))) {
            if (showAppodeal(scene, activity, onClosed))
                return true;
        }
        return showAdMob(scene, onClosed);
    }

    public static boolean showAppodeal(int scene, Activity activity, final Runnable onClosed) {
        // 3 is the Appodeal interstitial ad type
        if (Appodeal.canShow(3)) {
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {

                }

                @Override
                public void onInterstitialFailedToLoad() {

                }

                @Override
                public void onInterstitialShown() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    Prefs.putLong(R.string.pref_interstitial_ad_show_time, System.currentTimeMillis());
                    if (onClosed != null)
                        onClosed.run();
                }
            });
            // The show time is stored before showing and again on close, so the 180-second gap
            // counts from whichever is later.
            Prefs.putLong(R.string.pref_interstitial_ad_show_time, System.currentTimeMillis());
            return Appodeal.show(activity, 3, scene == 1 ? "main_screen" : "");
        } else
            return false;
    }

    public static boolean showAdMob(int scene, final Runnable onClosed) {
        InterstitialAd ad = interstitials.get(scene);
        if (ad != null && ad.isLoaded()) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The same ad object is reloaded right after closing, so the next maybeShow
                    // for this scene can find it loaded.
                    requestAd(ad);
                    if (onClosed != null)
                        onClosed.run();
                }
            });
            Prefs.putLong(R.string.pref_interstitial_ad_show_time, System.currentTimeMillis());
            ad.show();
            return true;
        } else
            return false;
    }

    private static InterstitialAd createAd(String adUnitId) {
        InterstitialAd ad = new InterstitialAd(DurakApp.getContext());
        ad.setAdUnitId(adUnitId);
        requestAd(ad);
        return ad;
    }

    private static void requestAd(InterstitialAd ad) {
        ad.loadAd(new AdRequest.Builder()
                .build());
    }
}
