/*
 * Robolectric tests for the settings screen: most tests start SettingsActivity, click one of its
 * rows, work the dialog that row opens, and then read the stored value back from AppSettings or
 * the default shared preferences. Where a setting changes how notes are listed, the test then
 * starts RootActivity through NotesListTest.startRoot to see the setting applied. Pro-only rows
 * are checked both without a purchase and after PaidStore.buy. The link, rating and back tests
 * only inspect the intents that Robolectric records as started, because those activities are never
 * launched.
 */
package com.brinotro.bloknot.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.PaidStore;
import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.view.NotesListTest;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.SettingsActivity;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric puts the shadows named here in place of PaidStore.Repository and PaidStore.Client
 * for every test in the class, which is what lets PaidStore.buy switch the Pro state on.
 */
@Config(shadows = {PaidStore.Repository.class, PaidStore.Client.class})
public class SettingsTest extends AppTest {

    // Shortcut shared by the tests: each call starts a new SettingsActivity through AppTest.start.
    static SettingsActivity settings() {
        return start(SettingsActivity.class);
    }

    @Test
    public void themeIsProOnly() {
        // With nothing bought, the theme row must lead to PurchaseActivity and the theme dialog
        // must never appear.
        SettingsActivity activity = settings();
        click(activity, R.id.theme_change_ll);
        assertEquals(PurchaseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(dialog(activity, "Theme dialog"));
    }

    @Test
    public void themeIsStoredAndShown() {
        PaidStore.buy("subscribe_year");
        // Built with an ActivityController rather than start, so that recreate() can rebuild the
        // same screen later with the stored theme.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(controller.get(), R.id.theme_change_ll);
        View dialog = dialogView(controller.get(), "Theme dialog");
        ((RadioGroup) dialog.findViewById(R.id.theme_change_rg)).check(R.id.night_theme_rb);
        idle();
        // Checking the night radio button stores theme index 1 at once; no OK button is pressed.
        assertEquals(1, AppSettings.getTheme());

        // recreate() rebuilds the activity, so the new instance must read index 1 from storage and
        // resolve titleNoteTextColor from the night theme.
        controller.recreate();
        SettingsActivity themed = controller.get();
        assertEquals(1, themed.themeIndex);
        TypedValue color = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.titleNoteTextColor, color, true);
        assertEquals(0xFFEEEEEE, color.data);

        // Back must report UPDATE_VIEW true to the caller, and a newly started root list must also
        // pick up theme index 1.
        themed.onBackPressed();
        Intent result = shadowOf(themed).getResultIntent();
        assertTrue(result.getBooleanExtra("UPDATE_VIEW", false));
        RootActivity root = NotesListTest.startRoot();
        assertEquals(1, root.themeIndex);
    }

