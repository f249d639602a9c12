/*
 * Keeps one presenter inside an androidx Loader so it outlives the component that started the
 * loader. onStartLoading hands back the held presenter or triggers onForceLoad, which builds one
 * through DefaultPresenterFactory by name; onReset destroys and drops it.
 */
package com.brinotro.bloknot.presenter;

import android.content.Context;

import androidx.loader.content.Loader;

import com.brinotro.bloknot.utils.WtfLogger;

public class PresenterLoader<T extends Presenter> extends Loader<T> {

    private final PresenterFactory<T> factory;
    private T presenter;
    private String presenterName;

    public PresenterLoader(Context context, String presenterName) {
        super(context);
        this.presenterName = presenterName;
        // DefaultPresenterFactory is a raw PresenterFactory, so assigning it here is an unchecked
        // conversion.
        factory = new DefaultPresenterFactory();
        WtfLogger.log("init loader constructor");
    }

    @Override
    protected void onForceLoad() {
        WtfLogger.log("onForceLoad");
        presenter = factory.create(presenterName);
        deliverResult(presenter); //this is Method from core Loader
    }

    @Override
    protected void onStartLoading() {
        WtfLogger.log("onStartLoading loader");
        // A presenter that is already held is delivered again instead of built anew.
        if (presenter != null) {
            WtfLogger.log("return presenter");
            deliverResult(presenter);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        WtfLogger.log("onReset, destroyed");
        // There is no presenter when none was loaded, for example after an unknown name.
        if (presenter != null) presenter.onDestroy();
        presenter = null;
    }

}
