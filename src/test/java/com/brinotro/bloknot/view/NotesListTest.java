/*
 * Robolectric tests drive the main notes list, RootActivity: folder filters, locked folders,
 * search, long-press actions, Pro colours, the recycle bin, sort and layout settings, the start
 * action, the tutorial, and TestActivity's bulk insert and delete. startRoot() writes two
 * preferences before launching, and the card and title helpers find rows of the notes RecyclerView
 * either by position or by title. Tests seed rows through AppTest's db() and addNote, act on views
 * or dialogs, then check the database, started intents, toasts or view state. Folder ids 1, 2 and
 * 3 behave as the recycle bin, favourites and the default folder.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.PaidStore;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.test.TestActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rows created by addNote land in a list whose order depends on the sort setting, so several tests
 * look a card up by title instead of by position.
 */
public class NotesListTest extends AppTest {

    /** A returning user: the tutorial was seen and this is not the first launch. */
    public static RootActivity startRoot() {
        // Both preferences are written before the launch so the activity reads them while it
        // starts.
        app().getSharedPreferences("showcaseTutorial", 0).edit().putBoolean("run?", false).apply();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("time_to_offer", 1).apply();
        return start(RootActivity.class);
    }

    static RecyclerView notesList(RootActivity activity) {
        return activity.findViewById(R.id.notes_recycler_view);
    }

    static View card(RootActivity activity, int position) {
        // Returns the card view inside the list row, which is the view that takes clicks and long
        // presses.
        return item(notesList(activity), position).findViewById(R.id.wrap_card_view);
    }

    static String title(RootActivity activity, int position) {
        return text(item(notesList(activity), position), R.id.title_item_note_tv);
    }

    static View card(RootActivity activity, String title) {
        for (int i = 0; i < count(notesList(activity)); i++) {
            if (title(activity, i).equals(title)) return card(activity, i);
        }
        // Throwing here fails the test with the missing title, instead of returning null and
        // failing later in a less clear place.
        throw new AssertionError("no note " + title);
    }

    @Test
    public void listShowsNotesOfEachFolder() {
        Rubric work = addFolder("Work", "");
        addNote("Milk", "buy milk", 3);
        addNote("Star", "starred", 2);
        addNote("Plan", "work plan", work.getId());
        addNote("Old", "binned", 1);

        RootActivity activity = startRoot();
        assertEquals("All notes", text(activity, R.id.header_tv));
        // The recycle bin note is left out of "All notes", so three of the four notes are listed.
        assertEquals(3, count(notesList(activity)));
        // The folder label sits two levels above the card, and reads "Folder: " followed by the
        // folder name.
        assertEquals("Folder: Work", text((View) card(activity, "Plan").getParent().getParent(), R.id.name_of_rubric_tv));

        click(activity, R.id.favorites_folder_ll);
        assertEquals("Favorites", text(activity, R.id.header_tv));
        assertEquals(1, count(notesList(activity)));
        assertEquals("Star", title(activity, 0));

        click(activity, R.id.recycler_folder_ll);
        assertEquals("Recycle bin", text(activity, R.id.header_tv));
        // The clear-bin icon is shown only in the recycle bin.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_recycle_iv).getVisibility());
        assertEquals("Old", title(activity, 0));
    }

    @Test
    public void lockedFolderHidesContent() {
        Rubric secret = addFolder("Secret", "1234");
        addNote("Diary", "private words", secret.getId());
        RootActivity activity = startRoot();
        // A note in a password folder shows the lock_note string as its title, an empty content
        // line and no date.
        assertEquals(app().getString(R.string.lock_note), title(activity, 0));
        assertEquals("", text(item(notesList(activity), 0), R.id.content_item_note_tv));
        assertEquals(View.GONE, item(notesList(activity), 0).findViewById(R.id.date_note_container).getVisibility());
    }

