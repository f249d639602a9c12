/*
 * Shows the folder (rubric) list and routes taps on it: rubrics 1 to 3 get a cannot-change
 * message, password-protected rubrics must be unlocked first, and the rest get actions or their
 * notes. Each edit, insert, unlock or outside change reloads every rubric from DbHandler, drops
 * ids 1 and 2, and sends the list to the view with per-rubric note counts. attachView has to run
 * before any listener callback, because every callback goes through the stored view.
 */
package com.brinotro.bloknot.presenter;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.dialog.FolderSelectDialog;
import com.brinotro.bloknot.view.dialog.PasswordDialog;
import com.brinotro.bloknot.view.dialog.RubricActionDialog;
import com.brinotro.bloknot.view.dialog.RubricListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderPresenter
        implements Presenter<FolderPresenter.FolderView>,
        PasswordDialog.UnlockListener,
        RubricListFragment.FolderDragListener,
        RubricActionDialog.RubricActionListener,
        FolderSelectDialog.FolderSelectListener {
    private FolderView view;
    private DbHandler storage = DbHandler.getInstance(App.getContext());
    /**
     * Reused by filterFolders: the view gets this same list instance, which is cleared and
     * refilled on every refresh.
     */
    private List<Rubric> folders = new ArrayList<>();
    @Override
    public void onFolderClick(int rubricId) {
        // Ids 1, 2 and 3 are caught before any storage lookup, so they never reach the lock check
        // or the action menu.
        if (rubricId == 1 || rubricId == 2 || rubricId == 3) {
            view.showCannotChangeFolder(rubricId);
        } else if (!DbHandler.getInstance(App.getContext()).getRubric(rubricId).getPwd().isEmpty()
                && !NoteUtils.AppUtils.isUnlocked(rubricId)) {
            // Reached when the rubric has a non-empty password and is not in the unlocked set kept
            // by NoteUtils.AppUtils; an empty password means the rubric is open.
            view.showUnlockDialog(rubricId);
        } else {
            view.showFolderActions(rubricId);
        }
    }
    @Override
    public void onFolderLongClick(int rubricId) {
        // Long click follows the same lock rule as a click: open rubrics show their notes, locked
        // ones get showUnlockDialogOnLongClick.
        if (storage.getRubric(rubricId).getPwd().isEmpty()
                || NoteUtils.AppUtils.isUnlocked(rubricId)) {
            view.showFolderNotes(rubricId);
        } else {
            view.showUnlockDialogOnLongClick(rubricId);
        }
    }
    @Override
    public void onDelete(int rubricId) {view.showDeleteFolderDialog(rubricId);}
    @Override
    public void onRubricEdited(Rubric newRubric) {
        // Storage is written before the reload, so the redrawn list already shows the edited
        // rubric.
        storage.updateRubric(newRubric);
        view.showFolders(filterFolders(storage.readAllRubrics()), storage.countNotesByRubric());
    }
    @Override
    public void onFoldersChanged() {
        view.showFolders(filterFolders(storage.readAllRubrics()), storage.countNotesByRubric());
    }
    @Override
    public void onUnlock(int rubricId) {
        // After this, the rubric counts as unlocked, so the next tap on it goes straight to
        // showFolderActions.
        NoteUtils.AppUtils.unlock(rubricId);
        view.showFolders(filterFolders(storage.readAllRubrics()), storage.countNotesByRubric());
    }
    @Override
    public void onEdit(int rubricId) {view.showEditFolderDialog(rubricId);}
    @Override
    public int onRubricInserted(Rubric rubric) {
        storage.addRubric(rubric);
        view.showFolders(filterFolders(storage.readAllRubrics()), storage.countNotesByRubric());
        return 0;
    }
    @Override
    public void onDeleteCancelled() {}
    /**
     * Passes -1 rather than a real rubric id; onEdit passes the id of an existing rubric.
     */
    public void onAddFolderClick() {view.showEditFolderDialog(-1);}
    /**
     * Keeps every rubric except ids 1 and 2, in their original order. For example, ids [1, 2, 3,
     * 7] give [3, 7], so rubric 3 stays listed even though taps on it are refused.
     */
    private List<Rubric> filterFolders(List<Rubric> original) {
        folders.clear();
        for (Rubric rubric : original) {
            if (rubric.getId() != 1 && rubric.getId() != 2) {
                folders.add(rubric);
            }
        }
        return folders;
    }
    /**
     * Stores the view, then pushes the current list at once, so the screen is filled as soon as it
     * attaches.
     */
    public void attachView(FolderView view) {
        try {
            this.view = view;
            view.showFolders(filterFolders(storage.readAllRubrics()),storage.countNotesByRubric());
        } catch (Exception e) {
        }
    }
    @Override
    public void onDestroy() {
        detachView();
    }
    public void detachView() {
        this.view = null;
    }
    public interface FolderView {
        void showUnlockDialog(int rubricId);
        void showDeleteFolderDialog(int rubricId);
        void showFolderNotes(int rubricId);
        void showFolders(List<Rubric> rubricList, HashMap<Integer, Integer> counts);
        void showCannotChangeFolder(int rubricId);
        void showFolderActions(int rubricId);
        void showEditFolderDialog(int rubricId);
        void showUnlockDialogOnLongClick(int rubricId);
    }
}
