/*
 * Robolectric tests for the folders screen. The helpers find a folder row by the title it shows,
 * then the tests click it or long-press it and follow the dialogs this opens. Results are checked
 * against the database rubrics, the visible list, the snackbar in the dialog and the intents that
 * were started. The PaidStore shadows and PaidStore.buy decide whether Pro-only actions are
 * offered or lead to PurchaseActivity.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.PaidStore;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.pro.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(shadows = {PaidStore.Repository.class, PaidStore.Client.class})
public class FoldersTest extends AppTest {

    static RecyclerView folders(RubricsActivity activity) {
        return activity.findViewById(R.id.recycler_view_rubrics);
    }

    // Each row shows its title followed by " (count)", so matching on title + " (" avoids false
    // prefix hits. The wrap_card_view child is returned because that is the view that takes
    // clicks; when no row matches, an AssertionError is thrown.
    static View folder(RubricsActivity activity, String title) {
        RecyclerView list = folders(activity);
        for (int i = 0; i < count(list); i++) {
            View item = item(list, i);
            if (text(item, R.id.title_item_note_tv).startsWith(title + " (")) return item.findViewById(R.id.wrap_card_view);
        }
        throw new AssertionError("no folder " + title);
    }

    static String snackbar(View root) {
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void listShowsCountsAndLocks() {
        Rubric secret = addFolder("Secret", "1234");
        addNote("a", "", 3);
        addNote("b", "", 3);
        RubricsActivity activity = start(RubricsActivity.class);
        // The database holds more rubrics than the list shows; only "Other" and the new folder are
        // listed.
        assertEquals(2, count(folders(activity)));
        View other = (View) folder(activity, "Other").getParent();
        // Both notes were added to rubric 3, which the list shows as "Other" with a count of 2.
        assertEquals("Other (2)", text(other, R.id.title_item_note_tv));
        assertEquals(View.GONE, other.findViewById(R.id.lock_rubric_iv).getVisibility());
        View locked = (View) folder(activity, "Secret").getParent();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_rubric_iv).getVisibility());
        // Opening the screen without Pro also shows the "Dialog PRO" offer.
        assertNotNull("non-Pro users are offered Pro", dialog(activity, "Dialog PRO"));
    }

    @Test
    public void backClosesTheScreen() {
        ActivityController<RubricsActivity> screen = Robolectric.buildActivity(RubricsActivity.class).setup();
        click(screen.get(), R.id.back_iv);
        assertTrue(screen.get().isFinishing());
        // After finishing, the screen is taken through its normal teardown; the second build
        // checks that destroy works on a screen that was created but never started.
        screen.pause().stop().destroy();
        // a screen that closes before it has started
        Robolectric.buildActivity(RubricsActivity.class).create().destroy();
    }

    @Test
    public void creatingAFolderNeedsPro() {
        RubricsActivity activity = start(RubricsActivity.class);
        click(activity, R.id.fab);
        assertEquals(PurchaseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(dialog(activity, "EditRubricDialog"));
    }

    @Test
    public void createFolderWithPassword() {
        PaidStore.buy("subscribe_year");
        RubricsActivity activity = start(RubricsActivity.class);
        click(activity, R.id.fab);
        View dialog = dialogView(activity, "EditRubricDialog");

        click(dialog, R.id.ok_button);
        // An empty name is refused with a snackbar inside the dialog, and the dialog stays open.
        assertEquals(app().getString(R.string.enter_name_of_folder), snackbar(dialog));

        ((EditText) dialog.findViewById(R.id.title_of_folder_et)).setText("Work");
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("12");
        ((EditText) dialog.findViewById(R.id.pwd_confirm_et)).setText("13");
        click(dialog, R.id.ok_button);
        assertEquals(app().getString(R.string.passwords_not_confirm), snackbar(dialog));
        // Three rubrics exist before any folder is created, so this count shows that nothing was
        // saved after the mismatch.
        assertEquals(3, db().readAllRubrics().size());

        ((EditText) dialog.findViewById(R.id.pwd_confirm_et)).setText("12");
        click(dialog, R.id.ok_button);
        // The new folder is the fourth rubric, at index 3, and its password is stored as typed.
        Rubric work = db().readAllRubrics().get(3);
        assertEquals("Work", work.getTitle());
        assertEquals("12", work.getPwd());
        assertEquals(2, count(folders(activity)));
    }

    @Test
    public void editUnlockAndDeleteAFolder() {
        PaidStore.buy("subscribe_year");
        Rubric work = addFolder("Work", "12");
        RubricsActivity activity = start(RubricsActivity.class);

        // a locked folder asks for its password first
        folder(activity, "Work").performClick();
        // idle() lets the click's dialog appear before it is looked up.
        idle();
        View password = dialogView(activity, "Confirm dialog");
        ((EditText) password.findViewById(R.id.pwd_et)).setText("12");
        click(password, R.id.ok_button);
        // The correct password marks this folder's id as unlocked, so the next click opens the
        // action dialog instead of asking for the password again.
        assertTrue(NoteUtils.AppUtils.isUnlocked(work.getId()));

        // then edit: new title, no password
        folder(activity, "Work").performClick();
        idle();
        click(dialogView(activity, "ChooseActionDialog"), R.id.edit_rubric_et);
        View edit = dialogView(activity, "EditRubricDialog");
        assertEquals("Work", ((EditText) edit.findViewById(R.id.title_of_folder_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.title_of_folder_et)).setText("Office");
        ((EditText) edit.findViewById(R.id.pwd_et)).setText("");
        ((EditText) edit.findViewById(R.id.pwd_confirm_et)).setText("");
        click(edit, R.id.ok_button);
        assertEquals("Office", db().readAllRubrics().get(3).getTitle());
        // Saving with both password fields empty stores an empty password, which removes the lock.
        assertEquals("", db().readAllRubrics().get(3).getPwd());

        // and delete it
        folder(activity, "Office").performClick();
        idle();
        click(dialogView(activity, "ChooseActionDialog"), R.id.delete_rubric_et);
        click(dialogView(activity, "DeleteRubricDialog"), R.id.ok_button);
        // Deletion removes the row from the database and from the list, which leaves three rubrics
        // and one visible folder.
        assertEquals(3, db().readAllRubrics().size());
        assertEquals(1, count(folders(activity)));
    }

    @Test
    public void systemFolderCannotChangeAndLongPressOpensNotes() {
        RubricsActivity activity = start(RubricsActivity.class);
        folder(activity, "Other").performClick();
        idle();
        // A click on the built-in "Other" folder shows an error dialog instead of the action
        // dialog.
        assertEquals("The folder \"Other\" cannot be changed", text(dialogView(activity, "error dialog"), R.id.message_error_change_folder_tv));

        folder(activity, "Other").performLongClick();
        Intent open = nextStarted(activity);
        assertEquals(RootActivity.class.getName(), open.getComponent().getClassName());
        // A long press opens the notes list filtered to rubric 3, with a flag that tells it to
        // return to the folders screen.
        assertEquals(3, open.getIntExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", 0));
        assertTrue(open.getBooleanExtra("BACK_TO_RUBRIC", false));
    }
}
