/*
 * Checks the app's start-up data work. A first start seeds the three default folders exactly once.
 * A start that finds the old app's database copies it into db_notes, renames the built-in folders,
 * keeps user folders, relinks images and deletes the old file, and a later start does not repeat
 * any of this.
 */
package com.brinotro.bloknot;

import android.database.sqlite.SQLiteDatabase;

import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;

import org.acra.ACRA;
import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartupTest extends AppTest {

    @Test
    public void firstStartCreatesTheDefaultFoldersOnce() {
        // App.onCreate must already have set up ACRA by the time the test body runs.
        assertTrue(ACRA.isInitialised());
        List<Rubric> folders = db().readAllRubrics();
        assertEquals(3, folders.size());
        assertEquals("Recycle bin", folders.get(0).getTitle());
        assertEquals(1, folders.get(0).getId());
        assertEquals("Favorites", folders.get(1).getTitle());
        assertEquals("Other", folders.get(2).getTitle());
        assertEquals(3, folders.get(2).getId());

        // A second onCreate acts as a relaunch; the count stays 3, so the seeding must not run
        // twice.
        app().onCreate();
        assertEquals(3, db().readAllRubrics().size());
    }

    @Test
    public void legacyDatabaseIsCopiedAndUpgraded() throws Exception {
        // A fresh install as the old app left it: the first start's worker has ended, no database yet.
        joinAppThreads();
        // The first start's worker has been joined, so it cannot reopen the database after it is
        // closed here and its handle dropped.
        db().close();
        set(DbHandler.class, "instance", null);
        app().deleteDatabase("db_notes");
        // commit writes synchronously, so the flag is on disk before onCreate reads it.
        app().getSharedPreferences("PREFERENCES", 0).edit().putBoolean("bloknot.APP_FIRST_START", true).commit();
        File legacy = new File(app().getApplicationInfo().dataDir + "/app_webview/databases/file__0/1");
        legacy.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        old.execSQL("CREATE TABLE GOOD (id INTEGER PRIMARY KEY, id_rubric INT, title TEXT, text TEXT, tags TEXT, date LONG,"
                + " deleted INT, position INT, created_at DATETIME DEFAULT CURRENT_TIMESTAMP, favorite INT)");
        old.execSQL("CREATE TABLE GOOD_HISTORY (id INTEGER PRIMARY KEY, id_good INT, text TEXT)");
        old.execSQL("CREATE TABLE RUBRIC (id INTEGER PRIMARY KEY, id_parent INT, title TEXT, text TEXT, deleted INT)");
        old.execSQL("CREATE TABLE IMAGES (id INTEGER PRIMARY KEY, id_good TEXT, filename TEXT)");
        // Ids 1 to 3 carry old names that the copy replaces with the default names; id 4 is a user
        // folder that must survive unchanged.
        old.execSQL("INSERT INTO RUBRIC (id, id_parent, title, text, deleted) VALUES (1, 0, 'Trash', '', 0), (2, 0, 'Stars', '', 0), (3, 0, 'Misc', '', 0), (4, 0, 'Work', '', 0)");
        old.execSQL("INSERT INTO GOOD (id, id_rubric, title, text, tags, date, deleted, position, created_at)"
                + " VALUES (7, 4, 'Plan', 'for work', '', 0, 0, 0, '2019-05-01 10:00:00')");
        old.execSQL("INSERT INTO IMAGES (id, id_good, filename) VALUES (1, '7', '/photo.jpg')");
        old.close();

        app().onCreate();
        List<Rubric> folders = db().readAllRubrics();
        assertEquals("Recycle bin", folders.get(0).getTitle());
        assertEquals("Favorites", folders.get(1).getTitle());
        assertEquals("Other", folders.get(2).getTitle());
        assertEquals("Work", folders.get(3).getTitle());
        assertEquals("", folders.get(3).getPwd());
        // The image row's good id now holds its note's created_at text instead of the old numeric
        // id 7.
        assertEquals("2019-05-01 10:00:00", db().readAllImages().get(0).getGoodId());
        assertEquals(0, db().readAllChecklistItems().size());
        assertEquals(0, db().readAllAlarms().size());
        assertFalse(legacy.exists());

        // a later start does not repeat it
        folders.get(2).setTitle("Mine");
        // Renaming folder 3 and starting again shows the copy ran only once, because a second copy
        // would reset the name.
        db().updateRubric(folders.get(2));
        app().onCreate();
        assertEquals("Mine", db().readAllRubrics().get(2).getTitle());
    }
}
