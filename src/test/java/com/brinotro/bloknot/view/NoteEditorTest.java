/*
 * Robolectric tests drive the note editor, NoteDetailActivity, through its own views, then check
 * what ended up in the database, in the shadow AlarmManager, in started intents and in exported
 * files. Each test seeds rows through AppTest's addNote, addFolder and db(), then opens the editor
 * with open() or its own ActivityController. open() turns off the editor's tutorial before the
 * launch, so the overlay never covers the views being clicked. Several tests call settle() or
 * idle() between an action and a database read, and tests that tear the editor down run its full
 * pause, stop and destroy sequence.
 */
package com.brinotro.bloknot.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.utils.AlarmScheduler;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share the database and app from AppTest, so each test creates its own notes, folders
 * and alarms instead of relying on fixed rows.
 */
public class NoteEditorTest extends AppTest {
    /**
     * The editor reads this extra. The tests pass it a note id, or a creation date as a widget
     * does, and NotesListTest expects -1 when the list's add button opens an empty editor.
     */
    public static final String NOTE_KEY = "com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY";

    /**
     * The preference is written before the start so the editor already finds "run?" false when it
     * creates its views; tutorialRunsOnce shows that the showcase button is then absent.
     */
    public static NoteDetailActivity open(Note note) {
        app().getSharedPreferences("showcaseTutorialDetail", 0).edit().putBoolean("run?", false).apply();
        Intent intent = new Intent(app(), NoteDetailActivity.class);
        // A null note leaves the extra out, and the editor then creates a new blank note row
        // itself (the first test counts that row).
        if (note != null) intent.putExtra(NOTE_KEY, note.getNoteId());
        return start(NoteDetailActivity.class, intent);
    }

    /**
     * Sets the text directly instead of simulating keys, so only the listeners on the text change
     * run.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Rows are ordered newest first: index 0 is the item added last.
     */
    static LinearLayout checklist(NoteDetailActivity activity) {
        return activity.findViewById(R.id.container_checklist_prev_ll);
    }

    /**
     * The text is typed before the click so the add icon has content to store; before any typing
     * the icon is GONE (see checklistItems).
     */
    static void addItem(NoteDetailActivity activity, String text) {
        type(activity, R.id.add_checklist_item_et, text);
        click(activity, R.id.add_checklist_item_iv);
    }

    /**
     * Reads checklist rows for every note, in stored order. That order is the reverse of the
     * on-screen order, so index 0 here is the item added first.
     */
    static List<ChecklistItem> storedItems() {
        return db().readAllChecklistItems();
    }

    @Test
    public void opensExistingNewWidgetAndSharedNotes() throws Exception {
        Note milk = addNote("Milk", "buy milk", 3);
        NoteDetailActivity existing = open(milk);
        assertEquals("Milk", text(existing, R.id.title_note_detail_et));
        assertEquals("buy milk", text(existing, R.id.content_note_detail_et));

        // Opening with no note inserts a row straight away: the count goes from one to two, and
        // the new row at index 1 gets folder 3, the folder the spinner shows as "Other".
        NoteDetailActivity fresh = open(null);
        assertEquals(2, db().readAllNotes().size());
        assertEquals(3, db().readAllNotes().get(1).getRubricId());

        // A widget sends the creation date under the same key instead of the id, and the editor
        // still resolves it to the same note.
        Intent fromWidget = new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, milk.getDateCreatedAt());
        assertEquals("Milk", text(start(NoteDetailActivity.class, fromWidget), R.id.title_note_detail_et));

        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words")
                .setClass(app(), NoteDetailActivity.class);
        assertEquals("shared words", text(start(NoteDetailActivity.class, shared), R.id.content_note_detail_et));

