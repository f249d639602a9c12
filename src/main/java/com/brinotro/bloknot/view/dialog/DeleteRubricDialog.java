/*
 * Confirmation dialog for deleting one folder. newInstance puts the folder id in the arguments and
 * keeps the listener on the instance, and onCreateDialog inflates the custom layout and wires its
 * two buttons. OK deletes the folder row through DbHandler and then tells the listener to reload
 * the folders; Cancel dismisses and reports the cancel.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.storage.DbHandler;

/**
 * Asks before a folder is deleted. On OK the folder row is deleted and the listener is told that
 * the folders changed.
 */
public class DeleteRubricDialog extends DialogFragment {
    /**
     * Held only in memory, not in the arguments, which is why the fragment is retained in
     * onCreateDialog.
     */
    private FolderSelectDialog.FolderSelectListener listener;
    TextView okButton, cancelButton;

    public static DeleteRubricDialog newInstance(FolderSelectDialog.FolderSelectListener listener, int rubricId) {
        DeleteRubricDialog fragment = new DeleteRubricDialog();
        Bundle args = new Bundle();
        // onCreateDialog reads this same key back. The two strings must match, or the id read back
        // is 0.
        args.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background shows only the custom layout's own shape and hides the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retained, so the listener stays with the dialog across recreation.
        setRetainInstance(true);
        int rubricId = getArguments().getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_rubric, null);
        builder.setView(dialogView);

        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view -> {
            dismiss();
            listener.onDeleteCancelled();
        });

        // The listener is called only after the row is deleted, so the reload it triggers no
        // longer sees the folder.
        okButton.setOnClickListener(view -> {
            dismiss();
            DbHandler.getInstance(App.getContext()).deleteRubric(rubricId);
            listener.onFoldersChanged();
        });

        return builder.create();
    }
}
