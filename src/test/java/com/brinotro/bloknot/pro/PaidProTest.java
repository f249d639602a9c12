/*
 * Runs a purchase against a store that sells subscriptions and later reports them as bought. The
 * shadows named in @Config answer the price query and the purchase call, and PaidStore.owned
 * decides what later purchase queries return.
 */
package com.brinotro.bloknot.pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.PaidStore;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.view.NotesListTest;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.RubricsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = {PaidStore.Repository.class, PaidStore.Client.class})
public class PaidProTest extends AppTest {

    @Test
    public void buyingASubscriptionMakesTheAppPro() throws Exception {
        PurchaseActivity activity = start(PurchaseActivity.class);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.flProgressBar).getVisibility());
        // 52000000 micros is 52.00; it is shown with the lowercase currency code and the yearly
        // wording.
        assertEquals("52.00 eur annually", text(activity, R.id.tvSuper));

        click(activity, R.id.llSuper);
        settle();
        // the store's buy screen answers with request code 433
        shadowOf(activity).callOnActivityResult(433, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"subscribe_year\"}"));
        assertTrue(activity.isFinishing());
        assertTrue(BillingHelper.isPro());

        // Without this, the restarted screen's store query would report no purchase and turn Pro
        // off again.
        PaidStore.owned.add("subscribe_year");
        RootActivity root = NotesListTest.startRoot();
        settle();
        assertTrue(BillingHelper.isPro());
        // A Pro user sees neither the Pro button, the prize helper nor the banner, and the folders
        // screen opens no Pro dialog.
        assertEquals(View.GONE, root.findViewById(R.id.ivPro).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.prizeHelper).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.flBanner).getVisibility());
        RubricsActivity folders = start(RubricsActivity.class);
        assertNull(dialog(folders, "Dialog PRO"));
    }
}
