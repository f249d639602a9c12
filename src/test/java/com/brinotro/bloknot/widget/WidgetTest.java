/*
 * Robolectric tests of the home-screen widget flow: a widget is placed through the shadow
 * AppWidgetManager, ConfigWidgetActivity is run for its id, and the tests check what lands in the
 * "WIDGET_PREF" preferences and how WidgetListProvider and WidgetService draw from it. Every
 * setting key is a fixed prefix plus the widget id, so two widgets never share a key. pickNote
 * skips the picker screen by writing those keys itself and then asking the provider to redraw. A
 * widget must be placed before it is configured, and configured before its view or row factory is
 * read.
 */
package com.brinotro.bloknot.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.WidgetListProvider;
import com.brinotro.bloknot.adapters.WidgetService;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.view.ConfigWidgetActivity;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.NoteEditorTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

    /**
     * The shadow of the app's AppWidgetManager singleton; widgets placed through it and the views
     * drawn for them stay available for the rest of the test.
     */
    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("WIDGET_PREF", 0);
    }

    /**
     * Returns a new widget id bound to WidgetListProvider, with widget_single_note inflated as its
     * first view; two calls give two ids, as twoWidgetsKeepTheirOwnButtons relies on.
     */
    static int placeWidget() {
        return widgets().createWidget(WidgetListProvider.class, R.layout.widget_single_note);
    }

    /**
     * Starts the configure screen the way the launcher does, with the widget id as an extra;
     * setup() takes it through create, start and resume, and idle() runs before the controller is
     * returned.
     */
    static ActivityController<ConfigWidgetActivity> configure(int widgetId) {
        ActivityController<ConfigWidgetActivity> controller = Robolectric.buildActivity(ConfigWidgetActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app(), ConfigWidgetActivity.class)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
        idle();
        return controller;
    }

    /**
     * Writes the note's creation timestamp as its id, a main colour of 0xFF112233 and white text.
     * commit() writes synchronously, so updateWidget already sees these values; the activity
     * serves only as a Context.
     */
    static void pickNote(ConfigWidgetActivity activity, int widgetId, Note note) {
        activity.getSharedPreferences("WIDGET_PREF", 0).edit().putString("WIDGET_NOTE_ID" + widgetId, note.getDateCreatedAt())
                .putInt("WIDGET_COLOR_MAIN" + widgetId, 0xFF112233).putInt("WIDGET_COLOR_TEXT" + widgetId, 0xFFFFFFFF).commit();
        WidgetListProvider.updateWidget(activity, AppWidgetManager.getInstance(activity), widgetId);
    }

    @Test
    public void configureANewWidget() {
        // Three notes are set up, one of them in the "Secret" folder; only the two in folder 3
        // should be listed.
        Rubric secret = addFolder("Secret", "1");
        addNote("Hidden", "", secret.getId());
        addNote("Milk", "buy milk", 3);
        Note plan = addNote("Plan", "holidays", 3);
        int widgetId = placeWidget();
        ConfigWidgetActivity activity = configure(widgetId).get();

        // Opens the background colour dialog, picks the second preset and confirms; the expected
        // colour is read from the resource, not written out.
        click(activity, R.id.config_widget_background_color_ll);
        View picker = dialogView(activity, "Color back");
        click(picker, R.id.pre_color_cv2);
        click(picker, R.id.ok_button);
        int chosen = app().getColor(R.color.preColor2);

        RecyclerView notes = activity.findViewById(R.id.widget_notes_rv);
        // "Milk" and "Plan" are listed. The filter "holi" then matches only Plan's content
        // "holidays", so the search also looks at content and not only at titles.
        assertEquals("notes of locked folders are not offered", 2, count(notes));
        ((EditText) activity.findViewById(R.id.search_et)).setText("holi");
        assertEquals(1, count(notes));
        // Picking the single row stores Plan's id and the chosen colour, returns RESULT_OK,
        // finishes, and draws the widget with its lvList.
        item(notes, 0).performClick();

        assertEquals(plan.getDateCreatedAt(), prefs().getString("WIDGET_NOTE_ID" + widgetId, null));
        assertEquals(chosen, prefs().getInt("WIDGET_COLOR_MAIN" + widgetId, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        View drawn = widgets().getViewFor(widgetId);
        assertNotNull(drawn.findViewById(R.id.lvList));
    }

    @Test
    public void backingOutLeavesTheWidgetUnconfigured() {
        addNote("Milk", "", 3);
        int widgetId = placeWidget();
        ConfigWidgetActivity activity = configure(widgetId).get();
        // Leaving without a pick gives RESULT_CANCELED and writes no note key.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(prefs().getString("WIDGET_NOTE_ID" + widgetId, null));
    }

    @Test
    public void widgetShowsTheNoteInItsColours() {
        Note note = addNote("Trip", "pack", 3);
        // The checklist item is tied to the note by the note's creation timestamp.
        db().addChecklistItem(new ChecklistItem(0, "tent", note.getDateCreatedAt(), 0));
        int widgetId = placeWidget();
        pickNote(configure(widgetId).get(), widgetId, note);

        // Builds the row factory as the widget host would, keyed by the widget id; onCreate and
        // then onDataSetChanged must run before getCount and getViewAt.
        RemoteViewsService service = Robolectric.setupService(WidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        // apply() inflates the row into a real view. The expected text is the title, the content
        // and each checklist item with " -", one per line: "Trip \npack \ntent -\n". The white
        // text colour comes from pickNote.
        TextView text = (TextView) row.apply(app(), new FrameLayout(app()));
        assertEquals("Trip \npack \ntent -\n", text.getText().toString());
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
    }

    @Test
    public void noteDeletedSinceKeepsTheWidgetAsItWas() {
        Note note = addNote("Trip", "", 3);
        int widgetId = placeWidget();
        pickNote(configure(widgetId).get(), widgetId, note);
        // The views are compared by identity, since View does not override equals: after the note
        // is deleted, the update must leave the drawn widget as it was.
        View before = widgets().getViewFor(widgetId);
        db().deleteNote(note.getNoteId());
        WidgetListProvider.updateWidget(app(), AppWidgetManager.getInstance(app()), widgetId);
        assertEquals(before, widgets().getViewFor(widgetId));
    }

    @Test
    public void editAndShareIcons() throws Exception {
        Note note = addNote("Trip", "pack", 3);
        int widgetId = placeWidget();
        pickNote(configure(widgetId).get(), widgetId, note);
        View drawn = widgets().getViewFor(widgetId);

        // The edit icon fires its pending intent. Other started activities may be queued ahead of
        // it, so the loop skips to the first NoteDetailActivity.
        drawn.findViewById(R.id.edit_note_widget_iv).performClick();
        Intent editor = shadowOf(app()).getNextStartedActivity();
        while (!NoteDetailActivity.class.getName().equals(editor.getComponent().getClassName())) {
            editor = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(note.getDateCreatedAt(), editor.getStringExtra(NoteEditorTest.NOTE_KEY));

        // A chooser started from outside an activity needs FLAG_ACTIVITY_NEW_TASK. The shared text
        // has title and content but no checklist: "Trip \npack \n".
        drawn.findViewById(R.id.share_note_widget_iv).performClick();
        idle();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Trip \npack \n", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twoWidgetsKeepTheirOwnButtons() {
        // Both notes are built by hand with creation timestamps one second apart, because the
        // widget identifies a note by that timestamp.
        Note first = new Note(0, "First", "", 3, 0, 0, "2026-01-01 10:00:00", 0, "");
        Note second = new Note(0, "Second", "", 3, 0, 0, "2026-01-01 10:00:01", 0, "");
        db().addNote(first);
        db().addNote(second);
        int one = placeWidget();
        int two = placeWidget();
        // The notes are assigned crosswise (widget one gets the second note), so buttons shared
        // between the widgets would open the wrong note.
        pickNote(configure(one).get(), one, second);
        pickNote(configure(two).get(), two, first);
        while (shadowOf(app()).getNextStartedActivity() != null) ;

        // The started-activity queue was drained just before, so what follows comes only from
        // these clicks.
        View drawn = widgets().getViewFor(one);
        drawn.findViewById(R.id.edit_note_widget_iv).performClick();
        Intent editor = shadowOf(app()).getNextStartedActivity();
        while (editor != null && !NoteDetailActivity.class.getName().equals(editor.getComponent().getClassName())) {
            editor = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(second.getDateCreatedAt(), editor.getStringExtra(NoteEditorTest.NOTE_KEY));
        drawn.findViewById(R.id.share_note_widget_iv).performClick();
        idle();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // With empty content, only the title line "Second \n" is shared.
        assertEquals("Second \n", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savingTheNoteRedrawsTheWidget() {
        Note note = addNote("Trip", "pack", 3);
        int widgetId = placeWidget();
        pickNote(configure(widgetId).get(), widgetId, note);
        // The main colour is changed after the widget has been configured; the background can only
        // show 0xFF445566 if saving redraws the widget.
        prefs().edit().putInt("WIDGET_COLOR_MAIN" + widgetId, 0xFF445566).commit();

        NoteDetailActivity editor = NoteEditorTest.open(note);
        NoteEditorTest.type(editor, R.id.content_note_detail_et, "pack the tent");
        click(editor, R.id.save_note_ll);
        idle();
        // Saving the note must send the single-widget update broadcast, and the widget must be
        // drawn again with the new colour.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.brinotro.bloknot2.UPDATE_SINGLE_WIDGET".equals(i.getAction())));
        View container = widgets().getViewFor(widgetId).findViewById(R.id.container_widget_rl);
        assertEquals("the widget was drawn again", 0xFF445566, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void removingAWidgetDeletesItsSettings() {
        Note note = addNote("Trip", "", 3);
        int widgetId = placeWidget();
        pickNote(configure(widgetId).get(), widgetId, note);
        // The deletion broadcast goes straight to onReceive, and all three keys for this id must
        // be removed.
        new WidgetListProvider().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertFalse(prefs().contains("WIDGET_NOTE_ID" + widgetId));
        assertFalse(prefs().contains("WIDGET_COLOR_MAIN" + widgetId));
        assertFalse(prefs().contains("WIDGET_COLOR_TEXT" + widgetId));
    }
}
