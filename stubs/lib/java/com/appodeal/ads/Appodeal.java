// Stand-in for Appodeal: never initialised, so no ad is loaded; nothing can show and show() answers false.
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

public class Appodeal {
    public static final int REWARDED_VIDEO = 128;

    public static boolean canShow(int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        // no interstitial ever loads, so the callbacks never run
    }

    public static boolean show(Activity activity, int adType, String placement) {
        Log.i("Appodeal", "show " + adType + " at " + placement + ": no ad loaded");
        return false;
    }
}
