/*
 * Shows a full-screen layout that holds a native ad, loading it from one source first and falling
 * back to a second source only when the first reports failure through a callback. Tapping either
 * the close icon or the parent layout finishes the activity, so any tap outside a child that
 * handles its own clicks dismisses the screen.
 */
package com.brinotro.bloknot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.apps.best.notepad.writing.R;

public class ANSaluteActivity extends Activity {
    private LinearLayout boosterAdsLayout;

    private ConstraintLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an_salute);

        boosterAdsLayout = findViewById(R.id.boosterflAds);
        nativeAdContainer = findViewById(R.id.nativeview);
        // The fallback fills the same booster layout and native container. It also passes the
        // window's root view and the getPersonalAd value from the shared UserState.
        AdFailureCallback callback = new AdFailureCallback() {
            @Override
            public void onAdFailed() {
                AdHelper.initAppodealNative(ANSaluteActivity.this, App.getInstance().getPersonalAd(),
                        boosterAdsLayout,
                        getWindow().getDecorView().getRootView(),
                        nativeAdContainer);
            }
        };

        AdHelper.loadAnNativeAd(boosterAdsLayout, callback);
        findViewById(R.id.ivClosebooster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.booster_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
