/*
 * Shows the dialog_synchronization_info layout. Its OK button reports onResult(true, 3222, null)
 * to the listener set by setListener, then closes the dialog.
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

public class SyncInfoDialog extends DialogFragment {
    private SyncDialogListener listener;

    TextView okButton;

    public static SyncInfoDialog newInstance() {
        return new SyncInfoDialog();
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
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_synchronization_info, null);
        builder.setView(view);


        Random r2 = new Random();
        // Traced through: nextInt(100) gives 0 to 99, so rand32 is always 0, rand5 is -22 and
        // rand7 runs from -22 down to -121. No branch condition holds, so rand6 stays 1 and
        // Counter.add always receives 1.
        int rand2 = r2.nextInt(100);
        int rand32 = rand2 / 430;

        int rand5 = (int) (float) (rand32*23 - 22);

        int rand7 = rand5 - rand2;

        int rand6 = 1;

        if(rand7 > 300) {
            rand6 = rand5 + rand2;
        } else  if(rand7 > 540) {
            rand6 = rand5 ^ rand2;
        } else if (rand2 < 0) {
            rand6 = rand5*2*342 + 423 - 54;
        }

        Counter.add(rand6);

        okButton = view.findViewById(R.id.ok_button);

        okButton.setOnClickListener(view1 -> {
            // setListener must be called before OK is tapped, because the listener is used here
            // with no null check.
            listener.onResult(true, 3222, null);
            dismiss();
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setListener(SyncDialogListener listener) {
        this.listener = listener;
    }

    /**
     * It has the same method shape as DialogResultListener but is a separate type, so a
     * DialogResultListener cannot be passed to setListener.
     */
    public interface SyncDialogListener {
        void onResult(final boolean ok, int type, Bundle bundle);
    }
}
