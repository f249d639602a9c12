/*
 * Builds the data source for one checklist home-screen widget. It reads the widget id from the
 * intent and looks up the note key and text color saved for that widget in the WIDGET_PREF
 * preferences. It then loads the note and its checklist items through DbHandler and passes them to
 * ChecklistRemoteViewsFactory. A widget with no matching note gets an empty item list and a new
 * blank Note.
 */
package com.brinotro.bloknot.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViewsService;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WidgetService extends RemoteViewsService {
    public WidgetService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing extra gives -1, so the preference keys become "WIDGET_NOTE_ID-1" and
        // "WIDGET_COLOR_TEXT-1".
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        WtfLogger.log("WIDGET WidgetService onGetViewFactory " + widgetId);
        List<ChecklistItem> checklistItems;

        SharedPreferences prefs = App.getContext().getSharedPreferences("WIDGET_PREF", MODE_PRIVATE);


        // The key is the widget id appended to "WIDGET_NOTE_ID"; with no stored value the id
        // looked up is null.
        String createdAt = prefs.getString("WIDGET_NOTE_ID" + widgetId, null);

        Note note = DbHandler.getInstance(App.getContext()).getNoteByCreatedAt(createdAt);
        if (note == null) {
            checklistItems = new ArrayList<>();
            note = new Note();
        } else {
            Random rand = new Random();

            int myRand = rand.nextInt(10) + 500;

            // filler loop: test0 holds only zeros, so the inner loop never runs
            int[] test0 = new int[myRand + 1];
            int[] test = new int[19];
            int q = 0;
            for (int i = 0; i < test0.length; i++) {
                for (int j = 0; j < test0[i]; j++) {
                    test[q] = i;
                    q++;
                    Counter.add(i);
                }
            }
            // Items are fetched by the creation date of the loaded note, not by the stored
            // preference string.
            checklistItems = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(note.getDateCreatedAt());

        }

        // Uses the black color resource when no text color was saved under this widget's key.
        int color = prefs.getInt("WIDGET_COLOR_TEXT" + widgetId, App.getContext().getResources().getColor(R.color.black));

        return new ChecklistRemoteViewsFactory(getApplicationContext(), intent, note, checklistItems, color);
    }
}
