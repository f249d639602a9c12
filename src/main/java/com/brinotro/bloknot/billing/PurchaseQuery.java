/*
 * Loads the user's owned one-time and subscription purchases from a purchase repository and passes
 * each list to its own listener callback, with one shared error callback. init creates the
 * disposable set that both queries add to, so it must come first; dispose cancels pending queries.
 */
package com.brinotro.bloknot.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.repository.PurchaseRepository;

public class PurchaseQuery {
    private final PurchaseQueryListener listener;
    private final PurchaseRepository billingClient;
    private CompositeDisposable disposables;

    public PurchaseQuery(PurchaseQueryListener listener, PurchaseRepository billingClient, PurchaseClient purchaseClient) {
        this.listener = listener;
        this.billingClient = billingClient;
    }

    public void queryInApp() {
        // "inapp" selects one-time products and "subs" subscriptions; each request runs on the io
        // scheduler and reports on the main thread.
        disposables.add(billingClient.getPurchases("inapp")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onInAppLoaded, listener::onError));
    }

    public void querySubscriptions() {
        disposables.add(billingClient.getPurchases("subs")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSubsLoaded, listener::onError));

    }

    public void init() {
        disposables = new CompositeDisposable();
    }

    public void dispose() {
        disposables.dispose();
    }

    public interface PurchaseQueryListener {

        void onInAppLoaded(List<Purchase> items);

        void onError(Throwable error);

        void onSubsLoaded(List<Purchase> items);
    }
}
