/*
 * Robolectric tests for account registration, login, password reset, sync and server-side
 * deletion, driven through the dialogs of the settings screen against a SyncServer that runs on
 * loopback. Before each test a new server is started and its base URL is published through the
 * sync.base.url system property; after the test the server is stopped and the properties are
 * restored. Server answers arrive asynchronously, so waitFor polls a condition while pumping the
 * main looper. The helpers register, logInAs and syncNow repeat the clicks a user would make; the
 * tests then check AppSettings, the app database, snackbar and toast text, and the server's
 * accounts map.
 */
package com.brinotro.bloknot.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AppTest;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.view.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import syncserver.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync from the settings screen against the sync-server stand-in on loopback. */
public class SyncTest extends AppTest {
    /**
     * Created again for each test, so accounts and data never carry over from one test to the
     * next.
     */
    SyncServer server;
    /**
     * Holds the real java.vm.name so that stopServer can put it back.
     */
    String vmName;

    @Before
    public void startServer() throws Exception {
        server = new SyncServer(0);
        // The app reads the server address from this property, so it has to be set before any
        // screen sends a request.
        System.setProperty("sync.base.url", server.baseUrl());
        // As on Android, where the VM is named so, Retrofit hands its answers to the main thread.
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @After
    public void stopServer() {
        server.stop();
        // The URL property is cleared so that no later test can reach a server that has already
        // stopped.
        System.clearProperty("sync.base.url");
        System.setProperty("java.vm.name", vmName);
    }

    /**
     * Polls at most 100 times with a 50 ms sleep and an idle() call on each turn, about 5 seconds
     * in all; the final check fails with "timed out", but still passes if the last idle() met the
     * condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returns null when no snackbar text view sits under root, which is what the error helpers
     * wait on.
     */
    static String snackbar(View root) {
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Whether the screen shows a snackbar with this text. */
    static boolean showsMessage(SettingsActivity activity, int message) {
        // Searches the whole window for any view whose text equals the string resource, so a
        // snackbar, a dialog or any other view with that text makes this true. The list is created
        // as an ArrayList because findViewsWithText takes an ArrayList.
        List<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, app().getString(message), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static void fill(View dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Registers through the app: the account dialog's "register" row. */
    static SettingsActivity register(String email, String password, String confirm) {
        // Without a stored login, the sync row opens the "Auth" dialog; its register row then
        // opens "Reg". The helper returns as soon as OK is clicked, while any request is still
        // running.
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        click(dialogView(activity, "Auth"), R.id.create_acc_tv);
        View dialog = dialogView(activity, "Reg");
        fill(dialog, R.id.email_et, email);
        fill(dialog, R.id.pwd_et, password);
        fill(dialog, R.id.pwd_confirm_et, confirm);
        click(dialog, R.id.ok_button);
        return activity;
    }

    /**
     * Returns null both for an unknown address and for an address mapped to null.
     */
    SyncServer.Account account(String email) {
        return server.accounts.get(email);
    }

    /**
     * Registers with the password "secret" and waits until a user hash is stored, which marks a
     * finished registration.
     */
    void loggedInAs(String email) throws Exception {
        register(email, "secret", "secret");
        waitFor(() -> !AppSettings.getUserHash().isEmpty());
    }

    @Test
    public void noNetworkShowsTheNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the sync row must open the "Network error" dialog and send no
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        assertNotNull(dialog(activity, "Network error"));
        click(activity, R.id.delete_data_from_server_ll);
        // The delete row also reacts without a network, so two fragments end up attached to the
        // activity.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void withoutAnAccountTheAccountDialogOpens() {
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        View dialog = dialogView(activity, "Auth");
        assertEquals("Log in", text(dialog, R.id.enter_acc_tv));
        assertEquals("Register", text(dialog, R.id.create_acc_tv));
        assertEquals("Forgot password", text(dialog, R.id.forgot_pass_tv));
    }

    @Test
    public void registerCreatesTheAccountAndSyncs() throws Exception {
        addNote("Milk", "buy milk", 3);
        SettingsActivity activity = register("ann@mail.example", "secret", "secret");
        // The account can be missing while registration is still running, so the null check comes
        // before the goods lookup; one entry shows that the local note went up with the
        // registration.
        waitFor(() -> account("ann@mail.example") != null && account("ann@mail.example").data.get("goods").size() == 1);
        assertEquals("ann@mail.example", AppSettings.getUserEmail());
        assertEquals(server.accounts.get("ann@mail.example").data.get("goods").get(0).getAsJsonObject().get("title").getAsString(), "Milk");
        waitFor(() -> showsMessage(activity, R.string.sync_success));
    }

    @Test
    public void registrationErrors() throws Exception {
        // Puts a null account under this address before any registration is tried.
        server.accounts.put("bob@mail.example", null);
        // These three errors are found before any request is sent, so registrationError can read
        // them straight away: a malformed email, a confirmation that differs, and a password that
        // is too short.
        assertEquals(app().getString(R.string.enter_correct_email), registrationError("b@x", "secret", "secret"));
        assertEquals(app().getString(R.string.password_not_matcn), registrationError("bob@mail.example", "secret", "secreT"));
        assertEquals(app().getString(R.string.short_password), registrationError("bob@mail.example", "abc", "abc"));
        loggedInAs("bob2@mail.example");
        // With the stored email cleared, the sync row offers the account dialog again, while the
        // account still exists on the server.
        AppSettings.setUserEmail("");
        SettingsActivity again = register("bob2@mail.example", "other", "other");
        View dialog = dialogView(again, "Reg");
        waitFor(() -> snackbar(dialog) != null);
        // The duplicate is only found by the server, so the snackbar is waited for and carries the
        // server's own text.
        assertEquals("An account for bob2@mail.example already exists", snackbar(dialog));
    }

    /**
     * Reads the snackbar right after the click without waiting, so only errors found before a
     * request can show up here.
     */
    static String registrationError(String email, String password, String confirm) {
        SettingsActivity activity = register(email, password, confirm);
        return snackbar(dialogView(activity, "Reg"));
    }

    @Test
    public void logIn() throws Exception {
        loggedInAs("cat@mail.example");
        // The hash is kept so the test can check that a later login gets back the same hash that
        // registration stored.
        String hash = AppSettings.getUserHash();
        AppSettings.setUserHash("");
        AppSettings.setUserEmail("");

        assertEquals(app().getString(R.string.password_incorrect), loginError("cat@mail.example", "wrong"));
        // A wrong password maps to the app's own string, while an unknown address shows the
        // server's message text.
        assertEquals("No account for dog@mail.example", loginError("dog@mail.example", "secret"));

        logInAs("cat@mail.example", "secret");
        waitFor(() -> hash.equals(AppSettings.getUserHash()));
        assertEquals("cat@mail.example", AppSettings.getUserEmail());
        // A successful login stores both hash and email and confirms with a toast instead of a
        // snackbar.
        assertEquals(app().getString(R.string.auth_succ), ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the app: the account dialog's "log in" row. */
    static View logInAs(String email, String password) {
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        click(dialogView(activity, "Auth"), R.id.enter_acc_tv);
        // After the login row is clicked, the form is looked up again under the same "Auth" tag;
        // that view is returned so callers can read its snackbar and loading row.
        View dialog = dialogView(activity, "Auth");
        fill(dialog, R.id.email_et, email);
        fill(dialog, R.id.pwd_et, password);
        click(dialog, R.id.ok_button);
        return dialog;
    }

    static String loginError(String email, String password) throws Exception {
        View dialog = logInAs(email, password);
        // Login errors come from the server's answer, so the snackbar is waited for instead of
        // read at once.
        waitFor(() -> snackbar(dialog) != null);
        return snackbar(dialog);
    }

    @Test
    public void forgottenPassword() throws Exception {
        loggedInAs("ann@mail.example");
        AppSettings.setUserHash("");
        AppSettings.setUserEmail("");
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        click(dialogView(activity, "Auth"), R.id.forgot_pass_tv);
        // The reset form is found under the "Reg" tag, and the email is typed into its pwd_et
        // field.
        View dialog = dialogView(activity, "Reg");
        fill(dialog, R.id.pwd_et, "ann@mail.example");
        click(dialog, R.id.ok_button);
        waitFor(() -> showsMessage(activity, R.string.reset_pwd_success));

        // After the reset the old password is refused, and the new password held by the server
        // account logs in.
        assertEquals(app().getString(R.string.password_incorrect), loginError("ann@mail.example", "secret"));
        logInAs("ann@mail.example", account("ann@mail.example").password);
        waitFor(() -> !AppSettings.getUserHash().isEmpty());
    }

    static SettingsActivity syncNow() {
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.synchronization_ll);
        // With a login stored, the sync row shows a "Sync info" dialog, and its OK button starts
        // the sync.
        click(dialogView(activity, "Sync info"), R.id.ok_button);
        return activity;
    }

    @Test
    public void syncUploadsDownloadsAndKeepsTheNewerNote() throws Exception {
        loggedInAs("eve@mail.example");
        SyncServer.Account eve = account("eve@mail.example");
        // the server holds a note, a checklist and a folder from another phone
        JsonObject good = new JsonObject();
        good.addProperty("id", 40);
        good.addProperty("title", "From the web");
        good.addProperty("text", "server text");
        good.addProperty("rubric_id", 9);
        good.addProperty("created_at", "2020-01-01 10:00:00");
        good.addProperty("date_change", "2020-01-02 10:00:00");
        eve.data.get("goods").add(good);
        JsonObject rubric = new JsonObject();
        rubric.addProperty("id", 9);
        rubric.addProperty("title", "Travel");
        rubric.addProperty("PWD", "");
        rubric.addProperty("deleted", 0);
        eve.data.get("rubrics").add(rubric);
        // A checklist item points to its note through id_good, which holds the same value as the
        // note's created_at; no note id is used.
        JsonObject item = new JsonObject();
        item.addProperty("text", "passport");
        item.addProperty("id_good", "2020-01-01 10:00:00");
        item.addProperty("is_check", 1);
        eve.data.get("checklists").add(item);

        // an empty app takes the account's data down
        syncNow();
        // The first sync into an empty app downloads the note, and the note's folder is matched
        // through the server's folder id so that it comes out titled "Travel".
        waitFor(() -> db().readAllNotes().size() == 1);
        Note down = db().readAllNotes().get(0);
        assertEquals("From the web", down.getTitle());
        assertEquals("Travel", db().getRubric(down.getRubricId()).getTitle());
        waitFor(() -> db().readAllChecklistItems().size() == 1);
        assertEquals("passport", db().readAllChecklistItems().get(0).getText());

        // with data on both sides the newer note wins, and local notes go up
        down.setContent("edited on the phone");
        // Stamping the edit with the current time makes the phone's copy newer than the server's
        // copy.
        down.setDateOfLastRedaction(new java.util.Date());
        db().updateNote(down);
        Note local = addNote("Milk", "buy milk", down.getRubricId());
        // The new item is tied to the local note through that note's creation date, in the same
        // way as the server's items.
        db().addChecklistItem(new ChecklistItem(0, "oat", local.getDateCreatedAt(), 0));
        syncNow();
        // After the second sync the server holds two notes: the edited one and the local one that
        // went up.
        waitFor(() -> eve.data.get("goods").size() == 2);
        for (int i = 0; i < 2; i++) {
            JsonObject stored = eve.data.get("goods").get(i).getAsJsonObject();
            // Both notes carry folder id 9, the server's own folder id, whatever id the folder has
            // in the local database.
            assertEquals("notes go up in the server's id of their folder", 9, stored.get("rubric_id").getAsInt());
            // The edited note is found by its created_at value, and the phone's text must have
            // replaced the server text.
            if (stored.get("created_at").getAsString().equals("2020-01-01 10:00:00")) {
                assertEquals("edited on the phone", stored.get("text").getAsString());
            }
        }
        assertEquals(2, eve.data.get("checklists").size());
    }

    @Test
    public void serverErrorsAreShownAndChangeNothing() throws Exception {
        loggedInAs("ida@mail.example");
        // a server that answers every request with an error status
        System.setProperty("sync.base.url", server.baseUrl().replace("/api/", "/down/"));
        SettingsActivity activity = syncNow();
        waitFor(() -> showsMessage(activity, R.string.internal_error_server));

        SettingsActivity deleting = start(SettingsActivity.class);
        click(deleting, R.id.delete_data_from_server_ll);
        click(dialogView(deleting, "Delete data dialog"), R.id.ok_button);
        waitFor(() -> showsMessage(deleting, R.string.internal_error_server));
        // A failed deletion must keep the login and must not show the deletion success message.
        assertEquals("ida@mail.example", AppSettings.getUserEmail());
        assertFalse(showsMessage(deleting, R.string.data_from_server_delete));

        AppSettings.setUserHash("");
        AppSettings.setUserEmail("");
        View login = logInAs("ida@mail.example", "secret");
        waitFor(() -> snackbar(login) != null);
        assertEquals(app().getString(R.string.internal_error_server), snackbar(login));
        // The login error shows up as a snackbar, and the loading row must be hidden again.
        assertEquals(View.GONE, login.findViewById(R.id.load_ll).getVisibility());

        SettingsActivity registering = register("joe@mail.example", "secret", "secret");
        // A failed registration shows its error as a toast, not as a snackbar, and its loading row
        // must also be hidden.
        waitFor(() -> app().getString(R.string.internal_error_server).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, dialogView(registering, "Reg").findViewById(R.id.load_ll).getVisibility());
    }

    @Test
    public void nothingOnEitherSide() throws Exception {
        loggedInAs("fay@mail.example");
        SettingsActivity activity = syncNow();
        // A new account with no local data shows the "Synch nothing" dialog.
        waitFor(() -> dialog(activity, "Synch nothing") != null);
    }

    @Test
    public void unknownAccountClearsTheLogin() throws Exception {
        loggedInAs("gus@mail.example");
        // Removing every account makes the server no longer know the stored login.
        server.accounts.clear();
        SettingsActivity activity = syncNow();
        // The app answers by clearing both hash and email and asking the user to log in or reset
        // the password.
        waitFor(() -> AppSettings.getUserHash().isEmpty());
        assertEquals("", AppSettings.getUserEmail());
        waitFor(() -> showsMessage(activity, R.string.enter_or_restore_pwd));
    }

    @Test
    public void deleteMyDataOnTheServer() throws Exception {
        addNote("Milk", "", 3);
        loggedInAs("hal@mail.example");
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity, R.id.delete_data_from_server_ll);
        click(dialogView(activity, "Delete data dialog"), R.id.ok_button);
        // The account disappears from the server, the stored hash is cleared, and the deletion
        // message is shown.
        waitFor(() -> account("hal@mail.example") == null);
        waitFor(() -> AppSettings.getUserHash().isEmpty());
        waitFor(() -> showsMessage(activity, R.string.data_from_server_delete));
    }
}
