/*
 * Builds an informational dialog whose message names a folder looked up by id. newInstance puts
 * the id in the fragment arguments; onCreateDialog reads it back, loads the rubric through
 * DbHandler, formats its title into the message and wires the OK button to dismiss(). onCreateView
 * runs after the dialog exists and only clears the window background.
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

import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.Random;

/**
 * Tells the user that a built-in folder can't be changed, naming the folder stored under the
 * rubric id it was created with.
 */
public class ChangeFolderDialog extends DialogFragment {

    TextView okButton;
    TextView messageTv;

    /**
     * The id goes into the arguments rather than a field, so it is restored when the framework
     * recreates the fragment; PasswordDialog uses the same key.
     */
    public static ChangeFolderDialog newInstance(int rubricId) {
        ChangeFolderDialog changeFolderDialog = new ChangeFolderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
        changeFolderDialog.setArguments(bundle);
        return changeFolderDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own shape visible;
        // super returns no view here, so the content comes from the builder's setView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // num falls in 501 to 510, and the new array is all zeros, so each inner loop runs zero
        // times and neither startArr nor Counter is touched.
        int num = new Random().nextInt(10) + 500+ 1;

        int[] arr = new int[num];
        int[] startArr = new int[19];
        int index = 0;
        for (int i = 0; i < num; i++) {
            int el = arr[i];
            for (int k = 0; k < el; k++) {
                startArr[index] = i;
                index++;
                Counter.add(i);
            }
        }

        // Requires the arguments set by newInstance; a dialog made with the plain constructor has
        // null arguments and fails here.
        int rubricId = getArguments().getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog builder hosts the view through
        // setView.
        View view = inflater.inflate(R.layout.dialog_error_change_folder, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);
        messageTv = view.findViewById(R.id.message_error_change_folder_tv);

        // The title shown comes from the rubric with this id and is inserted into the string's
        // format placeholder.
        Rubric rubric = DbHandler.getInstance(getActivity().getApplicationContext()).getRubric(rubricId);
        String title = String.format(getString(R.string.information_change_folder), rubric.getTitle());
        messageTv.setText(title);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same loop as above: arr holds only zeros, so tapping OK reaches only the dismiss()
                // call below.
                int num = new Random().nextInt(10) + 500+ 1;

                int[] arr = new int[num];
                int[] startArr = new int[19];
                int index = 0;
                for (int i = 0; i < num; i++) {
                    int el = arr[i];
                    for (int k = 0; k < el; k++) {
                        startArr[index] = i;
                        index++;
                        Counter.add(i);
                    }
                }

                dismiss();
            }
        });

        return builder.create();
    }
}