    @Test
    public void textSizeIsStoredAndUsed() {
        addNote("Milk", "buy milk", 3);
        SettingsActivity activity = settings();
        click(activity, R.id.text_size_ll);
        View dialog = dialogView(activity, "Text size");
        ((BubbleSeekBar) dialog.findViewById(R.id.title_size_sb)).setProgress(30);
        ((BubbleSeekBar) dialog.findViewById(R.id.content_size_sb)).setProgress(12);
        ((BubbleSeekBar) dialog.findViewById(R.id.size_lines_sb)).setProgress(5);
        // Each seek bar writes its value to AppSettings as soon as its progress changes, without
        // any confirmation step.
        assertEquals(30, AppSettings.getSizeTitle());
        assertEquals(12, AppSettings.getSizeContent());
        assertEquals(5, AppSettings.getSizeLineNote());

        RootActivity root = NotesListTest.startRoot();
        TextView content = item(root.findViewById(R.id.notes_recycler_view), 0).findViewById(R.id.content_item_note_tv);
        // The content size is a value in sp, so the pixel size is 12 times scaledDensity; at a
        // scaledDensity of 1.5, for example, that gives 18.0 px, compared within 0.01.
        assertEquals(12 * app().getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
        assertEquals(5, content.getMaxLines());
    }

    @Test
    public void startActionAndDetailDisplay() {
        addNote("Milk", "buy milk", 3);
        SettingsActivity activity = settings();
        click(activity, R.id.after_start_ll);
        ((RadioGroup) dialogView(activity, "after start").findViewById(R.id.start_action_rg)).check(R.id.folders_rb);
        // In this mapping the folders button of the start-action group stores 1 and the only-title
        // button of the detail group stores 2.
        assertEquals(1, AppSettings.getActionAfterStart());

        click(activity, R.id.show_detail_ll);
        ((RadioGroup) dialogView(activity, "Show detail").findViewById(R.id.show_detail_rg)).check(R.id.only_title_rb);
        assertEquals(2, AppSettings.getShowDetailNote());

        RootActivity root = NotesListTest.startRoot();
        View note = item(root.findViewById(R.id.notes_recycler_view), 0);
        // In only-title mode the list item hides both the content text and the date container.
        assertEquals(View.GONE, note.findViewById(R.id.content_item_note_tv).getVisibility());
        assertEquals(View.GONE, note.findViewById(R.id.date_note_container).getVisibility());
    }

    @Test
    public void saveToFileSettings() {
        SettingsActivity activity = settings();
        CheckBox save = activity.findViewById(R.id.save_to_file_cb);
        CheckBox history = activity.findViewById(R.id.save_to_file_history_cb);
        // Save-to-file starts out checked, so the first click on its row turns it off.
        assertTrue(save.isChecked());
        click(activity, R.id.save_to_file_ll);
        assertFalse(AppSettings.getSaveToFile());
        // Turning the option off shows no info dialog; turning it back on shows the "Save to file
        // info" dialog.
        assertNull(dialog(activity, "Save to file info"));
        click(activity, R.id.save_to_file_ll);
        assertTrue(AppSettings.getSaveToFile());
        assertNotNull(dialog(activity, "Save to file info"));
        click(activity, R.id.save_to_file_history_ll);
        assertFalse(history.isChecked());
        assertFalse(AppSettings.getFileHistory());
    }

    @Test
    public void personalAdsCheckBoxShowsAndStoresTheSetting() {
        // Seeds PERSONAL_AD as false before the screen opens so the checkbox starts unchecked;
        // FIRST_LAUNCH is seeded as true together with it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("PERSONAL_AD", false)
                .putBoolean("FIRST_LAUNCH", true).apply();
        SettingsActivity activity = settings();
        CheckBox personal = activity.findViewById(R.id.personalAdBtn);
        assertFalse(personal.isChecked());
        personal.performClick();
        // Clicking the checkbox writes true back under the same PERSONAL_AD key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("PERSONAL_AD", false));
    }

    @Test
    public void linkRowsOpenTheirPages() {
        SettingsActivity activity = settings();
        // Each link row starts a view intent whose data string is its page; the support row
        // instead sends ACTION_SENDTO with a mailto address.
        click(activity, R.id.llTerms);
        assertEquals("https://notes.example/terms", nextStarted(activity).getDataString());
        click(activity, R.id.llPrivacyPolicy);
        assertEquals("https://notes.example/privacy", nextStarted(activity).getDataString());
        click(activity, R.id.llSite);
        assertEquals("https://notes.example/", nextStarted(activity).getDataString());
        click(activity, R.id.llSupport);
        Intent feedback = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@notes.example", feedback.getDataString());
    }

    @Test
    public void rateUs() {
        RootActivity root = NotesListTest.startRoot();
        click(root, R.id.about_app_ll);
        View dialog = dialogView(root, "About");
        // A width above zero shows that the Rate row was laid out and can be reached inside the
        // About dialog.
        assertTrue("Rate can be reached", dialog.findViewById(R.id.llRate).getWidth() > 0);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        click(dialog, R.id.llRate);
        // A five-star rating leads to the store page for this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), nextStarted(root).getDataString());

        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        click(dialog, R.id.llRate);
        // A three-star rating starts a wrapping intent that carries the feedback mail in
        // EXTRA_INTENT, so the mail address is read from that inner intent.
        Intent mail = nextStarted(root).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@notes.example", mail.getDataString());

        click(dialog, R.id.llLater);
        // The Later row must close the About dialog.
        assertNull(dialog(root, "About"));
    }

    @Test
    public void rateUsOpensByItselfAtTheRateStage() {
        // Storing 3 under "rate_dialog" before start must make the root list open the About dialog
        // on its own.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("rate_dialog", 3).apply();
        RootActivity root = NotesListTest.startRoot();
        assertNotNull(dialog(root, "About"));
    }

    @Test
    public void backReturnsToTheListWhichRebuilds() {
        RootActivity root = NotesListTest.startRoot();
        click(root, R.id.settings_ll);
        Intent open = nextStarted(root);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // The intent recorded at the root is never launched, so a separate SettingsActivity is
        // started to play the screen the root opened.
        SettingsActivity activity = settings();
        // Back is pressed while the text-size dialog is still open.
        click(activity, R.id.text_size_ll);
        click(activity, R.id.back_iv);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Hands the settings result to the root as if the settings screen had returned to it; the
        // root must then recreate itself, which shows up as being both destroyed and changing
        // configurations.
        shadowOf(root).receiveResult(open, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        idle();
        assertTrue("the list rebuilds itself", root.isChangingConfigurations() && root.isDestroyed());
    }
}
