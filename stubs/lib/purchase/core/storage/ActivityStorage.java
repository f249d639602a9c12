/*
 * Stand-in for the billing wrapper's buy-flow connection factory (not served by any registry). There is
 * no store on this machine, so it connects through the same unreachable store as ContextStorage.
 */
package lib.purchase.core.storage;

import android.content.Context;

public class ActivityStorage extends ContextStorage {
    public ActivityStorage(Context context, Converter<?> converter) {
        super(context, converter);
    }
}
