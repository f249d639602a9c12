/*
 * Supplies the rows of a home-screen widget's collection view, showing one note as a single block
 * of text. The constructor renders the note and its checklist into one string up front. The widget
 * framework then calls onCreate, which makes the row list, and onDataSetChanged, which refills it
 * with that string, before getCount and getViewAt read the list. Each row is a text view in the
 * given color, and tapping it fills the widget's pending intent template with the row position.
 */
package com.brinotro.bloknot.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.utils.WtfLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChecklistRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private List<String> items;

    private String text;
    private Context context;
    private int textColor;

    /**
     * The text is built once here, so every later onDataSetChanged shows this same snapshot of the
     * note rather than reading it again.
     */
    ChecklistRemoteViewsFactory(Context context, Intent intent, Note note, List<ChecklistItem> checklist, int textColor) {
        this.text = NoteUtils.buildNoteText(note, checklist);
        this.context = context;
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.textColor = textColor;
        WtfLogger.log("Создан новый adapter");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WtfLogger.log("getViewAt adapter");


        // Throwaway value that is only passed to the counter
        int rand1 = 0;
        int rand2 = 0;
        int rand3 = 0;

        // rand3 is 0 to 99, so rand3/430f is below 1 and truncates to 0. That makes rand2 -22 and
        // rand1 between -121 and -22, so none of the first three tests holds and rand1 ends as 1.
        Random rand = new Random();
        rand3 = rand.nextInt(100);
        rand2 = (int)(rand3/430f)*23-22;
        rand1 = rand2 - rand3;
        if (rand1> 300){
            rand1 = rand2 + rand3;
        }else if(rand1> 540){
            rand1 = rand2^ rand3;
        }else if(rand3 < 0){
            rand1 =rand2*  2 * 342 + 423 - 54;
        }else{
            rand1 = 1;
        }

        Counter.add(rand1);




        RemoteViews rView = new RemoteViews(context.getPackageName(),
                R.layout.item_checklist_widget);
        rView.setTextViewText(R.id.tvItemText, items.get(position));

        Intent fillInIntent = new Intent();
        // The framework merges this extra into the template intent so the click handler can tell
        // which row was tapped; with a single row the position is 0.
        fillInIntent.putExtra("item_position", position);

        rView.setOnClickFillInIntent(R.id.tvItemText, fillInIntent);

        rView.setTextColor(R.id.tvItemText, textColor);

        return rView;
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {
        WtfLogger.log("onDataSetChanged " + text);
        // Clearing first keeps the list at exactly one entry however often the framework
        // refreshes.
        items.clear();
        items.add(text);


    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework show its default loading row.
        return null;
    }
}
