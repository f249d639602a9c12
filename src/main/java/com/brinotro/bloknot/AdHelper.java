/*
 * Sets up Appodeal for the three ad kinds the screens use. Each init method initializes Appodeal
 * for one ad type with the user's consent flag, and the banner and native ones also make their
 * containers visible and show the ad. Both native-load methods report failure to their callback at
 * once, so a caller's fallback (such as the banner) runs inside the same call.
 */
package com.brinotro.bloknot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;

/**
 * The app's glue around the Appodeal SDK. There is no native ad network, so a native ad load
 * fails at once and tells its callback.
 */
public class AdHelper {
    public static final String appodealKey = "YOUR_APPODEAL_APP_KEY";

    public static void initAppodealInterstitial(Activity activity, boolean consent) {
        Appodeal.initialize(activity, appodealKey, Appodeal.INTERSTITIAL, consent);
    }

    public static void initAppodealBanner(Activity activity, boolean consent, ViewGroup bannerPlace, BannerView bannerView) {
        Appodeal.initialize(activity, appodealKey, Appodeal.BANNER_VIEW, consent);
        bannerPlace.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
    }

    public static void initAppodealNative(Activity activity, boolean consent, ViewGroup adPlace, View root, ViewGroup nativeView) {
        Appodeal.initialize(activity, appodealKey, Appodeal.NATIVE, consent);
        adPlace.setVisibility(View.VISIBLE);
        Appodeal.show(activity, Appodeal.NATIVE);
    }

    public static void loadBannerNativeAd(ViewGroup bannerPlace, AdFailureCallback callback) {
        callback.onAdFailed();
    }

    public static void loadAnNativeAd(ViewGroup adPlace, AdFailureCallback callback) {
        callback.onAdFailed();
    }
}
