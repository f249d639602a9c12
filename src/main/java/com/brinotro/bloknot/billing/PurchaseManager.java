/*
 * Runs subscription purchases through a reactive purchase client and reports each outcome to one
 * listener. init must be called before purchase or querySkuDetails, because both add their
 * subscription to the disposable set it creates; dispose cancels all pending ones. Work runs on
 * the io scheduler and results arrive on the main thread. The purchase flow uses request code 433,
 * which onActivityResult matches before parsing the returned purchase data.
 */
package com.brinotro.bloknot.billing;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import lib.purchase.core.client.ActivityDelegate;
import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.client.PurchaseRequest;
import lib.purchase.core.repository.PurchaseRepository;

public class PurchaseManager {
    private final PurchaseListener listener;
    private final PurchaseRepository billingClient;
    private final PurchaseClient purchaseClient;
    private CompositeDisposable disposables;

    public PurchaseManager(PurchaseListener listener, PurchaseRepository billingClient, PurchaseClient purchaseClient) {
        this.listener = listener;
        this.billingClient = billingClient;
        this.purchaseClient = purchaseClient;
    }

    public void purchase(SkuDetails item, FragmentActivity activity) {
        // 433 is the request code onActivityResult checks for; the last argument is the current
        // time in milliseconds as a string.
        PurchaseRequest params = new PurchaseRequest(item.getType(), item.getSku(), 433, String.valueOf(System.currentTimeMillis()));
        disposables.add(purchaseClient.buyItem(params, new ActivityDelegate(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onPurchaseComplete, listener::onError));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so every activity result can be forwarded
        // here.
        if (requestCode == 433) {
            if (resultCode != Activity.RESULT_CANCELED) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                try {
                    // The returned purchase JSON is parsed with SkuDetails, and its sku is
                    // reported as the token. Any parse error ends in onPurchaseFailure with
                    // "data", the same as a cancelled flow.
                    SkuDetails purchase = new SkuDetails(purchaseData);
                    String token = purchase.getSku();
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
        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
        skuParams.setSkusList(list);
        // Only subscription products are queried.
        skuParams.setType("subs");
        disposables.add(billingClient.getSkuDetails(skuParams.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onPurchasesLoaded, listener::onError));
    }

    public void init() {
        disposables = new CompositeDisposable();
    }

    public void dispose() {
        // Once disposed, a CompositeDisposable disposes anything added later, so init must run
        // again before this object is reused.
        disposables.dispose();
    }

    public interface PurchaseListener {

        void onPurchaseComplete();

        void onPurchaseSuccess(String purchaseToken);

        void onError(Throwable throwable);

        void onPurchasesLoaded(List<SkuDetails> list);

        void onPurchaseFailure(String purchaseToken);
    }
}
