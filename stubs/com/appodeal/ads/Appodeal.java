/*
 * Stand-in for the Appodeal ad SDK, which no registry serves. There is no ad network here: the SDK
 * records that it was initialised, and show() has nothing to show.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int NATIVE = 512;

    private static int initializedTypes;

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) == adType;
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
    }

    /** No ad is ever loaded, so nothing is shown. */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