    @Test
    public void recycledCardShowsNothingOfItsLastNote() {
        Rubric secret = addFolder("Secret", "1234");
        addNote("Milk", "buy milk", 3);
        addNote("", "", secret.getId());
        RootActivity activity = startRoot();
        RecyclerView list = notesList(activity);
        // The position of "Milk" depends on sorting, so it is found first; the other note is at 1
        // - milk.
        int milk = title(activity, 0).equals("Milk") ? 0 : 1;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(milk);

        // Binding the locked note into the holder that showed "Milk" must hide the date the
        // earlier bind had shown.
        list.getAdapter().bindViewHolder(holder, 1 - milk);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.date_note_container).getVisibility());

        // After unlocking, the empty note binds as a normal note: a placeholder title and empty
        // content, with nothing left from "Milk".
        NoteUtils.AppUtils.unlock(secret.getId());
        list.getAdapter().bindViewHolder(holder, milk);
        list.getAdapter().bindViewHolder(holder, 1 - milk);
        assertEquals(app().getString(R.string.empty_note_with_dada), text(holder.itemView, R.id.title_item_note_tv));
        assertEquals("", text(holder.itemView, R.id.content_item_note_tv));
    }

    @Test
    public void listAndSearchAfterTheFolderIsDeleted() {
        Rubric work = addFolder("Work", "");
        Note plan = addNote("Plan", "work plan", work.getId());
        RootActivity activity = startRoot();
        click(activity, R.id.header_tv);
        Intent folders = nextStarted(activity);
        assertEquals(RubricsActivity.class.getName(), folders.getComponent().getClassName());

        // the folders screen deletes the folder, then the list is shown again
        db().deleteRubric(work.getId());
        db().readAllRubrics();
        shadowOf(activity).receiveResult(folders, android.app.Activity.RESULT_OK, null);
        idle();
        // The note keeps its deleted folder's id, so the label shows an empty name.
        assertEquals("Folder: ", text((View) card(activity, "Plan").getParent().getParent(), R.id.name_of_rubric_tv));

        click(activity, R.id.search_header_iv);
        ((EditText) activity.findViewById(R.id.search_et)).setText("plan");
        RecyclerView results = activity.findViewById(R.id.search_rv);
        assertEquals("Plan", text(item(results, 0), R.id.title_item_note_tv));
        item(results, 0).performClick();
        // Search results open the same editor intent, with the note id as extra.
        assertEquals(plan.getNoteId(), nextStarted(activity).getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));
    }

    @Test
    public void tapOpensNoteAndFabCreatesOne() {
        Note note = addNote("Milk", "buy milk", 3);
        RootActivity activity = startRoot();

        card(activity, 0).performClick();
        Intent open = nextStarted(activity);
        assertEquals(NoteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(note.getNoteId(), open.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));

        click(activity, R.id.fab);
        Intent create = nextStarted(activity);
        assertEquals(NoteDetailActivity.class.getName(), create.getComponent().getClassName());
        // The add button opens the editor with -1 as its note id. The default of 0 makes a missing
        // extra fail this check.
        assertEquals(-1, create.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));
    }

    @Test
    public void lockedFolderAsksForItsPassword() {
        Rubric secret = addFolder("Secret", "1234");
        Note note = addNote("Diary", "private words", secret.getId());
        RootActivity activity = startRoot();

        card(activity, 0).performClick();
        idle();
        // Tapping a locked note starts nothing and opens the "Check Password" dialog instead.
        assertNull(nextStarted(activity));
        View dialog = dialogView(activity, "Check Password");
        assertEquals("Enter the password of the folder \"Secret\"", text(dialog, R.id.text_about_enter_password));

        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("0000");
        click(dialog, R.id.ok_button);
        // A wrong password shows the password_incorrect toast and starts nothing.
        assertEquals(app().getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("1234");
        click(dialog, R.id.ok_button);
        assertEquals(note.getNoteId(), nextStarted(activity).getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));
        // The right password opens the note and marks its folder as unlocked.
        assertTrue(NoteUtils.AppUtils.isUnlocked(secret.getId()));

        // After two presses of back the folder is locked again, the activity is finishing and the
        // process has been killed.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(NoteUtils.AppUtils.isUnlocked(secret.getId()));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void longPressActions() {
        Note milk = addNote("Milk", "buy milk", 3);
        Note bread = addNote("Bread", "", 3);
        db().addChecklistItem(new ChecklistItem(0, "rye", bread.getDateCreatedAt(), 1));
        RootActivity activity = startRoot();

        // favourite: starred notes sort first
        card(activity, "Milk").performLongClick();
        idle();
        click(dialogView(activity, "Actions note"), R.id.favorite_note_tv);
        assertTrue(db().getNote(milk.getNoteId()).isFavorite());
        // A favourite note sorts first in the list.
        assertEquals("Milk", title(activity, 0));

        // colour is Pro only
        card(activity, 0).performLongClick();
        idle();
        click(dialogView(activity, "Actions note"), R.id.color_action_tv);
        // Without Pro, the colour action starts PurchaseActivity.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // share: title, content and checklist
        card(activity, "Bread").performLongClick();
        idle();
        // The share action is the view with id edit_rubric_et. Its text holds the title and each
        // checklist item, and this note's empty content adds no line.
        click(dialogView(activity, "Actions note"), R.id.edit_rubric_et);
        Intent chooser = nextStarted(activity);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bread \nrye +\n", share.getStringExtra(Intent.EXTRA_TEXT));

        // delete: to the recycle bin
        card(activity, "Milk").performLongClick();
        idle();
        click(dialogView(activity, "Actions note"), R.id.delete_rubric_et);
        click(dialogView(activity, "Delete note"), R.id.ok_button);
        // The delete action moves the note to folder 1, which removes it from the "All notes"
        // list.
        assertEquals(1, db().getNote(milk.getNoteId()).getRubricId());
        assertEquals(1, count(notesList(activity)));
    }

    @Test
    @Config(shadows = {PaidStore.Repository.class, PaidStore.Client.class})
    public void proColoursANoteAndRemovesTheColour() {
        PaidStore.owned.add("subscribe_year");
        PaidStore.buy("subscribe_year");
        Note milk = addNote("Milk", "", 3);
        RootActivity activity = startRoot();

        card(activity, "Milk").performLongClick();
        idle();
        click(dialogView(activity, "Actions note"), R.id.color_action_tv);
        View picker = dialogView(activity, "Color text");
        click(picker, R.id.pre_color_cv3);
        click(picker, R.id.ok_button);
        // The chosen colour is stored in the note's tags as the decimal string of its colour int.
        assertEquals(String.valueOf(app().getColor(R.color.preColor3)), db().getNote(milk.getNoteId()).getTags());

        card(activity, "Milk").performLongClick();
        idle();
        // When a note has a colour, the same action reads remove_color, and tapping it empties the
        // tags.
        assertEquals(app().getString(R.string.remove_color), text(dialogView(activity, "Actions note"), R.id.color_action_tv));
        click(dialogView(activity, "Actions note"), R.id.color_action_tv);
        assertEquals("", db().getNote(milk.getNoteId()).getTags());
    }

    @Test
    public void deleteFromTheBinIsForGood() {
        Note old = addNote("Old", "binned", 1);
        db().addChecklistItem(new ChecklistItem(0, "item", old.getDateCreatedAt(), 0));
        RootActivity activity = startRoot();
        click(activity, R.id.recycler_folder_ll);

        card(activity, 0).performLongClick();
        idle();
        click(dialogView(activity, "Actions note"), R.id.delete_rubric_et);
        click(dialogView(activity, "Delete note"), R.id.ok_button);
        // Deleting from the recycle bin removes the note row and its checklist items.
        assertNull(db().getNote(old.getNoteId()));
        assertEquals(0, db().readAllNotes().size());
        assertEquals(0, db().readAllChecklistItems().size());
    }

    @Test
    public void searchFiltersAndBackCloses() {
        addNote("Milk", "buy milk", 3);
        Note plan = addNote("Plan", "for the holidays", 3);
        RootActivity activity = startRoot();

        click(activity, R.id.search_header_iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view_container).getVisibility());
        ((EditText) activity.findViewById(R.id.search_et)).setText("holiday");
        RecyclerView results = activity.findViewById(R.id.search_rv);
        assertEquals(1, count(results));
        item(results, 0).performClick();
        assertEquals(plan.getNoteId(), nextStarted(activity).getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));

        // The search icon reopens search, so the back press below closes the search panel first
        // instead of finishing the activity.
        click(activity, R.id.search_header_iv);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.search_view_container).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sortAndLayoutAreRemembered() {
        addNote("Beta", "", 3);
        addNote("Alpha", "", 3);
        // a synced note whose creation date has no time sorts by its text, here as the newest
        db().addNote(new Note(0, "Gamma", "", 3, 0, System.currentTimeMillis(), "2030-01-02", 0, ""));
        RootActivity activity = startRoot();

        // Sort option 0 is alphabetical, with "Alpha" first; option 2 is by creation date, with
        // "Gamma" first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.app_bar_sort_by_alp));
        idle();
        assertEquals(0, AppSettings.getSortNotes());
        assertEquals("Alpha", title(activity, 0));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.app_bar_sort_by_create));
        assertEquals(2, AppSettings.getSortNotes());
        assertEquals("Gamma", title(activity, 0));

        boolean grid = AppSettings.getLayoutIsGrid();
        // Switching layout flips the stored flag, and the list's layout manager follows it: a
        // GridLayoutManager exactly when the flag is true.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.app_bar_switch_layout));
        assertEquals(!grid, AppSettings.getLayoutIsGrid());
        assertEquals(!grid, notesList(activity).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void clearRecycleBin() {
        addNote("Old", "", 1);
        addNote("Older", "", 1);
        Note kept = addNote("Kept", "", 3);
        RootActivity activity = startRoot();
        click(activity, R.id.recycler_folder_ll);

        click(activity, R.id.clear_recycle_iv);
        // Clearing the bin after confirming deletes every note in folder 1 and keeps the rest.
        click(dialogView(activity, "Clear recycle"), R.id.ok_button);
        assertEquals(1, db().readAllNotes().size());
        assertEquals(kept.getNoteId(), db().readAllNotes().get(0).getNoteId());
    }

    @Test
    public void startActionRunsOnLaunch() {
        // The settings instance is created before the setter is used.
        AppSettings.getInstance(app());
        AppSettings.setActionAfterStart(1);
        RootActivity activity = startRoot();
        // Start action 1 opens the folders screen once at launch, and nothing else is started
        // after it.
        assertEquals(RubricsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(nextStarted(activity));

        AppSettings.setActionAfterStart(2);
        // After a recreate, the changed start action starts nothing.
        activity.recreate();
        idle();
        assertNull("the start action runs once", nextStarted(activity));
    }

    @Test
    public void tutorialRunsOnce() {
        // Only the offer preference is set, so the list tutorial still runs on this launch.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("time_to_offer", 1).apply();
        RootActivity activity = start(RootActivity.class);
        ShowcaseView showcase = findShowcase(activity.getWindow().getDecorView());
        assertNotNull(showcase);
        // Four taps on the showcase button step through the whole tutorial, which then writes
        // "run?" false.
        for (int i = 0; i < 4; i++) {
            showcase.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        }
        assertFalse(app().getSharedPreferences("showcaseTutorial", 0).getBoolean("run?", true));

        RootActivity again = start(RootActivity.class);
        assertNull(findShowcase(again.getWindow().getDecorView()));
    }

    /**
     * Searches the view tree depth first for a visible ShowcaseView, so a hidden overlay counts as
     * absent.
     */
    private static ShowcaseView findShowcase(View view) {
        if (view instanceof ShowcaseView && view.getVisibility() == View.VISIBLE) return (ShowcaseView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ShowcaseView found = findShowcase(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void testActivityAddsAndDeletesNotes() throws Exception {
        TestActivity activity = start(TestActivity.class);
        long clicked = System.nanoTime();
        click(activity, R.id.add_notes_btn);
        // The inserts started by the button have to leave the click handler within two seconds, so
        // the screen does not block on them.
        assertTrue("the screen does not wait for the inserts", System.nanoTime() - clicked < 2_000_000_000L);
        // Waits for the background inserts before counting: the button adds ten notes and the
        // delete button then removes five.
        joinAppThreads();
        assertEquals(10, db().readAllNotes().size());
        click(activity, R.id.delete_notes_btn);
        assertEquals(5, db().readAllNotes().size());
    }
}
