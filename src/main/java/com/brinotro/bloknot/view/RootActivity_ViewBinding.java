/*
 * Connects a RootActivity to its layout through Butter Knife. The constructor fills the banner
 * container and banner fields on the activity from the given root view. It also wires two
 * clickable views to the activity's onPrizeHelperClicked and onProClicked. unbind reverses all of
 * this and may run only once.
 */
package com.brinotro.bloknot.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appodeal.ads.BannerView;
import com.apps.best.notepad.writing.R;

public class RootActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; setting it to null in unbind is what makes a second unbind fail.
     */
    private RootActivity target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View prizeHelperView;
    private View proView;

    public RootActivity_ViewBinding(RootActivity target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type throws here; the quoted text names the member
        // in that error.
        target.flBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'flBanner'", FrameLayout.class);
        target.appodealBannerView = Utils.findRequiredViewAsType(source, R.id.appodealBannerView, "field 'appodealBannerView'", BannerView.class);
        prizeHelperView = Utils.findRequiredView(source, R.id.prizeHelper, "method 'onPrizeHelperClicked'");
        // Rapid repeated taps are filtered by the debouncing listener before they reach the
        // activity's handler.
        prizeHelperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onPrizeHelperClicked();
            }
        });
        proView = Utils.findRequiredView(source, R.id.ivPro, "method 'onProClicked'");
        proView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onProClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RootActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBanner = null;
        target.appodealBannerView = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        prizeHelperView.setOnClickListener(null);
        prizeHelperView = null;
        proView.setOnClickListener(null);
        proView = null;
    }
}