        // A real temporary file is written so that an ACTION_VIEW file URI has content to load;
        // the assertion checks that both lines, newline included, reach the content field.
        File file = File.createTempFile("note", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "from a file\nsecond line".getBytes(StandardCharsets.UTF_8));
        Intent viewed = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
                .setClass(app(), NoteDetailActivity.class);
        assertEquals("from a file\nsecond line", text(start(NoteDetailActivity.class, viewed), R.id.content_note_detail_et));
    }

    @Test
    public void editAndSave() {
        Note milk = addNote("Milk", "buy milk", 3);
        NoteDetailActivity activity = open(milk);
        type(activity, R.id.title_note_detail_et, "Milk and bread");
        type(activity, R.id.content_note_detail_et, "two litres");
        // The save button stores the note and finishes the editor in one step.
        click(activity, R.id.save_note_ll);
        assertTrue(activity.isFinishing());
        Note stored = db().readAllNotes().get(0);
        assertEquals("Milk and bread", stored.getTitle());
        assertEquals("two litres", stored.getContent());

        NoteDetailActivity again = open(stored);
        type(again, R.id.content_note_detail_et, "three litres");
        // Back also saves: the edit made in the second session is stored without pressing save.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals("three litres", db().readAllNotes().get(0).getContent());
    }

    @Test
    public void emptyNoteIsDiscarded() {
        NoteDetailActivity activity = open(null);
        // An empty new note already has a row while it is open, and leaving it blank removes that
        // row on back.
        assertEquals(1, db().readAllNotes().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, db().readAllNotes().size());
    }

    @Test
    public void moveToAnotherFolder() throws Exception {
        Rubric work = addFolder("Work", "");
        Note milk = addNote("Milk", "", 3);
        NoteDetailActivity activity = open(milk);
        NiceSpinner spinner = activity.findViewById(R.id.rubric_spinner);
        assertEquals("Other", spinner.getText().toString());
        // NiceSpinner keeps its ListPopupWindow in a private field named "popup", so reflection
        // reaches it to click an entry. performClick opens the popup first.
        Field popup = NiceSpinner.class.getDeclaredField("popup");
        popup.setAccessible(true);
        spinner.performClick();
        ((ListPopupWindow) popup.get(spinner)).performItemClick(3);
        assertEquals("Work", spinner.getText().toString());
        assertEquals(work.getId(), db().readAllNotes().get(0).getRubricId());
    }

    @Test
    public void checklistItems() throws Exception {
        Note list = addNote("Shopping", "", 3);
        NoteDetailActivity activity = open(list);
        // The add icon is hidden while the input is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.add_checklist_item_iv).getVisibility());
        addItem(activity, "eggs");
        addItem(activity, "salt");
        assertEquals(2, checklist(activity).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_checklist_wrapper).getVisibility());
        ChecklistItem eggs = storedItems().get(0);
        assertEquals("eggs", eggs.getText());
        // The id the database assigns is written back into the stored item, so later updates can
        // find its row.
        assertTrue("the item keeps its row id", eggs.getChecklistId() > 0);

        // tick and untick: the newest item is on top
        View eggsRow = checklist(activity).getChildAt(1);
        // Each tap on the text toggles the stored checked flag between 1 and 0. get(0) is still
        // eggs, because storage keeps insertion order.
        eggsRow.findViewById(R.id.text_checklistitem_tv).performClick();
        settle();
        assertEquals(1, storedItems().get(0).getChecked());
        eggsRow.findViewById(R.id.text_checklistitem_tv).performClick();
        settle();
        assertEquals(0, storedItems().get(0).getChecked());

        // edit with a long press
        eggsRow.findViewById(R.id.text_checklistitem_tv).performLongClick();
        EditText edit = eggsRow.findViewById(R.id.text_checklistitem_et);
        assertEquals("eggs", edit.getText().toString());
        edit.setText("ten eggs");
        edit.clearFocus();
        settle();
        assertEquals("ten eggs", storedItems().get(0).getText());

        // tick all, untick all
        click(activity, R.id.checkall_checklist_iv);
        settle();
        assertEquals(1, storedItems().get(0).getChecked());
        assertEquals(1, storedItems().get(1).getChecked());
        click(activity, R.id.uncheckall_checklist_iv);
        settle();
        assertEquals(0, storedItems().get(1).getChecked());

        // remove one, then clear all after the confirmation
        click(checklist(activity).getChildAt(0), R.id.remove_checklist_item_iv);
        assertEquals(1, storedItems().size());
        assertEquals(1, checklist(activity).getChildCount());
        click(activity, R.id.clear_checklist_iv);
        // The clear icon only opens a "Delete checklist" dialog; nothing is removed until its OK
        // button is pressed.
        click(dialogView(activity, "Delete checklist"), R.id.ok_button);
        assertEquals(0, storedItems().size());
        assertEquals(0, checklist(activity).getChildCount());
    }

    @Test
    public void deleteGoesToTheBinThenForGood() throws Exception {
        Note milk = addNote("Milk", "buy milk", 3);
        NoteDetailActivity activity = open(milk);
        click(activity, R.id.delete_note_ll);
        click(dialogView(activity, "Delete note"), R.id.ok_button);
        // The first delete moves the note into folder 1, the recycle bin, instead of removing it.
        assertEquals(1, db().readAllNotes().get(0).getRubricId());
        assertTrue(activity.isFinishing());

        // A checklist item, an image and an alarm are linked to the binned note so the second
        // delete can be shown to remove all of them. The image path is never opened.
        db().addChecklistItem(new ChecklistItem(0, "item", milk.getDateCreatedAt(), 0));
        db().addImage(new Image(0, milk.getDateCreatedAt(), "/nowhere.jpg"));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 1);
        Alarm alarm = new Alarm("", milk.getNoteId(), later.getTime());
        db().addAlarm(alarm);
        // Scheduling goes through AlarmScheduler, so the shadow AlarmManager holds exactly one
        // pending alarm before the final delete.
        AlarmScheduler.scheduleAlarm(alarm, milk);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        NoteDetailActivity binned = open(db().readAllNotes().get(0));
        // Deleting a note that is already in the bin removes it for good, together with its
        // checklist items, images, alarm rows and the scheduled alarm.
        click(binned, R.id.delete_note_ll);
        click(dialogView(binned, "Delete note"), R.id.ok_button);
        assertEquals(0, db().readAllNotes().size());
        assertEquals(0, storedItems().size());
        assertEquals(0, db().readAllImages().size());
        assertEquals(0, db().readAllAlarms().size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void voiceInputGoesWhereTheUserPicks() {
        Note note = addNote("Day", "Plan:", 3);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        // Registering an activity for ACTION_RECOGNIZE_SPEECH makes the package manager report a
        // speech recognizer; the voice icon is then VISIBLE, as asserted below.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, note.getNoteId())).setup();
        NoteDetailActivity activity = controller.get();
        // Order matters: title, then content, then a single checklist item, then several items,
        // one target per loop round.
        int[] targets = {R.id.to_title_tv, R.id.to_content_tv, R.id.to_list_item_tv, R.id.to_list_many_items_tv};
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_enter_iv).getVisibility());
        for (int target : targets) {
            click(activity, R.id.voice_enter_iv);
            ArrayList<String> said = new ArrayList<>();
            said.add(" walk the dog");
            // The recognizer result is fed back as the activity result. The leading space in "
            // walk the dog" is kept, so it shows how each target joins text.
            shadowOf(activity).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
            idle();
            click(dialogView(activity, "Voice use"), target);
        }
        Note stored = db().readAllNotes().get(0);
        // Title and content get the result appended as is: "Day" + " walk the dog" gives "Day walk
        // the dog".
        assertEquals("Day walk the dog", stored.getTitle());
        assertEquals("Plan: walk the dog", stored.getContent());
        List<String> items = new ArrayList<>();
        for (ChecklistItem item : storedItems()) items.add(item.getText());
        // The single-item target keeps the whole string with its leading space. The many-items
        // target splits it on spaces into "walk", "the" and "dog", with no empty item from the
        // leading space.
        assertEquals(List.of(" walk the dog", "walk", "the", "dog"), items);
    }

    @Test
    public void remindersAreStoredScheduledAndRing() {
        Note note = addNote("Dentist", "at nine", 3);
        NoteDetailActivity activity = open(note);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));

        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -2);
        // A time two hours ago goes through both pickers but creates no alarm row.
        pickDateAndTime(activity, past);
        assertEquals("a time already past is not stored", 0, db().readAllAlarms().size());

        Calendar future = Calendar.getInstance();
        future.add(Calendar.DATE, 2);
        pickDateAndTime(activity, future);
        assertEquals(1, db().readAllAlarms().size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        RecyclerView list = activity.findViewById(R.id.alarms_rv);
        assertEquals(1, count(list));

        // when it fires: the alarm screen shows the note and rings
        Intent[] fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntents();
        DataSource ring = DataSource.toDataSource(app(), Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.ring));
        // Robolectric's MediaPlayer shadow needs media info for the ring resource before it can
        // play it: a 400 ms length and no preparation delay. The create listener captures the
        // player the alarm screen builds.
        ShadowMediaPlayer.addMediaInfo(ring, new ShadowMediaPlayer.MediaInfo(400, 0));
        MediaPlayer[] ringing = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringing[0] = player);
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, fired[2]).setup();
        AlarmActivity alarm = screen.get();
        // The alarm screen shows title and content, each followed by " \n".
        assertEquals("Dentist \nat nine \n", text(alarm, R.id.text_note_et));
        assertTrue(ringing[0].isPlaying());
        // tapping the text closes the screen, and the sound ends with it
        click(alarm, R.id.text_note_et);
        assertTrue(alarm.isFinishing());
        screen.pause().stop().destroy();
        // State END means the player was released when the screen was destroyed, so the sound does
        // not outlive the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing[0]).getState());

        // deleting it cancels it
        item(list, 0).findViewById(R.id.delete_alarm_iv).performClick();
        assertEquals(0, db().readAllAlarms().size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /**
     * Calls the picker listeners directly instead of tapping the calendar. Calendar.MONTH is
     * zero-based, the same as the date picker's month argument. idle() after the date dialog lets
     * the time dialog appear before it is looked up, and seconds are always passed as 0.
     */
    static void pickDateAndTime(NoteDetailActivity activity, Calendar when) {
        click(activity, R.id.clock_ll);
        DatePickerDialog date = (DatePickerDialog) dialog(activity, "Date picker");
        date.getOnDateSetListener().onDateSet(date, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.dismiss();
        idle();
        TimePickerDialog time = (TimePickerDialog) dialog(activity, "TimePicker");
        time.getOnTimeSetListener().onTimeSet(time, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), 0);
        time.dismiss();
        idle();
    }

    @Test
    public void storedRemindersAreSetAgainAtStartUp() throws Exception {
        Note note = addNote("Dentist", "", 3);
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DATE, 1);
        // The alarm is stored but never scheduled, so the single pending alarm found later can
        // only come from the startup path.
        db().addAlarm(new Alarm("", note.getNoteId(), future.getTime()));
        // Calling the application's onCreate again runs the startup path, which schedules stored
        // future alarms.
        app().onCreate();
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void imagesShowOpenAndDelete() throws Exception {
        Note note = addNote("Trip", "", 3);
        File picture = File.createTempFile("photo", ".png");
        picture.deleteOnExit();
        // A real 8x8 PNG is written so the image viewer has something it can decode into a
        // drawable.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        db().addImage(new Image(0, note.getDateCreatedAt(), picture.getPath()));
        NoteDetailActivity activity = open(note);
        RecyclerView strip = activity.findViewById(R.id.images_rv);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, count(strip));

        item(strip, 0).findViewById(R.id.content_image_iv).performClick();
        // A tap on a thumbnail starts ImageViewActivity with the file path under
        // "IMAGE_BUNDLE_KEY".
        Intent show = nextStarted(activity);
        assertEquals(ImageViewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(picture.getPath(), show.getStringExtra("IMAGE_BUNDLE_KEY"));
        ImageViewActivity viewer = start(ImageViewActivity.class, show);
        assertFalse(viewer.isFinishing());
        settle();
        assertNotNull("the picture is shown", ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable());

        // Deleting from the strip removes the image row.
        item(strip, 0).findViewById(R.id.delete_image_iv).performClick();
        assertEquals(0, db().readAllImages().size());
    }

    @Test
    public void closingANoteWithImagesFailsNoWork() throws Exception {
        Note note = addNote("Trip", "pack", 3);
        // Both image paths point to files that do not exist.
        db().addImage(new Image(0, note.getDateCreatedAt(), "/one.png"));
        db().addImage(new Image(0, note.getDateCreatedAt(), "/two.png"));
        List<Throwable> failures = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on background threads are collected here instead of being lost, and the old
        // handler is restored in the finally block so later tests keep normal crash handling.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        // While this connection holds an open transaction, writes from other threads wait for it,
        // so the editor's closing writes run only after it has been destroyed.
        android.database.sqlite.SQLiteDatabase database = db().getWritableDatabase();
        try {
            ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class,
                    new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, note.getNoteId())).setup();
            // the image writes of the close wait until the editor is gone, as on a busy device
            database.beginTransaction();
            type(controller.get(), R.id.content_note_detail_et, "pack the tent");
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            database.setTransactionSuccessful();
            database.endTransaction();
            // Waits for the app's worker threads so that any failure they hit is in the list
            // before the check.
            joinAppThreads();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with "[]" puts any collected exceptions into the failure message.
        assertEquals("[]", failures.toString());
    }

    @Test
    public void shareSendsTitleContentAndChecklist() {
        Note note = addNote("Trip", "pack", 3);
        db().addChecklistItem(new ChecklistItem(0, "tent", note.getDateCreatedAt(), 1));
        NoteDetailActivity activity = open(note);
        click(activity, R.id.share_iv);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share text format: title, content and each checklist item on its own line, with " +"
        // after a checked item. The chooser wraps the share intent in EXTRA_INTENT.
        assertEquals("Trip \npack \ntent +\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exportWritesTheNoteOncePerClose() throws Exception {
        // File history turns on the export that runs when the editor closes.
        AppSettings.setFileHistory(true);
        Note note = addNote("Trip", "pack", 3);
        // The export folder is named after the note's folder, "Other" for folder 3, and is emptied
        // first so files from earlier runs are not counted.
        File folder = new File("sdcard/mynotepad/Other");
        deleteAll(folder);
        for (String content : new String[]{"pack the tent", "pack the boots"}) {
            ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class,
                    new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, note.getNoteId())).setup();
            type(controller.get(), R.id.content_note_detail_et, content);
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            settle();
        }
        File[] files = folder.listFiles();
        // Two closes of the same note give one file that holds both contents, with the newer one
        // written exactly once (first and last index equal).
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("pack the tent"));
        assertTrue(text, text.contains("pack the boots"));
        assertEquals(text, text.indexOf("pack the boots"), text.lastIndexOf("pack the boots"));
    }

    /**
     * Deletes only the files directly in the folder. listFiles returns null when the folder does
     * not exist, which is skipped.
     */
    static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    @Test
    public void bottomBarHidesWhileTheKeyboardIsOpen() {
        NoteDetailActivity activity = open(addNote("Trip", "", 3));
        View root = activity.getWindow().getDecorView();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // the keyboard takes the lower half of the window
        display.setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_container_ll).getVisibility());
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container_ll).getVisibility());
    }

    @Test
    public void tutorialRunsOnce() {
        Note note = addNote("Trip", "", 3);
        // Started without open(), so the tutorial preference is not set and the showcase appears.
        NoteDetailActivity first = start(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, note.getNoteId()));
        View button = first.getWindow().getDecorView().findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button);
        button.performClick();
        button.performClick();
        // The default of true makes a missing key fail the check: only an explicit false, written
        // after the two button taps, passes.
        assertFalse(app().getSharedPreferences("showcaseTutorialDetail", 0).getBoolean("run?", true));
        NoteDetailActivity second = start(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra(NOTE_KEY, note.getNoteId()));
        assertNull(second.getWindow().getDecorView().findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button));
    }
}
