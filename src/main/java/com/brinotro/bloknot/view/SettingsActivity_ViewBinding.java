/*
 * Connects SettingsActivity to its layout: the constructor stores five looked-up views in the
 * activity's fields and attaches debounced click listeners to four rows, each calling one activity
 * handler. unbind() undoes exactly what the constructor set, and it may run only once, since it
 * clears the target reference it checks.
 */
package com.brinotro.bloknot.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apps.best.notepad.writing.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); a null value means the bindings were already
     * released.
     */
    private SettingsActivity target;

    /**
     * Each row view is kept so unbind() can detach the listener installed on it, since those
     * listeners hold the target.
     */
    private View siteView;
    private View privacyPolicyView;
    private View termsView;
    private View supportView;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.flGdpr = Utils.findRequiredViewAsType(source, R.id.flGdpr, "field 'flGdpr'", FrameLayout.class);
        target.flNativeAdLayout = Utils.findRequiredViewAsType(source, R.id.flNativeAdLayout, "field 'flNativeAdLayout'", FrameLayout.class);
        target.nativeview = Utils.findRequiredViewAsType(source, R.id.nativeview, "field 'nativeview'", androidx.constraintlayout.widget.ConstraintLayout.class);
        target.personalAdBtn = Utils.findRequiredViewAsType(source, R.id.personalAdBtn, "field 'personalAdBtn'", AppCompatCheckBox.class);
        target.llPersonalAd = Utils.findRequiredViewAsType(source, R.id.llPersonalAd, "field 'llPersonalAd'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llSite, "method 'onSiteClick'");
        siteView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a rapid double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSiteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llPrivacyPolicy, "method 'onPrivacyPolicyClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTerms, "method 'onTermsClick'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llSupport, "method 'onSupportFaqClick'");
        supportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSupportFaqClick();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call fails here instead of touching fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flGdpr = null;
        target.flNativeAdLayout = null;
        target.nativeview = null;
        target.personalAdBtn = null;
        target.llPersonalAd = null;

        // Removing the listener breaks the path from the row view back to the activity through the
        // anonymous listener.
        siteView.setOnClickListener(null);
        siteView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        supportView.setOnClickListener(null);
        supportView = null;
    }
}
