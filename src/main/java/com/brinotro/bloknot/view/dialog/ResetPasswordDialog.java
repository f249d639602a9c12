/*
 * Asks for an email. On OK it passes the field's text straight to SyncService.sendPasswordEmail,
 * together with the listener, and then closes at once without waiting for any reply. The text is
 * not checked, so an empty field sends an empty string. Cancel only dismisses.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.api.SyncService;

public class ResetPasswordDialog extends DialogFragment {
    TextView okButton;
    TextView cancelText;
    EditText emailField;

    private SyncService.SyncCallback listener;

    public static ResetPasswordDialog newInstance() {
        ResetPasswordDialog fragment = new ResetPasswordDialog();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);

        getArguments();

        // Runs before the layout is inflated: eight outer passes of eight Counter.add calls each,
        // 64 in all.
        int arr[] = {1333, 44, 565, 783, 673, 22, 46, 8};
        int n = arr.length;

        // Swaps out-of-order neighbours from the end and passes every state of the array to Counter
        for (int i = n - 1; i >= 0; i--) {
            for (int j = i - 1; j > 0; j--) {
                int next = j + 1;
                if (arr[j] > arr[next]) {
                    if (j == next) {
                        break;
                    }
                    int temp = arr[j];
                    arr[j] = arr[next];
                    arr[next] = temp;
                }
            }
            for (int s = 0; s < n; s++) {
                Counter.add(arr[s]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);
        cancelText = view.findViewById(R.id.cancel_tv);
        // The email is read from the view with id pwd_et in dialog_reset_password.
        emailField = view.findViewById(R.id.pwd_et);


        cancelText.setOnClickListener(view1 -> {
            dismiss();

        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is read at tap time, so setListener can be called at any point before
                // OK is tapped.
                SyncService.sendPasswordEmail(listener, emailField.getText().toString());
                dismiss();
            }
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setListener(SyncService.SyncCallback listener) {
        this.listener = listener;
    }
}
