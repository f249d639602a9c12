package com.brinotro.bloknot.presenter;

import android.content.Context;

import b.l.b.a_2;

import com.brinotro.bloknot.utils.WtfLogger;

/**
 * Keeps one presenter per loader so it can be handed back again instead of being rebuilt each
 * time.
 */
public class PresenterLoader<T extends Presenter> extends a_2<T> {

    private final PresenterFactory<T> factory;
    private T presenter;
    private String presenterName;

    /**
     * The factory is always the default one, so only its four keys produce a presenter.
     */
    public PresenterLoader(Context context, String presenterName) {
        super(context);
        this.presenterName = presenterName;
        factory = new DefaultPresenterFactory();
        WtfLogger.log("init loader constructor");
    }

    @Override
    protected void i() {
        WtfLogger.log("onForceLoad");
        // A fresh presenter replaces any cached one; it may be null for an unknown name.
        presenter = factory.create(presenterName);
        d(presenter); //this is Method from core Loader
    }

    @Override
    protected void k() {
        WtfLogger.log("onStartLoading loader");
        // Reuses the cached presenter when present, otherwise asks for a new one.
        if (presenter != null) {
            WtfLogger.log("return presenter");
            d(presenter);
        } else {
            f();
        }
    }

    @Override
    protected void j() {
        WtfLogger.log("onReset, destroyed");
        // Throws if no presenter was ever created, for example after an unknown name.
        presenter.onDestroy();
        presenter = null;
    }

}
