/*
 * Turns user taps, dialog results and SyncService callbacks into SyncView calls. The taps check
 * the network, and for sync also a stored email, before any dialog opens. A 3222 result shows
 * progress and starts SyncService.fetchData with the stored hash and email. The service then
 * reports back through the callback methods below, and onDataFetched and onErrorMessage hide the
 * progress. attachView must run before any of these, since each one goes through the stored view.
 */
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
 * Presenter for sync, deleting the server data and the theme choice. It turns dialog results and
 * service callbacks into view messages.
 */
public class SyncPresenter implements Presenter<SyncPresenter.SyncView>,
        SyncService.SyncCallback, ThemeDialog.ThemeCallback, SyncInfoDialog.SyncDialogListener {
    /**
     * Set by attachView and cleared by detachView, which onDestroy also calls.
     */
    private SyncView view;
    public SyncPresenter() {WtfLogger.log("Новый презентер создан");}
    @Override
    public void onSelected(boolean ok, int requestCode, Bundle data) {
        // 43145 comes from the theme dialog and rebuilds the screen. 3222 starts a fetch. 322122
        // reports an export, with success or failure chosen by ok. Other codes are ignored.
        switch (requestCode) {
            case 43145:
                view.recreateView();
                break;
            case 3222:
                // Progress is shown before the fetch starts. hideProgress is called from
                // onDataFetched and onErrorMessage, not from onNothingToSync.
                view.showProgress();
                String userEmail = AppSettings.getUserEmail();
                String userHash = AppSettings.getUserHash();
                // Passes this presenter as the callback, so the results arrive in the SyncCallback
                // methods of this class.
                SyncService.fetchData(this, userHash, userEmail);
                break;
            case 322122:
                if (ok) {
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
        // Confirms that the password-reset email was sent.
        String message = App.getContext().getString(R.string.reset_pwd_success);
        view.showMessage(message);
    }
    @Override
    public void onNothingToSync() {view.showNothingToSyncDialog();}
    @Override
    public void onDataDownloaded() {}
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
        view.hideProgress();
        view.showError(message);
    }
    // ---- Интерфейс методов SyncView ----
    public interface SyncView {
        void showDeleteServerDataDialog();
        void recreateView();
        void hideProgress();
        void showMessage(String message);
        void showError(String message);
        void showAccountDialog();
        void showSyncInfoDialog();
        void showNothingToSyncDialog();
        void showNetworkErrorDialog();
        void showProgress();
    }
    public void onDeleteServerDataClick()  {
        // The delete confirmation is offered only while a network is available. Otherwise the
        // network error dialog is shown instead.
        if (NoteUtils.isNetworkAvailable()) {
            view.showDeleteServerDataDialog();
        } else {
            view.showNetworkErrorDialog();
        }
    }
    /**
     * Sync needs a network and then a stored email; with no email the user is asked to log in or
     * create an account first.
     */
    public void onSyncClick() {
        if (NoteUtils.isNetworkAvailable()) {
            if (AppSettings.getUserEmail().isEmpty()) {
                view.showAccountDialog();
            } else {
                view.showSyncInfoDialog();
            }
        } else {
            view.showNetworkErrorDialog();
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
