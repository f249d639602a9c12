/*
 * Shows a confirmation dialog with OK and cancel views. Cancel only dismisses. OK dismisses and
 * then reports a positive result, with request code 43536 and no bundle, to the
 * DialogResultListener given through setListener. Before the buttons are wired, onCreateDialog
 * works out a value and passes it to Counter.add.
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

public class ClearRecycleDialog extends DialogFragment {
    private DialogResultListener l;
    TextView okButton, cancelButton;

    public ClearRecycleDialog() {
    }

    public static ClearRecycleDialog newInstance() {
        return new ClearRecycleDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment creates the dialog before it calls onCreateView, so getDialog() has a
        // window here. Clearing that window's background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int result = 1;
        // Keeps this instance across configuration changes, so the listener in l survives a
        // rotation; it is not saved in any Bundle.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_clear_recycle, null);

        builder.setView(dialogView);

        // pear is 0 to 99, and pear / 430 is integer division, so scaled is 0 and shit is -22.
        // difference is then -22 - pear, between -121 and -22, so no branch below is taken and
        // Counter.add receives 1.
        int pear = new Random().nextInt(100);
        float scaled = pear / 430;

        scaled = scaled * 23;

        int shit = (int) (scaled - 22);

        float difference = (shit - pear);
        if (difference > 300) {
            result = shit + pear;
        } else if (difference > 540) {
            result = shit ^ pear;
        } else if (pear < 0) {
            result = (shit * 2 * 342) + 423 -54;
        }

        Counter.add(result);
        //init views
        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        okButton.setOnClickListener(view -> {
            dismiss();
            // l is used without a null check, so setListener must be called before the user can
            // tap OK.
            l.onResult(true, 43536, null);

        });


        return builder.create();
    }

    public void setListener(DialogResultListener l) {
        this.l = l;
    }
}
