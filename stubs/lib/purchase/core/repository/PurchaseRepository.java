/*
 * Stand-in for the billing wrapper's store client (not served by any registry). It answers unpaid: no
 * purchase is owned, and a price query fails because the store cannot be reached.
 */
package lib.purchase.core.repository;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import lib.purchase.core.storage.ContextStorage;

public class PurchaseRepository {
    private final ContextStorage storage;

    public PurchaseRepository(ContextStorage storage) {
        this.storage = storage;
    }

    public Single<List<SkuDetails>> getSkuDetails(SkuDetailsParams params) {
        return Single.error(storage.connect());
    }

    public Single<List<Purchase>> getPurchases(String skuType) {
        return Single.just(new ArrayList<>());
    }
}
