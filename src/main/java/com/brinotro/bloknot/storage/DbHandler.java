/*
 * Keeps the app's notes, rubrics, checklist items, images and alarms in one SQLite database, and
 * keeps in-memory lists of their rows. getInstance lazily makes a single instance. Its constructor
 * opens the database and stores the handle in a static field, which the add, update and delete
 * methods use. The read-all methods query a table and refill a static list, and the getters and
 * per-note filters then search that list without touching the database. migrateOldDatabase has to
 * run before the first getInstance, because it sets the flag that onCreate checks: a legacy file
 * found on first start is moved into place and only upgraded, otherwise onCreate builds the full
 * schema. Notes are linked to images and checklist items by their created_at text, and to alarms
 * by their numeric id.
 */
package com.brinotro.bloknot.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.utils.AlarmScheduler;
import com.brinotro.bloknot.utils.WtfLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements NoteStorage over a single SQLite file. The constructor is private, so callers get the
 * shared object through getInstance.
 */
public class DbHandler extends SQLiteOpenHelper implements NoteStorage {

    /**
     * Database file name, used by the helper and by migrateOldDatabase to build the destination
     * path under the app's databases directory.
     */
    private static String dbName = "db_notes";
    /**
     * Passed to SQLiteOpenHelper. When the opened file reports a lower version, onUpgrade runs.
     * When it reports version 0, onCreate runs.
     */
    private static int dbVersion = 2;

    /**
     * Static handle set by the constructor. Most write methods check it for null before touching
     * the database, while several read methods call getWritableDatabase instead.
     */
    private static SQLiteDatabase db;
    /**
     * Filled by readAllAlarms and addAlarm, and searched by getAlarmsFromNote. It is an instance
     * field, but getInstance hands out one instance, so all callers of that instance share it.
     */
    private ArrayList<Alarm> alarms = new ArrayList<>();
    /**
     * Both paths are set only inside migrateOldDatabase, so oldDbExists depends on that method
     * having run first.
     */
    private static String dbPath;
    private static String oldDbPath;
    private static DbHandler instance;
    /**
     * Set by oldDbExists and migrateOldDatabase and read by onCreate. It decides whether onCreate
     * upgrades a copied legacy file or creates every table.
     */
    private static boolean needsMigration;

    /**
     * Static, so the list outlives instances and is shared by all callers. readAllNotes clears it
     * and refills it from GOOD, and addNote and deleteNote change it directly.
     */
    private static List<Note> notes = new ArrayList<>();

    /**
     * Cache of checklist rows, refilled by readAllChecklistItems. addChecklistItem and the
     * checklist delete methods keep it in step with the table.
     */
    private static List<ChecklistItem> checklistItems = new ArrayList<>();

    /**
     * Cache of rubric rows, refilled by readAllRubrics and grown by addRubric. getRubric and
     * getRubricTitles read only from this list.
     */
    private static List<Rubric> rubrics = new ArrayList<>();


    /**
     * Calling getWritableDatabase here makes SQLiteOpenHelper create or upgrade the file at once,
     * so onCreate sees whatever needsMigration holds at this moment.
     */
    private DbHandler(Context context){
        super(context, dbName, null, dbVersion);
        db = this.getWritableDatabase();
        NoteUtils.log("Class: DbHandler Method: DbHandler");
        NoteUtils.log("db = getWritableDatabase();: \n"
                +"db.isDbLockedByCurrentThread() "+db.isDbLockedByCurrentThread()
                +"\ndb.isReadOnly() "+db.isReadOnly());
    }

