/*
 * Talks to the sync server through ServerApi and merges the server's notes, rubrics, checklist
 * items, alarms and images with the local database. Each public entry point builds a fresh
 * Retrofit client with createApi and enqueues one request. A fetchData response goes to mergeData,
 * which decides what to insert locally through DbHandler and what to send back with uploadChanges.
 * Results reach the caller through a SyncCallback. deleteServerData, fetchData and
 * sendPasswordEmail also store their callback in a static field that mergeData and uploadChanges
 * read, so an upload reports to whichever callback was stored last.
 */
package com.brinotro.bloknot.api;

import android.util.SparseIntArray;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.DataContainer;
import com.brinotro.bloknot.model.Good;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.LoginResponse;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class SyncService {
    /**
     * Replaced by a new client on every createApi call, so this field only ever holds the client
     * of the most recent request.
     */
    private static OkHttpClient httpClient;

    /**
     * Default endpoint root, used by createApi unless the sync.base.url system property is set.
     * Retrofit requires a base URL ending in a slash for the relative paths in ServerApi.
     */
    static String baseUrl = "https://sync.example/api/";
    /**
     * Shared by all requests. uploadChanges has no callback parameter and reports through this
     * field, and mergeData sets it to null when there is nothing to sync.
     */
    private static SyncCallback callback;

    /**
     * Local hash and email are cleared only after a successful server response; an error status or
     * a network failure keeps them and tells the callback.
     */
    public static void deleteServerData(SyncCallback callback) {
        // Stored in the static field for any later uploadChanges. The anonymous callback below
        // refers to the parameter, which shadows this field.
        SyncService.callback = callback;
        ServerApi api = createApi();
        Call<LoginResponse> call = api.deleteUserData(AppSettings.getUserHash(), AppSettings.getUserEmail());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onErrorMessage(App.getContext().getString(R.string.internal_error_server));
                    return;
                }
                // onDataDeleted runs before the credentials are cleared, so code inside the
                // callback still sees the old hash and email in AppSettings.
                callback.onDataDeleted();
                AppSettings.setUserHash("");
                AppSettings.setUserEmail("");
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                WtfLogger.log("deleteDataFromServer onFailure");
                WtfLogger.log(t.getMessage());
                callback.onErrorMessage(App.getContext().getString(R.string.error_network));
            }
        });
    }

    private static ServerApi createApi() {
        httpClient = new OkHttpClient.Builder()
                .build();
        Random r = new Random();
        int a = r.nextInt(10) + 1322;
        int b = a * (r.nextInt(10));
        int c = b + (a + r.nextInt(10));
        int d = r.nextInt(10) - c + b * a;
        int e = r.nextInt(10) + (d + 1 + c * b);
        int f = e + d;
        int g = a + c;
        int[] massiv = {a, b, c, d, e, f, g};
        // selection sort; each value displaced from position i is passed to Counter
        for (int i = 0; i < massiv.length; i++) {
            int min = i;
            for (int j = i; j < massiv.length; j++) {
                if (massiv[j] < massiv[min])
                    min = j;
            }
            int temp = massiv[i];
            massiv[i] = massiv[min];
            massiv[min] = temp;
            Counter.add(temp);
        }

        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing lets Gson accept responses that are not strict JSON, such as unquoted
        // names or single-quoted strings.
        builder.setLenient();
        Gson gson = builder.create();


        Retrofit.Builder builder1 = new Retrofit.Builder();
        // A run can point sync at another server with the system property sync.base.url.
        builder1.baseUrl(System.getProperty("sync.base.url", baseUrl));
        builder1.client(httpClient);
        builder1.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder1.build();
        return retrofit.create(ServerApi.class);
    }

    /**
     * An error response has no body and is reported as a server error.
     */
    public static void fetchData(SyncCallback callback, String hash, String email) {
        // Setting the static field makes mergeData, and any uploads it starts, report to this
        // caller.
        SyncService.callback = callback;
        ServerApi api = SyncService.createApi();
        Call<DataContainer> request = api.fetchUserData(hash, email);
        // On Android, Retrofit runs these callbacks on the main thread, so the database work in
        // mergeData runs there too.
        request.enqueue(new Callback<DataContainer>() {

            @Override
            public void onResponse(Call<DataContainer> call, Response<DataContainer> response) {
                if (response.body() == null) {
                    callback.onErrorMessage(App.getContext().getString(R.string.internal_error_server));
                    return;
                }
                // Code -1 drops the stored credentials, and the user is asked to sign in again or
                // restore the password.
                if (response.body().getCode() == -1) {
                    AppSettings.setUserEmail("");
                    AppSettings.setUserHash("");
                    callback.onErrorMessage(App.getContext().getString(R.string.enter_or_restore_pwd));
                    return;

                }
                // Only code 0 merges; any other code ends the request without calling the callback
                // at all. onDataFetched fires after mergeData returns, even when mergeData already
                // reported onNothingToSync or started uploads that are still running.
                if (response.body().getCode() == 0) {
                    mergeData(response.body(), hash, email);
                    callback.onDataFetched();
                }
            }

            @Override
            public void onFailure(Call<DataContainer> call, Throwable t) {
                WtfLogger.log("ERROR RETROFIT");
                WtfLogger.log(t.getMessage());
                callback.onErrorMessage(App.getContext().getString(R.string.error_network));
            }
        });
    }

    /**
     * Three cases: nothing anywhere ends the sync, only local notes uploads them all, and only
     * server notes inserts them locally. When both sides have notes, newer edits win per side.
     */
    private static void mergeData(DataContainer dataContainer, String hash, String email) {
        List<Good> goodList = dataContainer.getGoods();
        List<Rubric> rubricList = dataContainer.getRubrics();
        List<ChecklistItem> checklists = dataContainer.getChecklists();
        List<Alarm> alarms = dataContainer.getAlarms();
        List<Image> imagesList = dataContainer.getImages();
        List<Note> serverNotes = new ArrayList<>();
        DbHandler dbHandler = DbHandler.getInstance(App.getContext());
        // Server goods are converted to Notes so they can be compared with local notes through
        // Note.equals.
        for (Good good : goodList) {
            serverNotes.add(NoteUtils.goodToNote(good));
        }
        // The casts assume DbHandler returns ArrayList instances; another List type would throw
        // ClassCastException.
        ArrayList<Note> localNotes = (ArrayList<Note>) dbHandler.getNotes(true);
        ArrayList<Alarm> previousAlarms = (ArrayList<Alarm>) dbHandler.readAllAlarms();
        ArrayList<ChecklistItem> previousChecklists = (ArrayList<ChecklistItem>) dbHandler.readAllChecklistItems();
        ArrayList<Rubric> localRubrics = (ArrayList<Rubric>) dbHandler.readAllRubrics();
        ArrayList<Image> previousImages = (ArrayList<Image>) dbHandler.readAllImages();
        // The static callback is cleared after onNothingToSync. The caller still receives
        // onDataFetched through fetchData's own parameter.
        if (serverNotes.isEmpty() && localNotes.isEmpty()) {
            callback.onNothingToSync();
            callback = null;
            return;
        }
        if (serverNotes.isEmpty() && !localNotes.isEmpty()) {
            // Everything local goes up in one request, with the local rubric ids as they are,
            // because the server has no notes to match against.
            uploadChanges(hash, email, localRubrics, localNotes, previousChecklists, previousAlarms, previousImages);
            return;
        }
        if (localNotes.isEmpty() && !serverNotes.isEmpty()) {
            // server rubric id -> local rubric id
            SparseIntArray localRubricIds = new SparseIntArray();
            // Each server rubric is matched against local rubrics with Rubric.equals. An unmatched
            // rubric is inserted, and its id is read again after addRubric. A matched rubric maps
            // to the id of the equal local rubric; for example, server rubric 12 equal to local
            // rubric 3 gives 12 -> 3.
            for (Rubric rub : rubricList) {
                int index = rub.getId();
                if (!localRubrics.contains(rub)) {
                    dbHandler.addRubric(rub);
                    localRubricIds.append(index, rub.getId());
                } else {
                    for (Rubric rubric : localRubrics) {
                        if (rubric.equals(rub)) {
                            localRubricIds.append(index, rubric.getId());
                            break;
                        }
                    }
                }
            }
            for (Note note : serverNotes) {
                int rubId = note.getRubricId();
                // SparseIntArray.get returns 0 for a key it does not hold. A note whose rubric id
                // is missing from the server's rubric list therefore ends up with rubric id 0.
                note.setRubricId(localRubricIds.get(rubId));
                // Each call scans the full server child lists and inserts only the children of
                // this note.
                updateLocalRecords(checklists, alarms, imagesList, dbHandler, note);
            }
            // The caller gets onDataDownloaded here and onDataFetched from fetchData right after.
            callback.onDataDownloaded();
        } else if (serverNotes.size() > 0 && localNotes.size() > 0) {
            // This is the two-way merge. Rubrics are mapped in both directions, then each side
            // receives the notes that the other side edited later.
            SparseIntArray localRubricIds = new SparseIntArray();
            SparseIntArray serverRubricIds = new SparseIntArray();
            if (!localNotes.isEmpty() && !serverNotes.isEmpty()) {
                for (Rubric rub : rubricList) {
                    int index = rub.getId();
                    if (!localRubrics.contains(rub)) {
                        dbHandler.addRubric(rub);
                        localRubricIds.append(index, rub.getId());
                    } else {
                        for (Rubric rubric : localRubrics) {
                            if (rubric.equals(rub)) {
                                localRubricIds.append(index, rubric.getId());
                                break;
                            }
                        }
                    }
                }
                // The reverse map, from local id to server id, is filled from the local rubrics.
                // Local rubrics that the server lacks are queued for upload.
                ArrayList<Rubric> rubricsToUpload = new ArrayList<>();
                for (Rubric rub : localRubrics) {
                    int index = rub.getId();
                    if (!rubricList.contains(rub)) {
                        rubricsToUpload.add(rub);
                        // A rubric new to the server keeps its own id there.
                        serverRubricIds.append(index, rub.getId());
                    } else {
                        for (Rubric rubric : rubricList) {
                            if (rubric.equals(rub)) {
                                serverRubricIds.append(index, rubric.getId());
                                break;
                            }
                        }
                    }
                }
                // Rubrics go in their own request with every other list null, so those lists are
                // sent as "{}". Both requests are asynchronous, so this one can finish after the
                // note upload below.
                if (!rubricsToUpload.isEmpty())
                    uploadChanges(hash, email, rubricsToUpload, null, null, null, null);
            }
            ArrayList<Note> notesToSaveLocally = new ArrayList<>();
            // One Calendar is reused for every timestamp, with milliseconds zeroed so that edits
            // are compared to the second. For example, local 10:00:05.900 and server 10:00:05.100
            // both become 10:00:05.000, which is a tie, and neither side overwrites the other.
            Calendar calendar = GregorianCalendar.getInstance();

            // Server notes are remapped to local rubric ids before comparing with the local notes, so
            // Note.equals sees matching ids.
            for (Note note : serverNotes) {
                int localRubId = note.getRubricId();
                note.setRubricId(localRubricIds.get(localRubId));
                // A server note with no equal local note is new here. A note that has an equal
                // local note is taken only when its edit is strictly newer.
                if (!localNotes.contains(note)) {
                    notesToSaveLocally.add(note);
                } else {
                    long localRecordDate = 0;
                    long serverRecordDate = 0;
                    // indexOf returns the first local note that is equal to the server note.
                    calendar.setTime(localNotes.get(localNotes.indexOf(note)).getDateOfLastRedaction());
                    calendar.set(Calendar.MILLISECOND, 0);
                    localRecordDate = calendar.getTimeInMillis();
                    calendar.setTime(note.getDateOfLastRedaction());
                    calendar.set(Calendar.MILLISECOND, 0);
                    serverRecordDate = calendar.getTimeInMillis();
                    if (serverRecordDate > localRecordDate) {
                        notesToSaveLocally.add(note);
                    }
                }
            }
            ArrayList<Note> notesToSendOnServer = new ArrayList<>();
            for (Note localNote : localNotes) {
                // The server notes compared here already carry local rubric ids, remapped in the
                // loop above, so Note.equals sees the same ids on both sides.
                if (!serverNotes.contains(localNote)) {
                    notesToSendOnServer.add(localNote);
                } else {
                    long localRecordDate = 0;
                    long serverRecordDate = 0;
                    calendar.setTime(serverNotes.get(serverNotes.indexOf(localNote)).getDateOfLastRedaction());
                    calendar.set(Calendar.MILLISECOND, 0);
                    serverRecordDate = calendar.getTimeInMillis();
                    calendar.setTime(localNote.getDateOfLastRedaction());
                    calendar.set(Calendar.MILLISECOND, 0);
                    localRecordDate = calendar.getTimeInMillis();
                    if (localRecordDate > serverRecordDate) {
                        notesToSendOnServer.add(localNote);
                    }
                }
            }
            // Logs both lists for tracing which side won each note.
            WtfLogger.log("Сохранить на телефоне по причине позднего редактрвания:"+notesToSaveLocally+"Отправить на сервер по причине позднего редактирвания:"+notesToSendOnServer);
            ArrayList<Image> imagesToUpload = new ArrayList<>();
            ArrayList<ChecklistItem> checklistToUpload = new ArrayList<>();
            ArrayList<Alarm> alarmsToUpload = new ArrayList<>();
            // Children for upload come from the local tables. Images and checklist items are
            // matched by the note's creation time, and alarms by the note's local id.
            for (Note note : notesToSendOnServer) {
                for (Image image : previousImages) {
                    if (image.getGoodId().equals(note.getDateCreatedAt())) {
                        imagesToUpload.add(image);
                    }
                }
                for (ChecklistItem item : previousChecklists) {
                    if (item.getGoodId().equals(note.getDateCreatedAt())) {
                        checklistToUpload.add(item);
                    }
                }

                for (Alarm alarm : previousAlarms) {
                    if (alarm.getIdGood() == note.getNoteId()) {
                        alarmsToUpload.add(alarm);
                    }
                }
            }
            // The notes go up with the server's rubric ids (local rubric id -> server rubric id),
            // as copies, so the local notes keep their own.
            ArrayList<Note> notesWithServerRubricIds = new ArrayList<>();
            for (Note n : notesToSendOnServer) {
                // The two-argument get falls back to the note's own rubric id when no mapping
                // exists. For example, local rubric 3 matched to server rubric 12 is sent as 12,
                // and a rubric new to the server keeps its id.
                notesWithServerRubricIds.add(new Note(n.getNoteId(), n.getTitle(), n.getContent(), serverRubricIds.get(n.getRubricId(), n.getRubricId()),
                        n.getDeleted(), n.getDateOfLastRedaction().getTime(), n.getDateCreatedAt(), n.getFavorite(), n.getTags()));
            }
            // Children are only ever sent together with a note that is being sent. When no local
            // note is newer, no request is made.
            if (!notesToSendOnServer.isEmpty())
                uploadChanges(hash, email, null, notesWithServerRubricIds, checklistToUpload, alarmsToUpload, imagesToUpload);
            ArrayList<Image> imagesToSave = new ArrayList<>();
            ArrayList<ChecklistItem> checklistToSave = new ArrayList<>();
            ArrayList<Alarm> alarmsToSave = new ArrayList<>();
            // Children to save come from the server's lists and are matched the same way as for
            // upload.
            for (Note note : notesToSaveLocally) {
                for (Image image : imagesList) {
                    if (image.getGoodId().equals(note.getDateCreatedAt())) {
                        imagesToSave.add(image);
                    }
                }
                for (ChecklistItem item : checklists) {
                    if (item.getGoodId().equals(note.getDateCreatedAt())) {
                        checklistToSave.add(item);
                    }
                }

                for (Alarm alarm : alarms) {
                    if (alarm.getIdGood() == note.getNoteId()) {
                        alarmsToSave.add(alarm);
                    }
                }
            }
            // A server note that replaces a local one first deletes the local row, found through
            // Note.equals, by its local id. It is then inserted, and its server id serves as the
            // old id for matching alarms.
            for (Note note : notesToSaveLocally) {
                if (localNotes.contains(note)) {
                    int oldLocalId = localNotes.get(localNotes.indexOf(note)).getNoteId();
                    dbHandler.deleteNote(oldLocalId);
                }
                // updateLocalRecords receives the combined child lists of all notes to save but
                // inserts only the children that match this note.
                updateLocalRecords(checklistToSave, alarmsToSave, imagesToSave, dbHandler, note);
            }

        }
    }

    /**
     * Inserts the note, then re-attaches children. Images and checklist items keep the
     * same creation-time key, and alarms move from the note's previous id to the id returned by
     * addNote.
     */
    private static void updateLocalRecords(List<ChecklistItem> checklists, List<Alarm> alarms, List<Image> imagesList, DbHandler dbHandler, Note note) {
        int oldLocalId = note.getNoteId();
        // Id is read before addNote because the insert may assign a different local id.
        int newLocalId = (int) dbHandler.addNote(note);
        // Images and checklist items are matched by creation time, which the insert does not
        // change, so no id translation is needed for them.
        for (Image image : imagesList) {
            if (image.getGoodId().equals(note.getDateCreatedAt())) {
                image.setGoodId(note.getDateCreatedAt());
                dbHandler.addImage(image);
            }
        }
        for (ChecklistItem item : checklists) {
            if (item.getGoodId().equals(note.getDateCreatedAt())) {
                item.setGoodId(note.getDateCreatedAt());
                dbHandler.addChecklistItem(item);
            }
        }
        // Alarms are keyed by note id, so each alarm matching the pre-insert id is rewritten to
        // the new id before it is inserted. The Alarm objects in the passed list are changed in
        // place.
        for (Alarm alarm : alarms) {
            if (alarm.getIdGood() == oldLocalId) {
                alarm.setIdGood(newLocalId);
                dbHandler.addAlarm(alarm);
            }
        }
    }

    /**
     * A null list is sent as "{}", an empty object, while a non-null list becomes a JSON array.
     * An error status or a failure is passed to the current callback as an error.
     */
    static public void uploadChanges(String hash, String email, ArrayList<Rubric> rubrics, ArrayList<Note> notes, ArrayList<ChecklistItem> checklists, ArrayList<Alarm> alarms, ArrayList<Image> images) {
        // Each list is serialized separately because the endpoint takes one form field per list.
        String rubricsJson = rubrics == null ? "{}" : rubricsToJson(rubrics);
        String goodsJson = notes == null ? "{}" : notesToJson(notes);
        String checklistJson = checklists == null ? "{}" : checklistToJson(checklists);
        String alarmsJson = alarms == null ? "{}" : alarmsToJson(alarms);
        String imagesJson = images == null ? "{}" : imagesToJson(images);
        // The request uses the hash and email the caller passes, not the values in AppSettings.
        ServerApi api = SyncService.createApi();
        Call<DataContainer> call = api.saveNewVersion(hash, email, rubricsJson, goodsJson, checklistJson, alarmsJson, imagesJson);
        call.enqueue(new Callback<DataContainer>() {

            @Override
            public void onResponse(Call<DataContainer> call, Response<DataContainer> response) {
                // A successful response is neither inspected nor reported; only failures reach the
                // callback.
                if (!response.isSuccessful()) {
                    callback.onErrorMessage(App.getContext().getString(R.string.internal_error_server));
                }
            }

            @Override
            public void onFailure(Call<DataContainer> call, Throwable t) {
                callback.onErrorMessage(App.getContext().getString(R.string.error_network));
            }
        });
    }

    private static String alarmsToJson(List<Alarm> alarms) {
        Gson gson = new Gson();
        return gson.toJson(alarms);
    }

    private static String checklistToJson(List<ChecklistItem> checklists) {
        Gson gson = new Gson();
        return gson.toJson(checklists);

    }

    private static String imagesToJson(List<Image> images) {
        Gson gson = new Gson();
        return gson.toJson(images);
    }

    /**
     * Notes are converted to the server's Good shape. Only the id, content as text, title, rubric
     * id, creation time, and last edit formatted with the NoteUtils date format are set; the tags,
     * favorite and deleted values of Note are not carried over.
     */
    private static String notesToJson(List<Note> records) {

        List<Good> goodList = new ArrayList<>();
        for (Note note : records) {
            Good good = new Good();
            good.setGoodId(note.getNoteId());
            good.setText(note.getContent());
            good.setTitle(note.getTitle());
            good.setRubricId(note.getRubricId());
            good.setCreatedAt(note.getDateCreatedAt());
            good.setDateChange(NoteUtils.getDateFormat().format(note.getDateOfLastRedaction()));
            goodList.add(good);
        }
        Gson gson = new Gson();
        return gson.toJson(goodList);
    }

    /**
     * Rubrics are serialized as they are, with their ids already translated by the caller where
     * needed.
     */
    private static String rubricsToJson(List<Rubric> rubrics) {
        Gson gson = new Gson();
        return gson.toJson(rubrics);
    }


    /**
     * The Retrofit callback is passed straight through, and the static SyncCallback is left
     * unchanged. The mode value is sent in the Reg field.
     */
    public static void registerNewVersion(String email, String password, int mode, Callback<LoginResponse> callback) {
        ServerApi api = createApi();
        Call<LoginResponse> request = api.registerUser(email, mode, password);
        request.enqueue(callback);
    }

    /**
     * onEmailSent fires for a successful response; an error status or a network failure is passed
     * to the callback as an error.
     */
    public static void sendPasswordEmail(SyncCallback callback, String email) {
        SyncService.callback = callback;
        ServerApi api = SyncService.createApi();
        // The Void response type means the body is discarded, so only the HTTP status decides the
        // outcome.
        Call<Void> request = api.sendPasswordEmail(email);
        request.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                WtfLogger.log("onResponse");
                if (!response.isSuccessful()) {
                    callback.onErrorMessage(App.getContext().getString(R.string.internal_error_server));
                    return;
                }
                callback.onEmailSent();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                WtfLogger.log("onFailure");
                callback.onErrorMessage(App.getContext().getString(R.string.error_network));
            }
        });

    }

    /**
     * Receives the outcomes of the sync requests. A fetch that returns code 0 ends with
     * onDataFetched, which comes after any onNothingToSync or onDataDownloaded sent from
     * mergeData.
     */
    public interface SyncCallback {
        void onNoData();

        void onEmailSent();

        void onNothingToSync();

        void onDataDeleted();

        void onDataFetched();

        void onErrorMessage(String errorMessage);

        void onDataDownloaded();
    }
}
