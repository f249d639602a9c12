package com.brinotro.bloknot.billing;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import c.g.a.a.b_2;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import java.util.List;

public class PurchaseManager {
    private final PurchaseListener listener;
    private final b_2 billingClient;
    private final c.g.a.d.b_2 purchaseClient;
    private d.b.t.a_2 disposables;

    public PurchaseManager(PurchaseListener listener, b_2 billingClient, c.g.a.d.b_2 purchaseClient) {
        this.listener = listener;
        this.billingClient = billingClient;
        this.purchaseClient = purchaseClient;
    }

    public void purchase(g_2 item, FragmentActivity activity) {
        c.g.a.d.a_2 params = new c.g.a.d.a_2(item.d(), item.c(), 433, String.valueOf(System.currentTimeMillis()));
        disposables.b(purchaseClient.e(params, new c.g.a.d.c.a_2(activity))
                .g(d.b.z.a_2.a())
                .d(d.b.s.b.a_2.a())
                .e(listener::onPurchaseComplete, listener::onError));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 433) {
            if (resultCode != Activity.RESULT_CANCELED) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                try {
                    g_2 purchase = new g_2(purchaseData);
                    String token = purchase.c();
                    listener.onPurchaseSuccess(token);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onPurchaseFailure("data");
                }
            } else {
                listener.onPurchaseFailure("data");
            }
        }
    }

    public void querySkuDetails(List<String> list) {
        h_2.a_2 skuParams = h_2.c();
        skuParams.b(list);
        skuParams.c("subs");
        disposables.b(billingClient.b(skuParams.a())
                .j(d.b.z.a_2.a())
                .g(d.b.s.b.a_2.a())
                .h(listener::onPurchasesLoaded, listener::onError));
    }

    public void init() {
        disposables = new d.b.t.a_2();
    }

    public void dispose() {
        disposables.dispose();
    }

    public interface PurchaseListener {

        void onPurchaseComplete();

        void onPurchaseSuccess(String purchaseToken);

        void onError(Throwable throwable);

        void onPurchasesLoaded(List<g_2> list);

        void onPurchaseFailure(String purchaseToken);
    }
}
