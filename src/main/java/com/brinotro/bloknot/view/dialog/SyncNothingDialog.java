/*
 * Shows the dialog_info_synch_nothing layout with one OK button that only closes it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;

import java.util.Random;

public class SyncNothingDialog extends DialogFragment {
    TextView okButton;

    public static SyncNothingDialog newInstance() {
        return new SyncNothingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, so its window background can be made transparent before
        // the view is attached.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_info_synch_nothing, null);
        builder.setView(view);

        Random r1 = new Random();
        // nextInt(10) gives 0 to 9, so rand1 is 500 to 509. rand2, which is both the array length
        // and the outer loop count, is 501 to 510.
        int rand1 = r1.nextInt(10) + 500;
        int rand2 = (int) (rand1 + 1);

        // Stays filled with zeros, so the inner loop below never runs
        int[] rand3 = new int[rand2];

        // rand6 and picked are written only inside the inner loop, so they keep their starting
        // values.
        int[] rand6 = new int[19];
        int picked = 0;
        for (int i = 0; i < rand2; i++) {
            int a = rand3[i];
            for (int j = 0; j < a; j++) {
                rand6[picked] = i;
                picked++;
                Counter.add(i);
            }
        }

     okButton = view.findViewById(R.id.ok_button);

     // The OK button reports nothing back; it only dismisses.
     okButton.setOnClickListener(view1 -> {
         dismiss();
     });


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
