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

/**
 * Home-screen widget that shows one note, looked up by the creation date saved per widget id in
 * WIDGET_PREF.
 */
public class WidgetListProvider extends AppWidgetProvider {
    /**
     * The request code is the widget id, so each widget, and so the same note on different
     * widgets, gets distinct pending intents. The stack opens the root screen first, then the note.
     */
    private static void bindOpenNoteIntent(RemoteViews remoteViews, String str, Note note, int i) {
        Intent intent = new Intent(App.getContext(), RootActivity.class);
        // The value is NEW_TASK together with CLEAR_TASK, so the back stack is rebuilt from the
        // root screen.
        intent.addFlags(268468224);
        Intent intent2 = new Intent(App.getContext(), NoteDetailActivity.class);
        intent2.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", str);
        intent2.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", note.getRubricId());
        remoteViews.setOnClickPendingIntent(R.id.edit_note_widget_iv, PendingIntent.getActivities(App.getContext(), i, new Intent[]{intent, intent2}, 268435456));
    }

    static boolean bindListAdapter(RemoteViews remoteViews, Context context, int i) {
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra("appWidgetId", i);
        // A random suffix makes each intent's data unique, so the system does not reuse a cached
        // adapter factory for another widget.
        intent.setData(Uri.parse(intent.toUri(1).concat(UUID.randomUUID().toString())));
        remoteViews.setRemoteAdapter(R.id.lvList, intent);
        return true;
    }

    static void bindEmptyView(RemoteViews remoteViews, Context context, int i) {
    }

    /**
     * The share button sends a broadcast back to this provider. onReceive handles it by the action
     * string, which must match exactly, ignoring case.
     */
    private static void bindShareIntent(RemoteViews remoteViews, Note note, int i) {
        Intent intent = new Intent(App.getContext(), WidgetListProvider.class);
        intent.setAction("com.brinotro.bloknot2.adapters.share");
        intent.addFlags(268435456);
        intent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", note.getNoteId());
        remoteViews.setOnClickPendingIntent(R.id.share_note_widget_iv, PendingIntent.getBroadcast(App.getContext(), i, intent, 268435456));
    }

    /**
     * The update is skipped when no note is stored for this widget, or when the stored note no
     * longer exists, so the widget keeps its previous views.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int i) {
        WtfLogger.log("WIDGET updateWidget " + i);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_single_note);
        SharedPreferences sharedPreferences = context.getSharedPreferences("WIDGET_PREF", 0);
        String string = sharedPreferences.getString("WIDGET_NOTE_ID" + i, null);
        if (string == null) {
            return;
        }
        // Defaults to the yellow colour when no colour has been saved for this widget.
        int i2 = sharedPreferences.getInt("WIDGET_COLOR_MAIN" + i, ContextCompat.getColor(App.getContext(), R.color.vl_yellow));
        Note noteByCreatedAt = DbHandler.getInstance(App.getContext()).getNoteByCreatedAt(string);
        if (noteByCreatedAt == null) {
            return;
        }
        remoteViews.setInt(R.id.container_widget_rl, "setBackgroundColor", i2);
        bindListAdapter(remoteViews, context, i);
        bindEmptyView(remoteViews, context, i);
        bindShareIntent(remoteViews, noteByCreatedAt, i);
        bindOpenNoteIntent(remoteViews, string, noteByCreatedAt, i);
        // The list data is invalidated before the views are pushed, so the list reloads its rows.
        appWidgetManager.notifyAppWidgetViewDataChanged(i, R.id.lvList);
        appWidgetManager.updateAppWidget(i, remoteViews);
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onDeleted(Context context, int[] iArr) {
        WtfLogger.log("Widget onDeleted");
        super.onDeleted(context, iArr);
        // Removes every key stored for each deleted widget, including colour keys that this class
        // never reads.
        SharedPreferences.Editor edit = context.getSharedPreferences("WIDGET_PREF", 0).edit();
        for (int i : iArr) {
            edit.remove("WIDGET_NOTE_ID" + i);
            edit.remove("WIDGET_COLOR" + i);
            edit.remove("WIDGET_COLOR_MAIN" + i);
            edit.remove("WIDGET_COLOR_TEXT" + i);
        }
        edit.commit();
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
        // The base class runs first, so it can dispatch the standard widget actions to onUpdate
        // and onDeleted.
        super.onReceive(context, intent);
        WtfLogger.log("Widget onReceive with action \n" + intent.getAction());
        // A broadcast with no action would throw here.
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.adapters.share")) {
            int intExtra = intent.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1);
            if (intExtra == -1) {
                return;
            }
            // The share text is built from the note and its checklist items, which are found by
            // the note's creation date.
            Note draft = DbHandler.getInstance(App.getContext()).getNote(intExtra);
            if (draft == null) {
                return;
            }
            List<ChecklistItem> searchNotes = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(draft.getDateCreatedAt());
            try {
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.TEXT", NoteUtils.buildNoteText(draft, searchNotes));
                intent2.setFlags(268435456);
                // The chooser is started from a non-activity context, so it needs the NEW_TASK
                // flag (268435456) too. Failures are ignored.
                App.getContext().startActivity(Intent.createChooser(intent2, "My notepad").addFlags(268435456));
            } catch (Exception unused) {
            }
        }
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.adapters.itemonclick")) {
            int intExtra2 = intent.getIntExtra("item_position", -1);
            if (intExtra2 != -1) {
                WtfLogger.log("Clicked on item " + intExtra2);
            }
        }
        if (intent.getAction().equalsIgnoreCase("com.brinotro.bloknot2.UPDATE_SINGLE_WIDGET")) {
            WtfLogger.log("onReceive! Update all widgets!!!");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(App.getContext());
            // Refreshes every instance of this widget, not only the one that sent the broadcast.
            for (int i : appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(), WidgetListProvider.class))) {
                WtfLogger.log("Update widget with id: " + i);
                updateWidget(context, AppWidgetManager.getInstance(context), i);
            }
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        super.onUpdate(context, appWidgetManager, iArr);
        WtfLogger.log("Widget onUpdate");
        for (int i : iArr) {
            updateWidget(context, appWidgetManager, i);
        }
    }
}
