/*
 * Drives the main notes screen. init loads the full note list once, a rubric filter picks the
 * visible subset, and per-note actions (favorite, color, share, delete) update storage and then
 * ask the view to refresh. init must run before attachView, refreshView or any note action, since
 * it sets both the notes list and the static storage. Dialog results come in through onResult and
 * are forwarded to onColorSelected, which acts on the request code. The static firstLaunch flag
 * outlives single presenters and controls the startup routing in onStartup.
 */
package com.brinotro.bloknot.presenter;

import android.content.Context;
import android.os.Bundle;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.adapters.NoteAdapter;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.storage.NoteStorage;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.DialogResultListener;
import com.brinotro.bloknot.view.dialog.NoteActionDialog;
import com.brinotro.bloknot.view.dialog.PreColorPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RootPresenter
        implements Presenter<RootPresenter.RootView>,
        NoteAdapter.NoteActionListener,
        NoteActionDialog.NoteActionListener,
        DialogResultListener,
        PreColorPickerDialog.ColorSelectListener {
    /**
     * Set from outside. When true, back opens the folders instead of running the double-press
     * exit.
     */
    private boolean selectionMode;
    /**
     * Static, so it outlives a recreated presenter. onStartup clears it after routing once, and
     * the exit path sets it back to true.
     */
    private static boolean firstLaunch = true;
    /**
     * Note id saved by onColorRequested and read back when the color dialog result (431001)
     * arrives.
     */
    private int selectedId = -1;
    /**
     * Time of the last back press outside selection mode, used for the two-second double-press
     * exit.
     */
    private  long lastBackPressTime;
    /**
     * Reused by filterNotes: the view is given this same instance, which is cleared on each filter
     * pass.
     */
    private List<Note> visibleNotes = new ArrayList<>();
    /**
     * Static, so getRubricTitles can reach it without an instance; it stays null until some instance
     * has run init.
     */
    private static NoteStorage storage;
    /**
     * Rubric id to show: -1 means all notes, 1 the recycle bin and 2 favorites, matching
     * getTitleForFilter.
     */
    private int filter;
    /**
     * Loaded once in init. The toggles and color changes edit these Note objects in place and also
     * write them to storage.
     */
    private List<Note> notes;

    private Context context;
    private RootView view;
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
    }
    /**
     * With a real filter, keeps notes whose rubric equals it. With -1, keeps every note outside
     * rubric 1. For example, notes in rubrics [1, 4, 4, 2] give two notes for filter 4 and three
     * for filter -1.
     */
    private List<Note> filterNotes(List<Note> original) {
        visibleNotes.clear();
        WtfLogger.log("convertNotesToView Execute from thread " + Thread.currentThread().getName());
        if (filter != -1) {
            for (Note n : original) {
                if (n.getRubricId() == filter) visibleNotes.add(n);
            }
        } else {
            for (Note n : notes) {
                if (n.getRubricId() != 1) visibleNotes.add(n);
            }
        }
        return visibleNotes;
    }
    public static Map<Integer, String> getRubricTitles() {return storage.getRubricTitles();}
    /**
     * Flips and saves only the first note with a matching id. An unknown id changes nothing, but
     * the view is still refreshed.
     */
    public void toggleFavorite(int noteId) {
        for (Note note : notes) {
            if (note.getNoteId() == noteId) {
                note.setFavorite(!note.isFavorite());
                storage.updateNote(note);
                break;
            }
        }
        view.refreshNotes();
    }
    public void toggleLayout() {
        // Reads the saved layout flag, then shows and saves its opposite. For example, a grid
        // layout switches to a list and false is stored.
        boolean current = AppSettings.getLayoutIsGrid();
        view.setGridLayout(!current);
        AppSettings.setLayoutIsGrid(!current);
    }
    @Override
    public void onColorSelected(boolean positive, int requestCode, Bundle data) {
        switch (requestCode) {
            // Deletes from storage every visible note that sits in rubric 1, then empties the
            // visible list before the view refreshes.
            case 43536:
                // Rubric 1 is the recycle bin
                for (Note n : visibleNotes) {
                    if (n.getRubricId() == 1) {
                        storage.deleteNote(n.getNoteId());
                    }
                }
                visibleNotes.clear();
                view.refreshNotes();
                break;
            case 43881:
                view.recreateView();
                break;
            case 431001:
                // The picked color is stored as a string in the tags of the note saved in
                // selectedId. A missing selected note leaves everything unchanged.
                int color = data.getInt("WIDGET_COLOR");
                for (Note note1 : notes) {
                    if (note1.getNoteId() == selectedId) {
                        note1.setTags(String.valueOf(color));
                        storage.updateNote(note1);
                        view.refreshNotes();
                        break;
                    }
                }
                break;
            case 435526:
                // Id of the note to delete, read from the dialog bundle under the storage
                // package's key.
                int noteId = data.getInt("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY");
                data.getInt("KEY_POSITION");
                // Only notes the current filter shows are searched, so a hidden id does nothing. A
                // note already in rubric 1 is deleted for good; any other note is moved to rubric 1
                // and saved.
                for (Note n : visibleNotes) {
                    if (n.getNoteId() == noteId) {
                        if (n.getRubricId() == 1) {
                            storage.deleteNote(noteId);
                        } else {
                            n.setRubricId(1);
                            storage.updateNote(n);
                        }
                        break;
                    }
                }
                // Re-filters the full list and updates the clear-recycle button for the current
                // filter.
                refreshView();
                break;
            default:
                break;
        }
    }
    @Override
    public void onOpenNote(int noteId, int rubricId) {
        view.openNote(noteId, rubricId);
        view.closeSearch();
    }
    @Override
    public void onLockedNoteLongClick(int noteId, int rubricId, int position) {}
    public void onSelectionCleared() {}
    @Override
    public void onShareRequested(int noteId) {
        // Checklist items are looked up by the note's creation date, not by its id.
        Note note = storage.getNote(noteId);
        List<ChecklistItem> subItems = storage.readChecklistItemsFromNote(note.getDateCreatedAt());
        // The title and the content are each followed by " \n" when non-empty, and each non-empty
        // item becomes "text -" if unchecked or "text +" if checked. For example, title "Buy" with
        // unchecked item "milk" gives "Buy \nmilk -\n".
        StringBuilder msg = new StringBuilder();
        if (!note.getTitle().isEmpty()) msg.append(note.getTitle()).append(" \n");
        if (!note.getContent().isEmpty()) msg.append(note.getContent()).append(" \n");
        if (!subItems.isEmpty()) {
            for (ChecklistItem el : subItems) {
                if (!el.getText().isEmpty()) msg
                        .append(el.getText())
                        .append(" ")
                        .append(el.getChecked() == 0 ? "-" : "+")
                        .append("\n");
            }
        }
        view.shareText(msg.toString());
    }
    @Override
    public void onDeleteRequested(int noteId, int position) {
        view.showDeleteNoteDialog(noteId, position);
    }
    @Override
    public void onColorRequested(int noteId, int position) {
        // Saved before the search so that the color dialog result can find the note. The color
        // works as a toggle: a note with empty tags opens the picker, and a note with a color has
        // it cleared at once.
        selectedId = noteId;
        for (Note n : notes) {
            if (n.getNoteId() == noteId) {
                if (n.getTags().isEmpty()) {
                    view.showColorDialog(noteId);
                } else {
                    n.setTags("");
                    storage.updateNote(n);
                    view.refreshNotes();
                }
                break;
            }
        }
    }
    @Override
    public void onNoteLongClick(int noteId, int position) {
        view.showNoteActions(noteId, position);
    }
    @Override
    public void onFavoriteRequested(int noteId, int position) {
        toggleFavorite(noteId);
    }
    @Override
    public void onLockedNoteClick(int noteId, int rubricId) {
        view.askPasswordAndOpenNote(noteId, rubricId);
    }

    public void onSearchBackClick() {
        view.closeSearch();
    }

    public void onBackPressed() {
        if (selectionMode) {
            view.openFolders();
        } else {
            // Exits when the previous press was under 2000 ms ago. For example, presses at 10000
            // and 11500 give 12000 > 11500, so the app exits. A press at 12500 would only show the
            // toast.
            if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                // The exit locks every rubric and resets both first-launch flags, so the next
                // start goes through the lock-screen check in onStartup again.
                NoteUtils.AppUtils.lockAll();
                view.exit();
                firstLaunch = true;
                App.setFirstLaunch(true);
                NoteUtils.exitApp();
                DbHandler.getInstance(App.getContext()).readNotesSnapshot();
            } else {
                NoteUtils.showToast(App.getContext().getString(R.string.exit_app));
            }
            // Updated on every press, so a third quick press after a toast still counts as the
            // second of a pair.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void onClearRecycleClick() {view.showClearRecycleDialog();}

    public void onSettingsClick() {view.openSettings();}

    public void onSortSelected(int sort) {
        AppSettings.setSortNotes(sort);
        view.refreshNotes();
    }

    public void onSearchClick() {view.openSearch();}

    public void refreshView() {
        view.showNotes(filterNotes(notes));
        if (filter == 1) {
            view.showClearRecycleButton();
        } else {
            view.hideClearRecycleButton();
        }
    }
    public void setFilter(int filter) {
        this.filter = filter;
        refreshView();
    }
    public List<Note> getAllNotes() {return storage.getNotes(true);}
    public String getTitleForFilter(int filter) {
        // The all-notes title uses the context from init, while the other fixed titles use the App
        // context. For other ids, NoteUtils.getRubricById is the fallback when storage has no such
        // rubric.
        switch (filter) {
            case 2:
                return App.getContext().getString(R.string.favorites);
            case 1:
                return App.getContext().getString(R.string.recycle);
            case -1:
                return context.getString(R.string.all_notes);
            default:
                if (storage.getRubric(filter) == null) return NoteUtils.getRubricById(filter).getTitle();
                return storage.getRubric(filter).getTitle();
        }
    }
    /**
     * Only the first call takes effect, because of the context check. A later call with another
     * filter is ignored, and setFilter is the way to change it.
     */
    public void init(Context context, int filter) {
        WtfLogger.log("RootActivityPresenter init Execute from thread " + Thread.currentThread().getName());
        if (this.context == null) {
            this.context = context;
            this.filter = filter;
            storage = DbHandler.getInstance(context);
            notes = storage.getNotes(true);
        }
    }

    public void onStartup() {
        // Acts only while firstLaunch is set. With a lock password and App's first-launch flag
        // both set, the lock screen is shown and firstLaunch stays true. Otherwise the saved start
        // action routes the user: 2 opens the note screen with note id -1, 1 opens the folders, 0
        // shows folder -1, and any other value does nothing.
        int action = AppSettings.getActionAfterStart();
        if (firstLaunch) {
            if (!AppSettings.getLockPassword().isEmpty() && App.getFirstLaunch()) {
                view.showLockScreen();
            } else {firstLaunch = false;
                switch (action) {
                    case 2:
                        view.openNoteScreen(filter,-1);
                        break;
                    case 1:
                        view.openFolders();
                        break;
                    case 0:
                        view.showFolder(-1);
                        break;
                }
            }
        }
    }
    /**
     * Does the same work as refreshView, but sends the list through showAllNotesList instead of
     * showNotes.
     */
    public void attachView(RootView view) {
        this.view = view;
        if (filter == 1) {
            view.showClearRecycleButton();
        } else {
            view.hideClearRecycleButton();
        }
        view.showAllNotesList(filterNotes(notes));
    }

    @Override
    public void onDestroy() {
        detachView();
    }

    @Override
    public void onResult(boolean ok, int type, Bundle bundle) {
        onColorSelected(ok, type, bundle);
    }

    public void detachView() {
        this.view = null;
    }

    public interface RootView {
        void showNotes(List<Note> newNotes);
        void closeSearch();
        void openNote(int noteId, int rubricId);
        void showDeleteNoteDialog(int noteId, int position);
        void showAllNotesList(List<Note> visibleNotes);
        void showClearRecycleDialog();
        void showNoteActions(int noteId, int position);
        void recreateView();
        void showFolder(int rubricId);
        void openNoteScreen(int rubricId, int noteId);
        void setGridLayout(boolean grid);
        void showClearRecycleButton();
        void hideClearRecycleButton();
        void openSettings();
        void openFolders();
        void openSearch();
        void showLockScreen();
        void exit();
        void shareText(String text);
        void showColorDialog(int noteId);
        void askPasswordAndOpenNote(int noteId, int rubricId);
        void refreshNotes();
    }
}
