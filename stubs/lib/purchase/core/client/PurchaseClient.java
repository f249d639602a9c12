/*
 * Stand-in for the billing wrapper's buy flow (not served by any registry). The store cannot be reached,
 * so a buy flow fails before it starts.
 */
package lib.purchase.core.client;

import android.content.Context;

import io.reactivex.Completable;
import lib.purchase.core.storage.ActivityStorage;

public class PurchaseClient {
    private final Context context;
    private final ActivityStorage storage;

    public PurchaseClient(Context context, ActivityStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    public Completable buyItem(PurchaseRequest request, ActivityDelegate delegate) {
        return Completable.error(storage.connect());
    }
}
