package com.brinotro.bloknot.presenter;

import android.os.Bundle;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.api.SyncService;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.view.dialog.SyncInfoDialog;
import com.brinotro.bloknot.view.dialog.ThemeDialog;
import com.brinotro.bloknot.utils.WtfLogger;

/**
 * Presenter for sync, export and import. It turns dialog results and service callbacks into view
 * messages.
 */
public class SyncPresenter implements Presenter<SyncPresenter.SyncView>,
        SyncService.SyncCallback, ThemeDialog.ThemeCallback, SyncInfoDialog.SyncDialogListener {
    private SyncView view;
    public SyncPresenter() {WtfLogger.log("Новый презентер создан");}
    @Override
    public void onSelected(boolean fromColorPicker, int requestCode, Bundle data) {
        switch (requestCode) {
            case 43145:
                view.showSyncProgress();
                break;
            case 3222:
                view.hideExportProgress();
                String userEmail = AppSettings.getUserEmail();
                String userHash = AppSettings.getUserHash();
                // The stored hash and email are passed as they are, even when empty.
                SyncService.fetchData(this, userHash, userEmail);
                break;
            case 322122:
                if (fromColorPicker) {
                    view.showMessage(App.getContext().getString(R.string.export_success));
                } else {
                    view.showError(App.getContext().getString(R.string.export_error));
                }
                break;
        }
    }
    @Override
    public void onNoData() {}
    public void onDialogCancelled() {}
    @Override
    public void onEmailSent() {
        String message = App.getContext().getString(R.string.reset_pwd_success);
        view.showMessage(message);
    }
    @Override
    public void onSynced() {view.showSyncDone();}
    @Override
    public void onDataUploaded() {}
    @Override
    public void onDataDeleted() {
        String message = App.getContext().getString(R.string.data_from_server_delete);
        view.showMessage(message);
    }
    @Override
    public void onDataFetched() {
        view.hideProgress();
        String message = App.getContext().getString(R.string.sync_success);
        view.showMessage(message);
    }
    @Override
    public void onErrorMessage(String message) {
        // Progress is hidden before the error so the indicator does not stay up.
        view.hideProgress();
        view.showError(message);
    }
    // ---- Интерфейс методов SyncView ----
    public interface SyncView {
        void showExportPrompt();
        void showSyncProgress();
        void hideProgress();
        void showMessage(String message);
        void showError(String message);
        void showPasswordSetup();
        void showImportPrompt();
        void showSyncDone();
        void showLoginRequired();
        void hideExportProgress();
    }
    public void onExportClick()  {
        if (NoteUtils.isLoggedIn()) {
            view.showExportPrompt();
        } else {
            view.showLoginRequired();
        }
    }
    /**
     * Import needs a login and then a stored email; with no email the user is sent to password
     * setup first.
     */
    public void onImportClick() {
        if (NoteUtils.isLoggedIn()) {
            if (AppSettings.getUserEmail().isEmpty()) {
                view.showPasswordSetup();
            } else {
                view.showImportPrompt();
            }
        } else {
            view.showLoginRequired();
        }
    }

    public void onStop() {}

    public void attachView(SyncView view) {this.view = view;}

    public void detachView() {this.view = null;}

    @Override
    public void onDestroy() {detachView();}

    @Override
    public void onResult(boolean ok, int type, Bundle bundle) {onSelected(ok, type, bundle);}
}
