/*
 * Checks the app lock: a LOCK_PASSWORD stored in the "PREFERENCES" file makes the root list start
 * PasswordActivity. A separately started PasswordActivity takes four digit clicks; wrong digits
 * show password_incorrect and clear the field, back sends the user to the home screen without
 * finishing, and the stored digits 1, 3, 5, 7 finish the lock screen.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppLockTest extends AppTest {

    @Test
    public void storedPasswordLocksTheApp() {
        app().getSharedPreferences("PREFERENCES", 0).edit().putString("LOCK_PASSWORD", "1357").apply();
        RootActivity root = NotesListTest.startRoot();
        Intent lock = nextStarted(root);
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());

        PasswordActivity activity = start(PasswordActivity.class);
        for (int id : new int[]{R.id.number_1_tv, R.id.number_2_tv, R.id.number_3_tv, R.id.number_4_tv}) {
            click(activity, id);
        }
        assertEquals(app().getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.pswView));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(nextStarted(activity).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        for (int id : new int[]{R.id.number_1_tv, R.id.number_3_tv, R.id.number_5_tv, R.id.number_7_tv}) {
            click(activity, id);
        }
        assertTrue(activity.isFinishing());
    }
}
