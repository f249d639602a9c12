/*
 * Shows one stored note per home-screen widget. Per-widget settings live in the WIDGET_PREF shared
 * preferences under keys suffixed with the widget id, the main ones being the note's creation
 * timestamp and a background color. updateWidget reads these settings, loads the note and binds a
 * remote list adapter, a share button that broadcasts back to this provider, and an edit button
 * that opens the note. onReceive handles that share broadcast, list item clicks and a request to
 * refresh every widget. onDeleted removes the per-widget keys.
 */
package com.brinotro.bloknot;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.adapters.WidgetService;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;

import java.util.List;
import java.util.UUID;

public class WidgetListProvider extends AppWidgetProvider {
    /**
     * The request code is the widget id, so each widget, and so the same note on different
     * widgets, gets distinct pending intents. The stack opens the root screen first, then the note.
     */
    private static void bindOpenNoteIntent(RemoteViews remoteViews, String createdAt, Note note, int widgetId) {
        Intent rootIntent = new Intent(App.getContext(), RootActivity.class);
        // NEW_TASK together with CLEAR_TASK, so the back stack is rebuilt from the root screen.
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent noteIntent = new Intent(App.getContext(), NoteDetailActivity.class);
        noteIntent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", createdAt);
        noteIntent.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", note.getRubricId());
        remoteViews.setOnClickPendingIntent(R.id.edit_note_widget_iv, PendingIntent.getActivities(App.getContext(), widgetId, new Intent[]{rootIntent, noteIntent}, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    static boolean bindListAdapter(RemoteViews remoteViews, Context context, int widgetId) {
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The widget id is carried as an extra, but Intent.filterEquals ignores extras and
        // compares the data URI. Appending a random UUID to the URI makes every binding distinct,
        // so the system does not reuse a cached adapter from another widget or an earlier binding.
        // The method always returns true.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME).concat(UUID.randomUUID().toString())));
        remoteViews.setRemoteAdapter(R.id.lvList, intent);
        return true;
    }

    static void bindEmptyView(RemoteViews remoteViews, Context context, int widgetId) {
    }

    /**
     * The broadcast targets this provider with the share action and carries the note's numeric id,
     * which onReceive looks up. Because the widget id is the request code and FLAG_CANCEL_CURRENT
     * is set, each binding replaces the widget's earlier pending intent, so the extra is never
     * left pointing at a previous note.
     */
    private static void bindShareIntent(RemoteViews remoteViews, Note note, int widgetId) {
        Intent intent = new Intent(App.getContext(), WidgetListProvider.class);
        intent.setAction("com.brinotro.bloknot2.adapters.share");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", note.getNoteId());
        remoteViews.setOnClickPendingIntent(R.id.share_note_widget_iv, PendingIntent.getBroadcast(App.getContext(), widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Returns without touching the widget when no note timestamp is stored for this id or when no
     * note matches that timestamp, so the widget keeps its previous views.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        WtfLogger.log("WIDGET updateWidget " + widgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_single_note);
        SharedPreferences sharedPreferences = context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE);
        String createdAt = sharedPreferences.getString("WIDGET_NOTE_ID" + widgetId, null);
        if (createdAt == null) {
            return;
        }
        // Falls back to the vl_yellow color resource when no color was saved for this widget.
        int color = sharedPreferences.getInt("WIDGET_COLOR_MAIN" + widgetId, ContextCompat.getColor(App.getContext(), R.color.vl_yellow));
        Note note = DbHandler.getInstance(App.getContext()).getNoteByCreatedAt(createdAt);
        if (note == null) {
            return;
        }
        // Applies the color by calling setBackgroundColor on the container view through
        // RemoteViews.
        remoteViews.setInt(R.id.container_widget_rl, "setBackgroundColor", color);
        bindListAdapter(remoteViews, context, widgetId);
        bindEmptyView(remoteViews, context, widgetId);
        bindShareIntent(remoteViews, note, widgetId);
        bindOpenNoteIntent(remoteViews, createdAt, note, widgetId);
        // notifyAppWidgetViewDataChanged tells the list's remote factory to reload its rows, and
        // updateAppWidget then pushes the rebuilt views with their new click bindings.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lvList);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onDeleted(Context context, int[] widgetIds) {
        WtfLogger.log("Widget onDeleted");
        super.onDeleted(context, widgetIds);
        SharedPreferences.Editor editor = context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE).edit();
        for (int widgetId : widgetIds) {
            editor.remove("WIDGET_NOTE_ID" + widgetId);
            editor.remove("WIDGET_COLOR" + widgetId);
            editor.remove("WIDGET_COLOR_MAIN" + widgetId);
            editor.remove("WIDGET_COLOR_TEXT" + widgetId);
        }
        editor.commit();
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onDisabled(Context context) {
        WtfLogger.log("Widget onDisabled");
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onEnabled(Context context) {
        WtfLogger.log("SingleNoteWidget onEnabled");
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks. The custom actions below are then matched case-insensitively, and each
        // is checked independently.
        super.onReceive(context, intent);
        WtfLogger.log("Widget onReceive with action \n" + intent.getAction());
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.adapters.share")) {
            // A value of -1 means the extra was absent. The note must also still exist, otherwise
            // nothing is shared.
            int noteId = intent.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1);
            if (noteId == -1) {
                return;
            }
            Note note = DbHandler.getInstance(App.getContext()).getNote(noteId);
            if (note == null) {
                return;
            }
            // Checklist items are found by the note's creation timestamp, and buildNoteText
            // combines them with the note into the shared plain text.
            List<ChecklistItem> checklistItems = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(note.getDateCreatedAt());
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, NoteUtils.buildNoteText(note, checklistItems));
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser is started from a non-activity context, so it needs the NEW_TASK
                // flag too. Failures are ignored.
                App.getContext().startActivity(Intent.createChooser(shareIntent, "My notepad").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception unused) {
            }
        }
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.adapters.itemonclick")) {
            // Item clicks are only logged, and only when a position extra is present.
            int position = intent.getIntExtra("item_position", -1);
            if (position != -1) {
                WtfLogger.log("Clicked on item " + position);
            }
        }
        // Refreshes every widget id registered to this provider, each through updateWidget.
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.UPDATE_SINGLE_WIDGET")) {
            WtfLogger.log("onReceive! Update all widgets!!!");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(App.getContext());
            for (int widgetId : appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(), WidgetListProvider.class))) {
                WtfLogger.log("Update widget with id: " + widgetId);
                updateWidget(context, AppWidgetManager.getInstance(context), widgetId);
            }
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        super.onUpdate(context, appWidgetManager, widgetIds);
        WtfLogger.log("Widget onUpdate");
        // A system-driven update refreshes only the widget ids it passes in.
        for (int widgetId : widgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }
}
