/*
 * Runs without the paid-store shadows, so the purchase query reports nothing and the purchase
 * screen finds no connection. The tests check four things: Pro stays off, the trial and offer
 * screens open on the right launches, a non-Pro user gets the Pro button and the banner once the
 * native ad fails, and the prize screen and the folders screen's Pro dialog lead where they
 * should.
 */
package com.brinotro.bloknot.pro;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.ANSaluteActivity;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.view.NotesListTest;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.RubricsActivity;
import com.appodeal.ads.Appodeal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pro gates, the unpaid store and the ads; the paid cases are in PaidProTest. */
public class ProTest extends AppTest {

    /**
     * Reads a flag from the default preferences; it is false when the flag was never written.
     */
    static boolean flag(String name) {
        return PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(name, false);
    }

    /**
     * Returns null when no snackbar text view is on screen.
     */
    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void storeQueryStoresWhatItReports() throws Exception {
        // A stale SUPER_BUY left on disk must be overwritten by what the store reports, which here
        // is no purchase.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("SUPER_BUY", true).apply();
        NotesListTest.startRoot();
        settle();
        assertFalse(flag("SUPER_BUY"));
        assertFalse(BillingHelper.isPro());
    }

    @Test
    public void unreachableStoreShowsItsErrorWithBack() throws Exception {
        PurchaseActivity activity = start(PurchaseActivity.class);
        settle();
        assertEquals(app().getString(R.string.error_internet), snackbar(activity));
        View back = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Back", ((TextView) back).getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trialOnFirstLaunchThenOfferOnce() throws Exception {
        RootActivity first = start(RootActivity.class);
        assertEquals(TrialActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // The first start counts one launch in time_to_offer.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("time_to_offer", 0));

        // Setting the count to 3 and dropping the App instance makes the next start act as the
        // fourth launch of a fresh process. That launch opens the offer and marks it as shown.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("time_to_offer", 3).apply();
        set(com.brinotro.bloknot.App.class, "instance", null);
        RootActivity fourth = start(RootActivity.class);
        assertEquals(OfferActivity.class.getName(), nextStarted(fourth).getComponent().getClassName());
        assertTrue(flag("IS_OFFER_SHOW"));
        RootActivity fifth = start(RootActivity.class);
        // With IS_OFFER_SHOW set, the offer does not open again.
        assertNull(nextStarted(fifth));
    }

    @Test
    public void adsForANonProUser() {
        RootActivity root = NotesListTest.startRoot();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivPro).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.flBanner).getVisibility());
        // AdHelper reports each native load as failed, so the banner view is made visible in its
        // place.
        assertEquals("the native ad fails and the banner takes its place",
                View.VISIBLE, root.findViewById(R.id.appodealBannerView).getVisibility());
        assertTrue(Appodeal.isInitialized(Appodeal.INTERSTITIAL));

        click(root, R.id.ivPro);
        assertEquals(PurchaseActivity.class.getName(), nextStarted(root).getComponent().getClassName());
        click(root, R.id.prizeHelper);
        Intent prize = nextStarted(root);
        assertEquals(ANSaluteActivity.class.getName(), prize.getComponent().getClassName());
        // The same prize intent is started twice to test both ways out: the close icon and a tap
        // on the parent view each finish the screen.
        ANSaluteActivity salute = start(ANSaluteActivity.class, prize);
        click(salute, R.id.ivClosebooster);
        assertTrue(salute.isFinishing());
        ANSaluteActivity again = start(ANSaluteActivity.class, prize);
        click(again, R.id.booster_parent);
        assertTrue(again.isFinishing());

        RubricsActivity folders = start(RubricsActivity.class);
        click(dialogView(folders, "Dialog PRO"), R.id.llGetPro);
        // The start is recorded on the application's shadow, and the second read returning null
        // shows that one tap opens the purchase screen only once.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull("the purchase screen opens once", shadowOf(app()).getNextStartedActivity());
    }
}
