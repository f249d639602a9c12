package com.brinotro.bloknot.billing;

import c.g.a.a.b_2;

import com.android.billingclient.api.e_2;

import java.util.List;

public class PurchaseQuery {
    private final PurchaseQueryListener listener;
    private final b_2 billingClient;
    private d.b.t.a_2 disposables;

    public PurchaseQuery(PurchaseQueryListener listener, b_2 billingClient, c.g.a.d.b_2 purchaseClient) {
        this.listener = listener;
        this.billingClient = billingClient;
    }

    public void queryInApp() {
        disposables.b(billingClient.c("inapp")
                .j(d.b.z.a_2.a())
                .g(d.b.s.b.a_2.a())
                .h(listener::onInAppLoaded, listener::onError));
    }

    public void querySubscriptions() {
        disposables.b(billingClient.c("subs")
                .j(d.b.z.a_2.a())
                .g(d.b.s.b.a_2.a())
                .h(listener::onSubsLoaded, listener::onError));

    }

    public void init() {
        disposables = new d.b.t.a_2();
    }

    public void dispose() {
        disposables.dispose();
    }

    public interface PurchaseQueryListener {

        void onInAppLoaded(List<e_2> items);

        void onError(Throwable error);

        void onSubsLoaded(List<e_2> items);
    }
}