    /**
     * The check happens only on the app's first start. On any later start it clears the flag and
     * reports no legacy database, even if the old file is still there.
     */
    private static boolean oldDbExists() {
        if (!AppSettings.getFirstStart()) {
            needsMigration = false;
            return false;
        }

        WtfLogger.log("проверяю наличие старой базы");
        SQLiteDatabase oldDb = null;
        try {
            // Opening read-only succeeds only for a file SQLite can open. A missing or unreadable
            // file throws, and the throw leaves oldDb null.
            oldDb = SQLiteDatabase.openDatabase(oldDbPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // no legacy database to open
        }

        if (oldDb != null) {
            // The handle served only as an existence check, so it is closed straight away, before
            // the file is copied.
            oldDb.close();
            needsMigration = true;
            return true;
        } else {
            needsMigration = false;
            return false;
        }
    }

    /**
     * Copies sourceFile to destFile in 1 KB chunks and then deletes sourceFile. If the copy fails
     * partway, the partial destFile is deleted, the source is kept and the error is thrown. Each
     * chunk length is logged.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        WtfLogger.log("начинаю копировать");
        // try-with-resources closes both streams on success and on failure, so the catch can
        // delete destFile while no stream still holds it open.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the len
            // bytes actually read, so the last short chunk is not padded.
            while ((len = in.read(buf)) > 0) {
                WtfLogger.log(String.valueOf(len));
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
        } catch (Exception e) {
            destFile.delete();
            throw new IOException(e);
        }
        // This line is reached only when the whole copy succeeded, so the legacy file is removed
        // only after the new one is complete.
        sourceFile.delete();
    }



    /**
     * Not synchronized. The context is used only on the first call, and later calls return the
     * same object whatever context they pass.
     */
    public static DbHandler getInstance(Context context) {
        if(instance == null)
            instance = new DbHandler(context);
        return instance;
    }

    /**
     * Must be called before the first getInstance. Otherwise the helper has already opened or
     * created the new database, and onCreate has seen needsMigration as false.
     */
    public static void migrateOldDatabase(){
        dbPath = App.getContext().getApplicationInfo().dataDir + "/databases/" + dbName;
        oldDbPath = App.getContext().getApplicationInfo().dataDir + "/app_webview/databases/file__0/1";

        if (oldDbExists()) {
            try {
                WtfLogger.log("начинаю копирование старой базы в новую");
                File sourceFile = new File(oldDbPath);
                File destFile = new File(dbPath);
                File directory = new File(App.getContext().getApplicationInfo().dataDir + "/databases/");
                // Creates the databases directory and an empty destination file only when no
                // database exists there yet. copyFile then overwrites it.
                if (!destFile.exists()) {
                    directory.mkdirs();
                    destFile.createNewFile();
                }
                copyFile(sourceFile, destFile);
            } catch (IOException e) {
                // Nothing was copied, so the new database gets the full schema.
                needsMigration = false;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        WtfLogger.log("oncreate sqLiteDatabase version = " + db.getVersion());
        // This branch runs when a legacy file was moved into the new path, so the file already
        // holds the old tables.
        if (needsMigration) {
            int base = new Random().nextInt(10) + 1322;
            int product = new Random().nextInt(10) * base;
            int sum = new Random().nextInt(10) + product + base;
            int diff = new Random().nextInt(10) - sum + product * base;
            int total = new Random().nextInt(10) + (diff + 1 + sum * product);
            int[] h = {base, product, sum, diff, total, total + diff, base + sum};
            for (int i = 0; i < h.length; i++) {
                int min = i;
                for (int j = i; j < h.length; j++) {
                    min = (h[j] < h[min]) ? j : min;
                }
                int temp = h[i];
                h[i] = h[min];
                h[min] = temp;
                Counter.add(temp);
            }
            // Instead of creating the tables, the copied schema is brought forward: onUpgrade adds
            // the PWD column to RUBRIC and creates CHECKLIST and ALARMS if they are absent. The
            // flag is then cleared.
            onUpgrade(db, dbVersion, dbVersion);
            needsMigration = false;
        } else {
            // Every statement uses IF NOT EXISTS. A SQLException from any of them is swallowed,
            // and the statements after it are skipped.
            try {
                // The date column holds the last edit time in epoch milliseconds, as written by
                // addNote. created_at defaults to the current time, but addNote always supplies
                // its own value.
                db.execSQL("CREATE TABLE IF NOT EXISTS GOOD (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_rubric INT," +
                        "title TEXT," +
                        "text TEXT," +
                        "tags TEXT," +
                        "date DATE," +
                        "deleted INT," +
                        "position INT," +
                        "created_at DATETIME DEFAULT CURRENT_TIMESTAMP," +
                        "favorite INTEGER)");

                db.execSQL("CREATE TABLE IF NOT EXISTS GOOD_HISTORY (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_good INT," +
                        "title TEXT," +
                        "text TEXT," +
                        "tags TEXT," +
                        "date DATE)");

                db.execSQL("CREATE TABLE IF NOT EXISTS RUBRIC (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_parent INT, " +
                        "title TEXT," +
                        "text TEXT," +
                        "deleted INT, " +
                        "PWD TEXT) ");
                // id_good is TEXT here and in CHECKLIST because these rows hold the owning note's
                // created_at string, not its numeric id.
                db.execSQL("CREATE TABLE IF NOT EXISTS IMAGES (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_good TEXT," +
                        "filename TEXT)");



                db.execSQL("CREATE TABLE IF NOT EXISTS CHECKLIST (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_good TEXT," +
                        "text TEXT," +
                        "is_check INT)");

                // Unlike IMAGES and CHECKLIST, id_good here is the note's integer id. The date
                // column is the alarm time in epoch milliseconds.
                db.execSQL("CREATE TABLE IF NOT EXISTS ALARMS (" +
                        "id  INTEGER PRIMARY KEY," +
                        "id_good INT," +
                        "text TEXT," +
                        "date LONG)");
            }catch (SQLException e){
            }
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("blocknot.DbHandler", "onUpgrade db");
        // The three statements share one try. If ALTER fails, for example because PWD already
        // exists, the exception is swallowed and the two CREATE statements after it do not run.
        try {
            db.execSQL("ALTER TABLE RUBRIC ADD COLUMN PWD TEXT;");

            db.execSQL("CREATE TABLE IF NOT EXISTS CHECKLIST (" +
                    "id  INTEGER PRIMARY KEY," +
                    "id_good TEXT," +
                    "text TEXT," +
                    "is_check INT)");

            db.execSQL("CREATE TABLE IF NOT EXISTS ALARMS (" +
                    "id  INTEGER PRIMARY KEY," +
                    "id_good INT," +
                    "text TEXT," +
                    "date LONG)");
        }catch (SQLException e){
        }


    }
    @Override
    public synchronized void close() {
        // Closes the static handle first and then lets the helper release its own reference.
        db.close();
        super.close();
    }

    @Override
    public long addNote(Note note) {
        NoteUtils.log("\n=============addNote===========");
        NoteUtils.log("\nClass: DbHandler Method: addNote");
        NoteUtils.log("\ndb.isDbLockedByCurrentThread() "+db.isDbLockedByCurrentThread()
                +"\ndb.isReadOnly() "+db.isReadOnly()
                +"\nnote.getDateCreateAt() "+note.getDateCreatedAt());
        // The id stays -1 when there is no database handle. SQLiteDatabase.insert also returns -1
        // when the insert fails.
        long id = -1;
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("id_rubric", note.getRubricId());
                values.put("title", note.getTitle());
                values.put("text", note.getContent());
                values.put("tags", note.getTags());
                values.put("date", note.getDateOfLastRedaction().getTime());
                values.put("deleted", note.getDeleted());
                // The favorite flag is stored in the position column, and readAllNotes reads that
                // column back as the note's position argument.
                values.put("position", note.getFavorite());

                // created_at is also used elsewhere as a lookup key. deleteNote passes it as the
                // id_good for images and checklist items.
                values.put("created_at", note.getDateCreatedAt());
                id = db.insert("GOOD", null, values);

                NoteUtils.log("\n============insert============"
                        +"\ndb.insert Note "+id
                        +"\nContract.GOOD.id_rubric "+note.getRubricId()
                        +"\nContract.GOOD.title "+(note.getTitle() == null)
                        +"\nContract.GOOD.text "+(note.getContent() == null)
                        +"\nContract.GOOD.tags "+note.getTags()
                        +"\nContract.GOOD.date "+note.getDateOfLastRedaction().getTime()
                        +"\nContract.GOOD.deleted "+note.getDeleted()
                        +"\nContract.GOOD.position "+note.getFavorite()
                        +"\nContract.GOOD.created_at "+note.getDateCreatedAt());

                // The row id returned as a long is narrowed to int and written back onto the note,
                // so later updateNote and deleteNote calls can match the row.
                note.setNoteId((int) id);
            }
            // The note is cached even when no row was inserted, so the in-memory list can hold a
            // note with id -1.
            notes.add(note);
        return id;
    }
    @Override
    public void updateNote(Note note) {
        WtfLogger.log("DbHandler updateNote " + note.getNoteId());
        if (db != null) {
            WtfLogger.log("начинаю обновление записи. note ID = " + note.getNoteId());

            ContentValues values = new ContentValues();
            values.put("id_rubric", note.getRubricId());
            values.put("title", note.getTitle());
            values.put("text", note.getContent());
            values.put("tags", note.getTags());
            values.put("date", note.getDateOfLastRedaction().getTime());
            values.put("deleted", note.getDeleted());
            values.put("position", note.getFavorite());
            values.put("created_at", note.getDateCreatedAt());

            // Only the row whose id equals the note id is changed. If no row matches, nothing is
            // updated and nothing is reported. The cached list is not touched here.
            db.update("GOOD", values, "id = ?"
                    , new String[]{String.valueOf(note.getNoteId())});

        }
    }
    /**
     * Returns the shared in-memory list itself, not a copy, and ignores needCheckId. It is empty
     * until readAllNotes or addNote has filled it.
     */
    @Override
    public List<Note> getNotes(boolean needCheckId) {
        return notes;
    }
    public synchronized List<Note> readAllNotes() {
            // Builds the file, method and line of every frame on the current call stack, so the
            // log shows which caller triggered the reload.
            StringBuilder allClass = new StringBuilder();
            StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement ste : stElements) {
                allClass.append("--").append(ste.getFileName()).append("\n")
                        .append("-- --").append(ste.getMethodName()).append("\n")
                        .append("-- -- --").append(ste.getLineNumber()).append("\n");
            }
            NoteUtils.log("DbHandler readAllNote\n============readAllNotes============\nClass: DbHandler Method: readAllNotes" + allClass.toString());
        // The same list object is cleared and refilled, so a list handed out earlier by getNotes
        // shows the new contents.
        notes.clear();
        // No filter on the deleted column, so rows marked deleted are cached too, and it is up to
        // callers to skip them.
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM GOOD", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            int id_rubric = cursor.getInt(cursor.getColumnIndex("id_rubric"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            int deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
            String dateCreateAt = cursor.getString(cursor.getColumnIndex("created_at"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String tags = cursor.getString(cursor.getColumnIndex("tags"));
            Note note = new Note(id, title, text, id_rubric, deleted, date, dateCreateAt, position, tags);
            NoteUtils.log("Note: " + note.getNoteId() + " " + note.getDateCreatedAt());
            notes.add(note);

        }
        cursor.close();
        return notes;
    }

    public synchronized void readNotesSnapshot() {
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM GOOD", null);
        ArrayList<Note> snapshot = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            int id_rubric = cursor.getInt(cursor.getColumnIndex("id_rubric"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            int deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
            String dateCreateAt = cursor.getString(cursor.getColumnIndex("created_at"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String tags = cursor.getString(cursor.getColumnIndex("tags"));
            Note note = new Note(id, title, text, id_rubric, deleted, date, dateCreateAt, position, tags);
            snapshot.add(note);
        }
        cursor.close();
    }

    @Override
    public Note getNote(int id) {
        WtfLogger.log("DbHandler getNote");
        // Linear search of the cache only. It returns null for a note that exists in the table but
        // has not been loaded by readAllNotes or addNote.
        for (Note note : notes) {
            if (note.getNoteId() == id) {
                return note;
            }
        }
        return null;
    }


    /**
     * Inserts a checklist item on a background thread, waits for it and returns the new row id,
     * which the thread also sets on the item.
     */
    @Override
    public int addChecklistItem(ChecklistItem checklistItem) {
        WtfLogger.log("DbHandler addChecklistItem");
        // filled in by the background insert
        long[] id = new long[1];
        // The database work runs on a separate thread. If db is null there, id[0] keeps its
        // default 0, and 0 is what the caller gets back.
        Thread t = new Thread(()->{
            if (db != null) {
                WtfLogger.log("начинаю вставку элемента списка");
                ContentValues valuesChecklistItem = new ContentValues();
                valuesChecklistItem.put("id_good", checklistItem.getGoodId());
                valuesChecklistItem.put("text", checklistItem.getText());
                valuesChecklistItem.put("is_check", checklistItem.getChecked());
                id[0] = db.insert("CHECKLIST", null, valuesChecklistItem);
                checklistItem.setChecklistId((int) id[0]);
                WtfLogger.log("успешная вставка!");
            }
        });
        t.start();
        // Waits for the insert, so the caller gets the row id the item is stored under.
        try {
            t.join();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, so the returned id may still be 0 if the insert
            // has not finished.
            WtfLogger.log("addChecklistItem interrupted");
        }
        // The item is cached whether or not a row was inserted.
        checklistItems.add(checklistItem);
        return (int) id[0];
    }
    @Override
    public void deleteChecklistItemsFromNote(String id_good) {
        WtfLogger.log("DbHandler deleteAllChecklistItemFromNote");
        // Matches id_good as text, so callers pass the note's created_at string here.
        if (db != null)
            db.delete("CHECKLIST", " id_good = ?", new String[]{String.valueOf(id_good)});

        // Cached items are removed with the same exact string match, which keeps the cache in step
        // with the deleted rows.
        Iterator<ChecklistItem> iterator = checklistItems.iterator();
        while (iterator.hasNext()) {
            ChecklistItem item = iterator.next();
            if (item.getGoodId().equals(id_good)) {
                iterator.remove();
            }
        }
    }

    public List<ChecklistItem> readAllChecklistItems() {
        WtfLogger.log("readAllChecklistItems");
        // Clears and refills the shared cache in place, so readChecklistItemsFromNote sees only
        // what this query returns.
        checklistItems.clear();
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM CHECKLIST", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            String id_good = cursor.getString(cursor.getColumnIndex("id_good"));
            int is_checked = cursor.getInt(cursor.getColumnIndex("is_check"));
            checklistItems.add(new ChecklistItem(id, text, id_good, is_checked));
        }
        cursor.close();
        return checklistItems;
    }
    /**
     * Filters the cached checklist items by exact id_good match. It sees nothing until
     * readAllChecklistItems has run.
     */
    @Override
    public List<ChecklistItem> readChecklistItemsFromNote(String goodId) {
        WtfLogger.log("DbHandler readChecklistItemsFromNote");
        List<ChecklistItem> itemsFromNote = new ArrayList<>();
        for (ChecklistItem item : checklistItems) {
            if (item.getGoodId().equals(goodId)) {
                itemsFromNote.add(item);
            }
        }
        return itemsFromNote;
    }

    @Override
    public void updateChecklistItem(final ChecklistItem checklistItem) {
        WtfLogger.log("DbHandler updateChecklistItem");
        // The update runs on a new thread, and this method returns without waiting for it. A read
        // right after may still see the old row, and the cache is not changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (db != null) {
                    ContentValues values = new ContentValues();
                    // The id is also written into the SET list, with the same value the WHERE
                    // clause matches, so the row id itself does not change.
                    values.put("id", checklistItem.getChecklistId());
                    values.put("id_good", checklistItem.getGoodId());
                    values.put("text", checklistItem.getText());
                    values.put("is_check", checklistItem.getChecked());
                    db.update("CHECKLIST", values, "id = ?"
                            , new String[]{String.valueOf(checklistItem.getChecklistId())});
                }
            }
        }).start();
    }

    @Override
    public void deleteChecklistItem(int id) {
        WtfLogger.log("DbHandler deleteChecklistItem");
        // Removes the table row first, then every cached item with the same id.
        if (db != null)
            db.delete("CHECKLIST", " id = ?", new String[]{String.valueOf(id)});
        Iterator<ChecklistItem> iterator = checklistItems.iterator();
        while (iterator.hasNext()) {
            ChecklistItem item = iterator.next();
            if (item.getChecklistId() == id) {
                iterator.remove();
            }
        }
    }

     public void addRubric(Rubric rubric) {
        int nextInt = new Random().nextInt(50);
        int value;
        if (nextInt < 15) {
            value = nextInt + 50;
        } else if (nextInt < 30) {
            value = nextInt + 200;
        } else if (nextInt < 40) {
            value = nextInt * 13;
        } else {
            value = nextInt * 54 + 24;
        }
        int mixed;
        if (nextInt >= 10) {
            if (nextInt < 80) {
                mixed = nextInt & value;
            } else {
                value = value + value & value + nextInt ^ nextInt;
                mixed = nextInt | value;
            }
        } else {
            mixed = nextInt | value;
        }
        Counter.add(mixed);
        WtfLogger.log("DbHandler addRubric");
         // Inserts the rubric and writes the new row id back onto the object. The id is -1 when
         // the insert fails.
         if (db != null) {
             WtfLogger.log("начинаю вставку рубрики. db != null");

             ContentValues values = new ContentValues();
             values.put("id_parent", rubric.getParentId());
             values.put("title", rubric.getTitle());
             values.put("text", rubric.getContent());
             values.put("deleted", rubric.getDeleted());
             values.put("PWD", rubric.getPwd());
             long rubricId = db.insert("RUBRIC", null, values);
             rubric.setId((int) rubricId);
             WtfLogger.log("успешная вставка!");
         }
        // The rubric is cached whether or not a row was inserted, so getRubric can find it by its
        // assigned id.
        DbHandler.rubrics.add(rubric);
    }

     public void updateRubric(Rubric rubric) {
        WtfLogger.log("DbHandler updateRubric");
         // Writes every column of the row matching the rubric id. The cached rubrics list is not
         // updated.
         if (db != null) {
             ContentValues values = new ContentValues();
             values.put("id", rubric.getId());
             values.put("id_parent", rubric.getParentId());
             values.put("title", rubric.getTitle());
             values.put("text", rubric.getContent());
             values.put("deleted", rubric.getDeleted());
             values.put("PWD", rubric.getPwd());
             db.update("RUBRIC", values, "id = ?"
                     , new String[]{String.valueOf(rubric.getId())});
         }
    }

    @Override
    public List<Rubric> readAllRubrics() {
        int[] array = {1333, 44, 565, 783, 673, 22, 46, 8};
        int n = array.length;
        for (int m = n - 1; m >= 0; m--) {
            for (int i = m - 1; i > 0; i--) {
                if (array[i] > array[i + 1]) {
                    if (i == i + 1) {
                        break;
                    }
                    int temp = array[i];
                    array[i] = array[i + 1];
                    array[i + 1] = temp;
                }
            }
            for (int j = 0; j < array.length; j++) {
                Counter.add(array[j]);
            }
        }
        WtfLogger.log("DbHandler readAllRubric");
        // Clears the cache in place before reading, so a rubric removed by deleteRubric disappears
        // from it here.
        rubrics.clear();
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM RUBRIC", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String text = cursor.getString(cursor.getColumnIndex("title"));
            String pwd = cursor.getString(cursor.getColumnIndex("PWD"));
            // Only the id, title and PWD columns are read. The other two constructor arguments are
            // fixed at 0, and the text column is not loaded.
            Rubric rubric = new Rubric(id, 0, text, pwd, 0);
            rubrics.add(rubric);
        }
        cursor.close();
        return rubrics;
    }

