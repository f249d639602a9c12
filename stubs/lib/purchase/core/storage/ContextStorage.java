/*
 * Stand-in for the billing wrapper's store-connection factory (not served by any registry). There is no
 * store on this machine: every connection it opens fails as an unreachable store fails.
 */
package lib.purchase.core.storage;

import android.content.Context;

public class ContextStorage {
    private final Context context;
    private final Converter<?> converter;

    public ContextStorage(Context context, Converter<?> converter) {
        this.context = context;
        this.converter = converter;
    }

    public StoreUnavailableException connect() {
        return new StoreUnavailableException();
    }

    /** The error of a store that cannot be reached. */
    public static class StoreUnavailableException extends Exception {
        public StoreUnavailableException() {
            super("Billing service unavailable");
        }
    }
}
