/* Stand-in for the billing wrapper's buy-flow delegate (not served by any registry): the activity that gets the buy result. */
package lib.purchase.core.client;

import android.app.Activity;

public class ActivityDelegate {
    public final Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }
}
