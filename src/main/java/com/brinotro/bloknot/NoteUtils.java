package com.brinotro.bloknot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.Toast;

import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Good;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class NoteUtils {

    /**
     * The form of GOOD.created_at as SQLite's CURRENT_TIMESTAMP writes it (UTC), so a key written
     * here parses back to the same instant.
     */
    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static void log(String message) {
        WtfLogger.log(message);
    }

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Ends the app's process after the double Back press. */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** True when a network connection is available. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reads the folders again from the database; a folder that no longer exists has no password. */
    public static Rubric getRubricById(int id) {
        for (Rubric rubric : DbHandler.getInstance(App.getContext()).readAllRubrics()) {
            if (rubric.getId() == id) {
                return rubric;
            }
        }
        return new Rubric(id, 0, "", "", 0);
    }

    public static Note goodToNote(Good good) {
        long date = System.currentTimeMillis();
        try {
            date = getDateFormat().parse(good.getDateChange()).getTime();
        } catch (ParseException | NullPointerException e) {
            WtfLogger.log("goodToNote: no date of change for " + good.getGoodId());
        }
        return new Note(good.getGoodId(), good.getTitle(), good.getText(), good.getRubricId(), 0, date, good.getCreatedAt(), 0, "");
    }

    /**
     * The note's title, content and checklist as plain text, in the form the list's share uses: each
     * part followed by " \n", each checklist line marked "+" when ticked and "-" when not.
     */
    public static String buildNoteText(Note note, List<ChecklistItem> checklist) {
        StringBuilder text = new StringBuilder();
        if (!note.getTitle().isEmpty()) text.append(note.getTitle()).append(" \n");
        if (!note.getContent().isEmpty()) text.append(note.getContent()).append(" \n");
        for (ChecklistItem item : checklist) {
            if (!item.getText().isEmpty()) text.append(item.getText()).append(item.getChecked() == 0 ? " -" : " +").append("\n");
        }
        return text.toString();
    }

    /** Asks WidgetListProvider to redraw every widget. */
    public static void refreshWidgets() {
        Intent intent = new Intent("com.brinotro.bloknot2.UPDATE_SINGLE_WIDGET");
        intent.setClass(App.getContext(), WidgetListProvider.class);
        App.getContext().sendBroadcast(intent);
    }

    /** The file path behind a file or media content URI, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                WtfLogger.log("getPathFromUri " + e);
            }
        }
        return null;
    }

    public static String readTextFromUri(Uri uri) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = App.getContext().getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(line);
            }
        } catch (Exception e) {
            WtfLogger.log("readTextFromUri " + e);
        }
        return text.toString();
    }

    public static Uri getRawResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /** Makes sure the app's data folder exists. */
    public static void handleDataDir(File dataDir) {
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
    }

    /** The folders unlocked with their password in this session. */
    public static class AppUtils {
        private static final Set<Integer> unlocked = new HashSet<>();

        public static void unlock(int rubricId) {
            unlocked.add(rubricId);
        }

        public static boolean isUnlocked(int rubricId) {
            return unlocked.contains(rubricId);
        }

        public static void lockAll() {
            unlocked.clear();
        }

        /** Folders stay unlocked when a note closes; only the exit (lockAll) ends the session. */
        public static void onNoteClosed() {
            WtfLogger.log("Note closed, unlocked folders: " + unlocked);
        }
    }

    public static class ThemeApplier {
        /** Colours the status bar with the theme's dark primary colour. */
        public static void applyTheme(Activity activity) {
            TypedValue value = new TypedValue();
            if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
                activity.getWindow().setStatusBarColor(value.data);
            }
        }
    }
}
