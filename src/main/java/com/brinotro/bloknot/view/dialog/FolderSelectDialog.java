package com.brinotro.bloknot.view.dialog;

/**
 * Holds the callbacks that tell the folders screen its folder list changed.
 */
public class FolderSelectDialog {

    public interface FolderSelectListener {
        void onFoldersChanged();

        void onDeleteCancelled();
    }
}
