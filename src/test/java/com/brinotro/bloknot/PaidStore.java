package com.brinotro.bloknot;

import android.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import lib.purchase.core.client.ActivityDelegate;
import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.client.PurchaseRequest;
import lib.purchase.core.repository.PurchaseRepository;

/**
 * Test-only: a store that can be reached and sells the app's subscriptions, replacing the unpaid
 * billing stand-in in the tests that name these shadows in @Config. {@link #owned} holds what the
 * user has bought.
 */
public class PaidStore {
    public static final List<String> owned = new ArrayList<>();

    /** Marks the app as bought, as the flags a completed purchase stores. */
    public static void buy(String sku) {
        owned.add(sku);
        PreferenceManager.getDefaultSharedPreferences(AppTest.app()).edit().putBoolean("SUPER_BUY", true).apply();
    }

    @Implements(PurchaseRepository.class)
    public static class Repository {
        @Implementation
        public Single<List<SkuDetails>> getSkuDetails(SkuDetailsParams params) throws JSONException {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : new String[]{"subscribe_week", "subscribe_month", "subscribe_year", "subscribe_offer", "subscribe_year_trial"}) {
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price_amount_micros\":52000000,\"price_currency_code\":\"EUR\"}"));
            }
            return Single.just(details);
        }

        @Implementation
        public Single<List<Purchase>> getPurchases(String skuType) throws JSONException {
            List<Purchase> purchases = new ArrayList<>();
            for (String sku : owned) {
                purchases.add(new Purchase("{\"productId\":\"" + sku + "\"}"));
            }
            return Single.just(purchases);
        }
    }

    @Implements(PurchaseClient.class)
    public static class Client {
        @Implementation
        public Completable buyItem(PurchaseRequest request, ActivityDelegate delegate) {
            return Completable.complete();
        }
    }
}
