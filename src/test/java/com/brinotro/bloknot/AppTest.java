package com.brinotro.bloknot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.presenter.RootPresenter;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app as Robolectric starts it from the manifest, with helpers to add data
 * and drive screens. After each test the app's static state (database handle, caches, settings) is
 * dropped, so the next test starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static DbHandler db() {
        return DbHandler.getInstance(app());
    }

    protected static Note addNote(String title, String content, int rubricId) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent(content);
        note.setRubricId(rubricId);
        db().addNote(note);
        return note;
    }

    protected static Rubric addFolder(String title, String password) {
        Rubric rubric = new Rubric(-1, 0, title, password, 0);
        db().addRubric(rubric);
        return rubric;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for work posted from other threads (database writes, network answers) to reach the main thread. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The content view of a shown dialog fragment. */
    protected static View dialogView(FragmentActivity activity, String tag) {
        return dialog(activity, tag).getDialog().getWindow().getDecorView();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The item views a RecyclerView shows, laid out. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The host's part that Robolectric leaves out: it creates the content providers of the manifest. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void dropAppState() throws Exception {
        joinAppThreads();
        // App.onTerminate closes the database after this.
        set(DbHandler.class, "instance", null);
        ((List<?>) get(DbHandler.class, "notes")).clear();
        ((List<?>) get(DbHandler.class, "checklistItems")).clear();
        ((List<?>) get(DbHandler.class, "rubrics")).clear();
        set(AppSettings.class, "instance", null);
        set(App.class, "instance", null);
        set(App.class, "firstLaunch", true);
        set(RootPresenter.class, "firstLaunch", true);
        set(RootPresenter.class, "storage", null);
        NoteUtils.AppUtils.lockAll();
        PaidStore.owned.clear();
    }

    /**
     * Waits for the app's own worker threads (reminder rescheduling, checklist writes: plain
     * {@code new Thread}s), so none of them opens the database again after a reset.
     */
    protected static void joinAppThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) {
                thread.join(15000);
            }
        }
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
