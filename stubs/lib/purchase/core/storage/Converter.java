/*
 * Stand-in for the billing wrapper's connection transformer (the wrapper is not served by any registry):
 * it passes the store connection on unchanged.
 */
package lib.purchase.core.storage;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public class Converter<T> implements FlowableTransformer<T, T> {
    @Override
    public Flowable<T> apply(Flowable<T> upstream) {
        return upstream;
    }
}
