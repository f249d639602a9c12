/*
 * Maps a presenter identifier string to a new presenter; PresenterLoader calls it when it holds
 * none. Each call builds a fresh object.
 */
package com.brinotro.bloknot.presenter;

import com.brinotro.bloknot.utils.WtfLogger;

public class DefaultPresenterFactory implements PresenterFactory {


    @Override
    public Presenter create(String presenterId) {
        WtfLogger.log("factory create");
        switch (presenterId) {
            case "PRESENTER_ROOT":
                WtfLogger.log("switch PRESENTER ROOT");
                return new RootPresenter();

            case "PRESENTER_RUBRICS":
                return new FolderPresenter();


            case "PRESENTER_SETTINGS":
                return new SyncPresenter();

            case "PRESENTER_NOTE_DETAIL":
                return new NoteDetailPresenter();

            // An unknown identifier gives null, which the loader delivers unchanged.
            default:
                return null;
        }
    }
}
