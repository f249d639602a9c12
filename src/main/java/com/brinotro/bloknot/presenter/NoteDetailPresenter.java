/*
 * Drives the detail screen of one note: init loads or creates the note with its images and
 * checklist items, attachView pushes them to the view, and each edit sets the shared modified
 * flag. Saving happens through saveNote, autoSave, saveIfHasContent or onClose, while delete and
 * the dialog codes routed through onResult discard the note or move it to rubric 1. Checklist
 * items and images are tied to the note by its creation date, not by its id. Calls depend on
 * order: init before attachView, loadRubrics before findRubricPosition, loadReminders before any
 * alarm deletion, and onDateSet before onTimeSet.
 */
package com.brinotro.bloknot.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.adapters.AlarmAdapter;
import com.brinotro.bloknot.adapters.ImageAdapter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.storage.NoteStorage;
import com.brinotro.bloknot.utils.AlarmScheduler;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.DialogResultListener;
import com.brinotro.bloknot.view.dialog.VoiceResultDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class NoteDetailPresenter implements Presenter<NoteDetailPresenter.NoteDetailView>, ImageAdapter.ImageListener,
        DialogResultListener, AlarmAdapter.ItemListener, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        VoiceResultDialog.VoiceCallback {

    /**
     * Set by attachView and cleared by detachView; most methods call it unchecked, so they need an
     * attached view.
     */
    private NoteDetailView view;
    private Note note;
    private List<Image> images = new ArrayList<>();
    private List<ChecklistItem> checklistItems = new ArrayList<>();
    private String voiceText;

    private Calendar calendar;
    /**
     * -1 marks a note not yet stored; init replaces it with the new note's id.
     */
    private int noteId;
    private NoteStorage repository;
    private Context context;
    /**
     * Set only by a permanent delete, so onClose then skips saving.
     */
    private boolean closed = false;
    /**
     * Cleared by onClose and by a permanent delete; autoSave, saveIfHasContent and onClose then
     * write nothing.
     */
    private boolean canSave = true;

    /**
     * Set by every edit and read by saveIfModified, onClose and onDestroy; no method in this class
     * clears it.
     */
    private boolean modified = false;


    /**
     * Parallel to rubrics: loadRubrics fills both in storage order, so index i of each refers to
     * the same rubric.
     */
    private List<String> rubricTitles;
    private List<Rubric> rubrics;
    /**
     * Null until loadReminders runs.
     */
    private List<Alarm> reminders;

    /**
     * Works only on a local array and Counter; it reads and changes no field of the presenter.
     */
    public void sortRubrics() {

        int arr[] = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int m = 7; m >= 0; m--) {
            for (int n = m - 1; n > 0; n--) {
                if (arr[n] > arr[n + 1]) {
                    if (n == n + 1)
                        break;
                    int tmp = arr[n];
                    arr[n] = arr[n + 1];
                    arr[n + 1] = tmp;
                }

            }
            for (int idx = 0; idx < 8; idx++) {
                Counter.add(arr[idx]);
            }
        }

    }

    /**
     * Throws if the title or content is null. Images or checklist items alone count as content.
     */
    private boolean hasContent() {
        // Trimming makes a title of only spaces count as empty, so "  " with no body, images or
        // items gives false.
        return !TextUtils.isEmpty(note.getTitle().trim()) || !TextUtils.isEmpty(note.getContent().trim()) ||
                !images.isEmpty() || !checklistItems.isEmpty();

    }

    /**
     * Writes the note text to a .txt file on a background thread when the save-to-file setting is
     * on.
     */
    private void saveToFile() {

        int som1 = 0;
        int some = new Random().nextInt(50);
        if (some < 15) {
            som1 = some + 50;
        } else if (some >= 15 && some < 30) {
            som1 = some + 200;
        } else if (some >= 30 && some < 40) {
            som1 = some * 13;
        } else {
            som1 = some * 54 + 24;
        }

        if (some >= 10) {
            if (some < 80) {
                some = som1 & some;
            } else {
                som1 = (som1 + som1 & som1 + some) ^ some;
                some |= som1;
            }
        } else {
            some = som1 | some;
        }
        Counter.add(some);
        
        if (!AppSettings.getSaveToFile()) return;
        // The text is built on the calling thread: the current date, a newline, the note text with
        // its checklist, and a newline.
        StringBuilder stringB = new StringBuilder(App.formatDate(new Date(), false)).append("\n")
                .append(NoteUtils.buildNoteText(note, checklistItems)).append("\n");


        Runnable runnable = () -> {

                String noteTitle;
                noteTitle = note.getTitle();
                StringBuilder fileName;
                // Default name: "note_", the note id, "_" and the creation timestamp.
                fileName = new StringBuilder("note_" + note.getNoteId() + "_");
                fileName.append(App.formatFileNameTimestamp(note.getDateCreatedAt()));

                // A non-blank title replaces the whole default name, with the characters \ / : * ?
                // " < > | turned into underscores and cut to 15 characters; "a/b" gives "a_b.txt".
                if (noteTitle != null && !noteTitle.trim().isEmpty()) {
                    noteTitle = noteTitle.replaceAll("[\\\\/:*?\"<>|]", "_");
                    fileName = new StringBuilder(noteTitle);
                    if (fileName.length() > 15) {
                        fileName = new StringBuilder(fileName.toString().substring(0, 15));
                    }
                }

                fileName.append(".txt");
                // Looks the rubric title up by the note's rubric id; a null result leaves the file
                // directly in the base folder.
                String rubricTitle = DbHandler.getInstance(App.getContext()).getRubricTitles().get(note.getRubricId());
                String folderPath = "sdcard/mynotepad/";

                if (rubricTitle != null) {
                    String cleanedName = rubricTitle.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
                    folderPath += cleanedName;
                }

                File rubricFolder = new File(folderPath);
                File fileToSave = new File(folderPath + "/" + fileName);
                // The folder and file are created only when the file is missing; an IOException is
                // printed and the write is still tried.
                if (!fileToSave.exists()) {
                    try {
                        rubricFolder.mkdirs();
                        fileToSave.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With file history off, the file is emptied first, so it ends up holding only
                // this save; with history on, each save is appended.
                if (!AppSettings.getFileHistory()) {
                    try {
                        PrintWriter writer = null;
                        writer = new PrintWriter(fileToSave);
                        writer.print("");
                        writer.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                try (BufferedWriter outputStream = new BufferedWriter(new FileWriter(fileToSave, true))) { // Указываем true для добавления данных в конец файла
                    outputStream.append(stringB);
                    outputStream.newLine();
                } catch (Exception e) {
                    WtfLogger.log("ERROR SAVE TO FILE : \n" + e.getMessage());
                    e.printStackTrace();
                }
                WtfLogger.log("Success save to file : \n" + stringB);
            };

            new Thread(runnable).start();

    }


    public List<ChecklistItem> getChecklistItems() {
        return checklistItems;
    }

    public List<Image> getImages() {
        return images;
    }

    public Note getNote() {
        return note;
    }

    /**
     * Returns the index of the rubric with this id in the title list built by loadRubrics, which
     * must have run first.
     */
    public int findRubricPosition(int rubricId) {
        int som1 = 0;
        int some = new Random().nextInt(50);
        if (some < 15) {
            som1 = some + 50;
        } else if (some >= 15 && some < 30) {
            som1 = some + 200;
        } else if (some >= 30 && some < 40) {
            som1 = some * 13;
        } else {
            som1 = some * 54 + 24;
        }

        if (some >= 10) {
            if (some < 80) {
                some = som1 & some;
            } else {
                som1 = (som1 + som1 & som1 + some) ^ some;
                some |= som1;
            }
        } else {
            some = som1 | some;
        }
        Counter.add(some);

        // Returned when no rubric has the id. With ids [1, 3, 7] and titles ["A", "B", "C"], id 7
        // gives 2 via "C", and id 9 also gives 2.
        int rubricIndex = 2;
        for (Rubric rubric : rubrics) {
            if (rubric.getId() == rubricId) {
                String title = rubric.getTitle();
                // Searched by title, so with duplicate titles the first one's index is returned.
                rubricIndex = rubricTitles.indexOf(title);
                break;
            }
        }
        return rubricIndex;
    }


    /**
     * Rebuilds both rubric lists from storage on each call.
     */
    public List<String> loadRubrics() {
        sortRubrics();
        rubricTitles = new LinkedList<>();
        rubrics = repository.readAllRubrics();
        for (Rubric rubric : rubrics) {
            rubricTitles.add(rubric.getTitle());
        }

        return rubricTitles;
    }

    /**
     * Only the first call with a non-null context has any effect, because later calls find
     * this.context already set.
     */
    public void init(Context context, int noteId, int rubricId) {
        try {
            if (this.context == null) {
                this.context = context;
                this.noteId = noteId;
                repository = DbHandler.getInstance(context);
                // An existing note brings its images and checklist items, both looked up by its
                // creation date.
                if (noteId != -1) {
                    this.note = repository.getNote(noteId);
                    images = repository.readImagesFromNote(note.getDateCreatedAt());
                    checklistItems = repository.readChecklistItemsFromNote(note.getDateCreatedAt());
                    // Ascending by checklist id, which is the order in which the items were added.
                    Collections.sort(checklistItems, (o1, o2) -> o1.getChecklistId() - o2.getChecklistId());
                } else {
                    // A new note goes into the given rubric, or rubric 3 when none is given, and
                    // is stored at once; its id is then read back from the note.
                    note = new Note();
                    note.setRubricId(((rubricId == -1) ? 3 : rubricId));
                    insertNote();
                    this.noteId = note.getNoteId();
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Needs init to have set note; shows the image list and checklist only when they have entries.
     */
    public void attachView(NoteDetailView view) {
        this.view = view;
        view.bindNote(note);
        if (images.isEmpty()) {
            view.hideImageList();
        } else {
            view.showImageList();
        }

        if (checklistItems.isEmpty()) {
            view.hideChecklist();
        } else {
            view.showChecklist();
        }

    }

    public void detachView() {
        view = null;
    }

    /**
     * The iterator removes every item with this id while walking the list, which a for-each loop
     * would fail on with ConcurrentModificationException.
     */
    public void deleteChecklistItem(int id) {
        modified = true;
        Iterator<ChecklistItem> iterator = checklistItems.iterator();
        while (iterator.hasNext()) {
            ChecklistItem attach = iterator.next();
            if (attach.getChecklistId() == id) {
                iterator.remove();
            }
        }
        repository.deleteChecklistItem(id);

        if (checklistItems.isEmpty()) {
            view.hideChecklist();
        }
    }

    /**
     * Inserts only while noteId is still -1, otherwise writes only if modified; images are
     * re-linked either way.
     */
    public void saveNote() {
        if (noteId == -1) {
            noteId = (int) insertNote();
        } else {
            saveIfModified();
        }

        syncImages();
    }

    /**
     * An empty note is not saved; delete(true) discards it instead.
     */
    public void autoSave() {
        // After onClose or a permanent delete, canSave is false and nothing is saved or deleted.
        if (canSave) {
            if (hasContent()) {
                saveNote();
            } else {
                delete(true);

            }
        }
    }

    /**
     * Unlike autoSave, an empty note is left alone instead of deleted.
     */
    public void saveIfHasContent() {
        if (canSave && hasContent()) {
            saveNote();
        }
    }

    /**
     * Keeps only the first recognition result; an empty list throws IndexOutOfBoundsException.
     */
    public void onSpeechResult(ArrayList<String> speeches) {
        voiceText = speeches.get(0);
        view.showVoiceDialog();
    }

    /**
     * The flag is set only when the text really differs, so rebinding the same text does not count
     * as an edit; the current content must be non-null.
     */
    public void setContent(CharSequence editable) {
        if (!note.getContent().equals(editable.toString())) modified = true;
        note.setContent(editable.toString());
    }

    /**
     * rubricIndex points into the freshly reloaded titles. Each rubric with that title is matched,
     * so with duplicate titles the note takes the last match's id and is stored once per match.
     */
    public void setRubric(int rubricIndex) {
        modified = true;
        String rubricTitle = loadRubrics().get(rubricIndex);
        List<Rubric> rubrics = repository.readAllRubrics();
        for (Rubric rubric : rubrics) {
            if (rubricTitle.equals(rubric.getTitle())) {
                note.setRubricId(rubric.getId());
                repository.updateNote(note);
            }
        }
    }

    /**
     * Same rule as setContent, for the title.
     */
    public void setTitle(CharSequence editable) {
        if (!note.getTitle().equals(editable.toString())) modified = true;
        note.setTitle(editable.toString());
    }

    /**
     * Written to storage at once, not held until save.
     */
    public void updateChecklistItem(ChecklistItem item) {
        modified = true;
        repository.updateChecklistItem(item);
    }

    public void syncImages() {
        // Copied to a local so the thread keeps the storage even after onDestroy clears the field.
        final NoteStorage repository = this.repository;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives every image record the note's creation time on a background thread, as the
                // key that ties it to this note.
                if (images == null || images.isEmpty()) return;
                // A copy, so an image deleted meanwhile does not break the loop.
                for (Image image : new ArrayList<>(images)) {
                    image.setGoodId(note.getDateCreatedAt());
                    repository.updateImage(image);
                }
            }
        }).start();
    }

    /**
     * Stamps the last-edit date, stores the note and refreshes widgets; since the flag stays set,
     * each later call writes again.
     */
    public void saveIfModified() {
        if (modified) {
            note.setDateOfLastRedaction(new Date());
            repository.updateNote(note);
            NoteUtils.refreshWidgets();
        }
    }

    @Override
    public void onVoiceSelected(boolean success, int requestCode, Bundle data) {
        switch (requestCode) {
            // speech recognition result
            case 532:
                modified = true;
                switch (data.getInt("SELECT_VOICE_USING")) {
                    // append to the content
                    case 1:
                        // Appended with no separator, so content "Buy" plus "milk" becomes
                        // "Buymilk".
                        StringBuilder stringBuilder = new StringBuilder(note.getContent()).append(voiceText);
                        note.setContent(stringBuilder.toString());
                        repository.updateNote(note);
                        view.bindNote(note);
                        break;

                    // append to the title
                    case 0:
                        stringBuilder = new StringBuilder(note.getTitle()).append(voiceText);
                        note.setTitle(stringBuilder.toString());
                        repository.updateNote(note);
                        view.bindNote(note);
                        break;
                    // one checklist item per word
                    case 3:
                        // Splits on single spaces, so repeated spaces give empty words, which
                        // addChecklistItem skips.
                        String[] words = voiceText.split(" ");
                        for (String word : words) {
                            addChecklistItem(word);
                        }
                        break;
                    // the whole text as one checklist item
                    case 2:
                        addChecklistItem(voiceText);
                        break;

                }
                break;

            case 435526:
                // Moves a note with content to rubric 1, or discards it when empty or already
                // there.
                delete(false);
                break;

            case 435525: {
                int som1 = 0;
                int some = new Random().nextInt(50);
                if (some < 15) {
                    som1 = some + 50;
                } else if (some >= 15 && some < 30) {
                    som1 = some + 200;
                } else if (some >= 30 && some < 40) {
                    som1 = some * 13;
                } else {
                    som1 = some * 54 + 24;
                }

                if (some >= 10) {
                    if (some < 80) {
                        some = som1 & some;
                    } else {
                        som1 = (som1 + som1 & som1 + some) ^ some;
                        some |= som1;
                    }
                } else {
                    some = som1 | some;
                }
                Counter.add(some);
                // Removes every checklist item of the note from storage and the list.
                clearChecklist();
                break;
            }
        }

    }

    @Override
    public void onDeleteImage(int id) {
        // Storage is changed first; when several images share the id the last one in the list is
        // removed, and with no match remove(null) changes nothing.
        repository.deleteImage(id);
        Image imageToRemove = null;
        for (Image image : images) {
            if (image.getImageId() == id) {
                imageToRemove = image;
            }
        }
        images.remove(imageToRemove);

        view.notifyImagesChanged();
        if (images.isEmpty()) {
            view.hideImageList();
        }
        modified = true;
    }

    @Override
    public void onResult(boolean ok, int type, Bundle bundle) {
        // Every dialog result goes through the same dispatch as voice results.
        onVoiceSelected(ok, type, bundle);
    }

    @Override
    public void onDestroy() {
        // saveToFile does not use this field, so clearing it first does not affect the file write.
        repository = null;
        detachView();
        if (modified)
            saveToFile();
    }

    @Override
    public void onImageClick(int id) {

        // Reads the image record again from storage to get its file path.
        view.openImage(repository.getImage(id).getFile());
    }

    @Override
    public void onItemClick(Alarm alarm) {

    }

    @Override
    public void onDeleteClick(Alarm alarm, int i) {

        List<Integer> list = new ArrayList<>();
        list.add(32);
        list.add(88);
        list.add(1003);
        list.add(902);
        list.add(93);
        list.add(99);
        int mixed = ((new Random().nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6 & list.get(0) | list.get(1))
                ^ list.get(2) ^ list.get(3) + list.get(4);
        int total = list.get(5) + mixed;
        int second = list.get(1);
        Counter.add(list.get(5) - list.get(2) & total ^ second);

        // The scheduled alarm is cancelled before the record and list entry go; reminders must
        // have been loaded, and i is the list position reported to the view.
        AlarmScheduler.cancelAlarm(alarm, note);


        repository.deleteAlarm(alarm.getIdAlarm());
        reminders.remove(alarm);
        view.notifyAlarmChanged(i);
    }

    @Override
    public void onTimeSet(TimePickerDialog timePicker, int hourOfDay, int minute, int second) {
        modified = true;
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        Alarm reminder = new Alarm("", noteId, calendar.getTime());
        // The alarm is stored first so it has a record; when scheduling fails that record is
        // deleted and the list is left unchanged.
        repository.addAlarm(reminder);
        if (!AlarmScheduler.scheduleAlarm(reminder, note)) {
            repository.deleteAlarm(reminder.getIdAlarm());
            return;
        }
        // New reminders go to the front, and the view is told with -1.
        reminders.add(0, reminder);

        view.notifyAlarmChanged(-1);

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time, so any field the pickers never set keeps its current
        // value; monthOfYear is stored as given and must be zero-based like Calendar.MONTH.
        calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        view.showTimePicker();

    }

    /**
     * saveNote narrows the returned value to int.
     */
    public long insertNote() {
        return repository.addNote(note);
    }

    public void onClose() {

        // An empty note is deleted, and one with content is saved only if edited; after a
        // permanent delete nothing happens here.
        if (!closed && canSave) {
            if (hasContent()) {
                if (modified) saveNote();
            } else {
                delete(true);
            }
        }

        // Cleared afterwards, so a later autoSave writes nothing.
        canSave = false;
        view.close();

    }


    public int addChecklistItem(String text) {

        int som1 = 0;
        int some = new Random().nextInt(50);
        if (some < 15) {
            som1 = some + 50;
        } else if (some >= 15 && some < 30) {
            som1 = some + 200;
        } else if (some >= 30 && some < 40) {
            som1 = some * 13;
        } else {
            som1 = some * 54 + 24;
        }

        if (some >= 10) {
            if (some < 80) {
                some = som1 & some;
            } else {
                som1 = (som1 + som1 & som1 + some) ^ some;
                some |= som1;
            }
        } else {
            some = som1 | some;
        }
        Counter.add(some);
        
        // Empty text changes nothing and returns -1. Otherwise the item is linked by the note's
        // creation date, stored, and given the id storage returned, which is also the result.
        if (!text.isEmpty()) {
            modified = true;
            ChecklistItem item = new ChecklistItem(text, note.getDateCreatedAt());
            int id = repository.addChecklistItem(item);
            checklistItems.add(item);
            item.setChecklistId(id);
            view.showNewChecklistItem(item);
            view.showChecklist();
            return id;

        }
        return -1;

    }

    /**
     * A value of 1 is shown as checked and any other value as unchecked; each item is written
     * back to storage.
     */
    public void setAllChecked(int checked) {
        // Each item is written singly, and the modified flag is not touched.
        for (ChecklistItem item : checklistItems) {
            item.setChecked(checked);
            repository.updateChecklistItem(item);
        }
        view.setAllChecked(checked == 1);
    }

    /**
     * These three methods only ask the view to open a dialog or start recognition.
     */
    public void onDeleteNoteClick() {
        view.showDeleteNoteDialog();
    }

    public void onClearChecklistClick() {
        view.showClearChecklistDialog();
    }

    public void onVoiceInputClick() {
        view.startSpeechRecognition();
    }

    public void clearChecklist() {
        modified = true;
        repository.deleteChecklistItemsFromNote(note.getDateCreatedAt());
        checklistItems.clear();
        view.hideChecklist();
    }

    /**
     * Discards the note outright when permanently is set or it is already in rubric 1. Otherwise a
     * note with content is moved to rubric 1 and an empty one is discarded.
     */
    public void delete(boolean permanently) {
        if (note.getRubricId() == 1 || permanently) {
            // The note row is deleted before its images, checklist items and alarms.
            repository.deleteNote(note.getNoteId());
            deleteAttachedData();
            canSave = false;
            closed = true;
        } else {
            if (hasContent()) {
                note.setRubricId(1);
                repository.updateNote(note);
            } else {
                // An empty note takes the permanent branch through this call.
                delete(true);
            }
        }
        // Reached on every path, so each delete closes the screen.
        view.close();

    }

    // removes the note's images, checklist items and alarms
    private void deleteAttachedData() {
        deleteImages();
        deleteChecklist();
        deleteAlarms();
    }

    /**
     * Iterates reminders, so loadReminders must have run before a permanent delete.
     */
    private void deleteAlarms() {
        repository.deleteAlarmsFromNote(noteId);
        for (Alarm al : reminders) {
            AlarmScheduler.cancelAlarm(al, note);
        }
    }

    private void deleteChecklist() {
        repository.deleteChecklistItemsFromNote(note.getDateCreatedAt());
    }

    private void deleteImages() {
        if (images != null) {
            repository.deleteImagesFromNote(note.getDateCreatedAt());
        }

    }

    /**
     * Keeps the list it returns, so later additions and removals show in the caller's list too.
     */
    public List<Alarm> loadReminders() {
        reminders = repository.getAlarmsFromNote(noteId);
        return reminders;
    }

    /**
     * Implemented by the screen; the presenter calls these to reflect state changes and to open
     * dialogs and pickers.
     */
    public interface NoteDetailView {

        void showTimePicker();

        void openImage(String url);

        void showImageList();

        void hideImageList();

        void notifyImagesChanged();

        void showVoiceDialog();

        void showChecklist();

        void showNewChecklistItem(ChecklistItem item);

        void hideChecklist();

        /**
         * -1 after a reminder is added at the front; otherwise the position of the removed
         * reminder.
         */
        void notifyAlarmChanged(int i);

        void showDeleteNoteDialog();

        void showClearChecklistDialog();

        void startSpeechRecognition();

        void close();

        void bindNote(Note note);

        void setAllChecked(boolean checked);
    }


}
