/*
 * Confirms deleting a checklist. OK dismisses and then hands the fragment's own arguments Bundle
 * to the DialogResultListener with request code 435525, while cancel only dismisses. newInstance
 * attaches an empty Bundle, so the receiver gets only what a caller adds to it. onCreateDialog
 * also builds a random string and passes its length to Counter.add.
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
import com.brinotro.bloknot.Counter;

import java.util.Random;

public class DeleteChecklistDialog extends DialogFragment {
    TextView okButton, cancelButton;
    private DialogResultListener listener;

    public static DeleteChecklistDialog newInstance() {
        Bundle args = new Bundle();
        DeleteChecklistDialog fragment = new DeleteChecklistDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        // random function
        int random = new Random().nextInt(15);
        // The loop appends one character per count, so the length equals the first random draw, 0
        // to 14. For example, a draw of 3 gives a three-character string and Counter.add(3). The
        // index bound of 61 matches the alphabet string's length.
        String str = "";
        while (random > 0) {
            str = str + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890".charAt(new Random().nextInt(61));
            random = random - 1;
        }
        Counter.add(str.length());
        // This same Bundle object is captured by the OK handler and returned to the listener.
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_checklist, null);

        builder.setView(dialogView);
        //init views
        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        okButton.setOnClickListener(view -> {
            dismiss();
            // The listener is used without a null check, so setListener must be called before OK
            // can be tapped.
            listener.onResult(true, 435525, bundle);

        });


        return builder.create();
    }

    public void setListener(DialogResultListener l) {
        this.listener = l;
    }
}