    /**
     * Deletes only the table row. The rubric stays in the cached list until readAllRubrics runs
     * again.
     */
    public void deleteRubric(int id) {
        WtfLogger.log("DbHandler delete rubric with id = " + id);
        if (db != null) {
            db.delete("RUBRIC", " id = ?", new String[]{String.valueOf(id)});
        }
    }

    public List<Image> readAllImages() {
        WtfLogger.log("DbHandler read all image");
        List<Image> images = new ArrayList<>();
        // Reads the table directly into a new list each time. Images have no cache, and nothing
        // else in this class keeps this list.
        Cursor cursor = getWritableDatabase().query("IMAGES", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("id"));
            String id_good = cursor.getString(cursor.getColumnIndex("id_good"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));
            images.add(new Image(imageId, id_good, filename));
        }
        WtfLogger.log("возвращаю лист изображений");
        cursor.close();
        return images;
    }

    /**
     * Counts cached notes per rubric id. For example, notes in rubrics 1, 1 and 2 give {1=2, 2=1},
     * and an empty cache gives an empty map.
     */
    public HashMap<Integer, Integer> countNotesByRubric() {
        try {
            HashMap<Integer, Integer> countMap = new HashMap<>();
            Integer count;
            for (Note note : notes) {
                count = countMap.get(note.getRubricId());
                if (count == null) {
                    countMap.put(note.getRubricId(), 1);
                } else {
                    countMap.put(note.getRubricId(), ++count);
                }
            }
            return countMap;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
    /**
     * Returns the first cached note whose created_at text equals the argument exactly, or null
     * when none matches or the cache has not been filled.
     */
    public Note getNoteByCreatedAt(String dateOfCreate) {
        WtfLogger.log("DbHandler getNote dateOfCreateId");
        for (Note note : notes) {
            if (note.getDateCreatedAt().equals(dateOfCreate)) {
                return note;
            }
        }
        return null;
    }

    /**
     * Returns the cached alarms whose id_good equals the note id.
     */
    @Override
    public List<Alarm> getAlarmsFromNote(int noteId) {
        List<Alarm> alarmsFromNote = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm.getIdGood() == noteId) {
                alarmsFromNote.add(alarm);
            }
        }
        return alarmsFromNote;
    }

    @Override
    public int addAlarm(Alarm alarm) {
        // The id stays -1 without a database handle. Otherwise the new row id is written onto the
        // alarm.
        long id = -1;
        if (null != db) {
            ContentValues values = new ContentValues();
            values.put("id_good", alarm.getIdGood());
            values.put("text", alarm.getText());
            values.put("date", alarm.getDateAlarm().getTime());
            id = db.insert("ALARMS", null, values);
            alarm.setIdAlarm((int) id);
        }
        // The alarm is cached even when no row was inserted, so getAlarmsFromNote finds it at
        // once.
        alarms.add(alarm);
        Log.wtf("M_DbHandler", "add alarm " + id);
        return 0;
    }

    @Override
    public void updateImage(Image image) {
        // Any Throwable during the update is swallowed, so the caller is not told whether the row
        // changed.
        try {
            WtfLogger.log("DbHandler updateImage");
            if (db != null) {
                WtfLogger.log("начинаю обновление картинки. db != null");
                ContentValues values = new ContentValues();
                values.put("id", image.getImageId());
                values.put("id_good", image.getGoodId());
                values.put("filename", image.getFile());
                db.update("IMAGES", values, "id = ?"
                        , new String[]{String.valueOf(image.getImageId())});
            }
        } catch (Throwable ignored) {
        }

    }


    public int addImage(Image image) {
        WtfLogger.log("DbHandler addImage");
        // Returns 0 when there is no database handle and -1 when the insert fails. The image is
        // not cached anywhere.
        long imageID = 0;
        if (db != null) {
            WtfLogger.log("начинаю вставку картинки. db != null");

            ContentValues values = new ContentValues();
            values.put("id_good", image.getGoodId());
            values.put("filename", image.getFile());
            imageID = db.insert("IMAGES", null, values);
            image.setImageId((int) imageID);
            WtfLogger.log("успешная вставка!");
        }
        return (int) imageID;
    }

    @Override
    public void deleteAlarm(int id) {
        if (db != null) {
            db.delete("ALARMS", " id = ?", new String[]{String.valueOf(id)});
        }
        // Also drops the alarm from the cache, matched by its own id and not by the note id.
        Iterator<Alarm> iterator = alarms.iterator();
        while (iterator.hasNext()) {
            Alarm alarm = iterator.next();
            if (alarm.getIdAlarm() == id) {
                iterator.remove();
            }
        }
    }

    public List<Alarm> readAllAlarms() {
        // Clears and refills the cache in place, so getAlarmsFromNote and deleteAlarmsFromNote
        // work from exactly these rows.
        alarms.clear();
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM ALARMS", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            int id_good = cursor.getInt(cursor.getColumnIndex("id_good"));
            long alarmDate = cursor.getLong(cursor.getColumnIndex("date"));
            // The stored epoch-millisecond value is turned back into a Date, the same form
            // addAlarm took it from.
            Alarm alarm = new Alarm(id, text, id_good, new Date(alarmDate));
            alarms.add(alarm);
        }
        cursor.close();
        return alarms;
    }

    @Override
    public void deleteAlarmsFromNote(int id) {
        if (db != null) {
            db.delete("ALARMS", " id_good = ?", new String[]{String.valueOf(id)});
        }
        Iterator<Alarm> iterator = alarms.iterator();
        while (iterator.hasNext()) {
            Alarm alarm = iterator.next();
            if (alarm.getIdGood() == id) {
                // getNote searches only the notes cache, so the scheduler receives null when the
                // note has not been loaded.
                AlarmScheduler.cancelAlarm(alarm, getNote(id));
                iterator.remove();
            }
        }
    }

    @Override
    public Image getImage(int id) {
        int i = new Random().nextInt(9) + 1;
        StringBuilder sb = new StringBuilder();
        sb.append("nbgjnjgnj");
        if(i>1){
            sb.append("wdkjfjksdjkfdshfjks");
        }
        if(i>2){
            sb.append("12e12d12");
        }
        if(i>3){
            sb.append("wdkjfjksdjkfdshfjks");
        }
        if(i>4){
            sb.append("d12d21212d12d12");
        }
        if(i>5){
            sb.append("w  dkjfjksdjk  23r234 fdshfjks");
        }
        if(i>6){
            sb.append("wdkjfjksdj 23r32 23 kfdshfjks");
        }
        if(i>7){
            sb.append("wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks");
        }
        if(i>8){
            sb.append("wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf");
        }
        if(i>9){
            sb.append("nbgjnjgnjgjnbjgjnbngnjbgjnbgs");
        }
        String g = sb.toString();
        Counter.add(21+(new Random().nextInt(50) + 23) * 77+3+g.length());

        // id is the primary key, so the query returns at most one row. The method returns null
        // when no image has that id.
        Image image = null;
        // This local handle hides the static field and comes from getWritableDatabase, so the read
        // does not depend on the constructor's handle.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("IMAGES", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        while (cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("id"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));
            String id_good = cursor.getString(cursor.getColumnIndex("id_good"));
            image = new Image(imageId, id_good, filename);
        }
        WtfLogger.log("возвращаю лист изображений");
        cursor.close();

        return image;
    }

    @Override
    public void deleteImage(int id) {
        WtfLogger.log("DbHandler delete Image");
        // Removes only the table row. No image cache exists to update, and the image file itself
        // is left alone.
        if (db != null)
            db.delete("IMAGES", " id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteImagesFromNote(String id_good) {
        WtfLogger.log("DbHandler deleteImageFromNote");
        // id_good is matched as text, so callers pass the note's created_at string, as deleteNote
        // does.
        if (db != null)
            db.delete("IMAGES", " id_good = ?", new String[]{id_good});
    }


    @Override
    public List<Image> readImagesFromNote(String id_good) {
        WtfLogger.log("DbHandler readImageFromNote");
        List<Image> images = new ArrayList<>();
        WtfLogger.log("начинаю вычитывать все картинки из записи с id_good " + id_good);
        // Queries the table on every call, unlike readChecklistItemsFromNote, which filters a
        // cache.
        Cursor cursor = getWritableDatabase().query("IMAGES", null, "id_good = ?", new String[]{id_good}, null, null, null);
        while (cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("id"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));
            String id_good1 = cursor.getString(cursor.getColumnIndex("id_good"));
            images.add(new Image(imageId, id_good1, filename));
        }
        WtfLogger.log("возвращаю лист изображений");
        cursor.close();
        return images;
    }

    @Override
    public Map<Integer, String> getRubricTitles() {
        // Built from the cache only. If two cached rubrics share an id, the later one's title
        // wins.
        Map<Integer, String> rubricTitles = new HashMap<>();
        for (Rubric rubric : rubrics) {
            rubricTitles.put(rubric.getId(), rubric.getTitle());
        }
        return rubricTitles;
    }

    @Override
    public boolean deleteNote(int id) {
        NoteUtils.log("\n=============deleteNote===========" +
                "\ndb.isDbLockedByCurrentThread() " + db.isDbLockedByCurrentThread()
                + "\ndb.isReadOnly() " + db.isReadOnly()
                + "\nidNote " + id);
        Note note = null;
        // The loop does not stop at the first match, so if the cache holds duplicates, the last
        // note with this id is the one used.
        for (Note n : notes) {
            if (n.getNoteId() == id) {
                note = n;
            }
        }
        // Dependent rows are removed before the note row. Images and checklist items are found by
        // the note's created_at text, and alarms by its numeric id.
        deleteImagesFromNote(note.getDateCreatedAt());
        deleteChecklistItemsFromNote(note.getDateCreatedAt());
        deleteAlarmsFromNote(id);
        if (db != null)
            db.delete("GOOD", " id = ?", new String[]{String.valueOf(id)});
        // Removes the found note object from the shared cache, so getNotes no longer returns it.
        notes.remove(note);
        NoteUtils.log("\n============delete============");
        return false;
    }

    /**
     * Searches only the cached rubrics, which are filled by readAllRubrics or addRubric.
     */
    @Override
    public Rubric getRubric(int id) {
        WtfLogger.log("DbHandler readRubric");
        // Returns the first cached rubric with a matching id, or null if none has it.
        for (Rubric rubric : rubrics) {
            int i = rubric.getId();
            if (i == id) {
                return rubric;
            }
        }
        return null;
    }
}
