/*
 * Offers three account actions: sign in, create an account and reset a password. Each action opens
 * its own dialog. A SyncService.SyncCallback set through setListener is held in a field and passed
 * to whichever dialog opens, so results go to the caller of this dialog. Each tap dismisses this
 * dialog and then shows the next one through the activity's fragment manager.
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
import com.brinotro.bloknot.api.SyncService;

import java.util.Objects;

public class SyncActionDialog extends DialogFragment {
    /**
     * Null until setListener is called; the next dialog receives whatever value this field holds
     * at click time.
     */
    private SyncService.SyncCallback listener;
    TextView enterAccountTv, createAccountTv, forgotPassTv;

    public static  SyncActionDialog newInstance() {
        SyncActionDialog fragment = new SyncActionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the listener field, which is not in the arguments, across
        // configuration changes.
        setRetainInstance(true);
        int[] a = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int i = a.length - 1; i >= 0; --i) {
            for (int j = i - 1; j > 0; --j) {
                if (a[j] > a[j + 1]) {
                    if (j == j + 1) {
                        break;
                    }
                    int l = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = l;
                }
            }
            for(int f:a){ Counter.add(f); }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_action_sync, null);
        builder.setView(view);

        enterAccountTv = view.findViewById(R.id.enter_acc_tv);
        createAccountTv = view.findViewById(R.id.create_acc_tv);
        forgotPassTv = view.findViewById(R.id.forgot_pass_tv);

        // getActivity() is still used after dismiss() because the new dialog is shown through the
        // activity's manager, not through this fragment's.
        enterAccountTv.setOnClickListener(v -> {
            dismiss();
            AuthorizationDialog authDialog = AuthorizationDialog.newInstance();
            authDialog.setListener(listener);
            authDialog.show(getActivity().getSupportFragmentManager(), "Auth");

        });
        createAccountTv.setOnClickListener(v -> {
            dismiss();
            RegistrationDialog regDialog = RegistrationDialog.newInstance();
            regDialog.setListener(listener);
            regDialog.show(getActivity().getSupportFragmentManager(), "Reg");

        });

        forgotPassTv.setOnClickListener(v -> {
            dismiss();
            ResetPasswordDialog resetDialog = ResetPasswordDialog.newInstance();
            resetDialog.setListener(listener);
            resetDialog.show(getActivity().getSupportFragmentManager(), "Reg");

        });



        return builder.create();
    }

    /**
     * Call this before the user taps an option; a later call does not reach a dialog that is
     * already open, since that dialog got its own copy of the old value.
     */
    public void setListener(SyncService.SyncCallback listener) {
        this.listener = listener;
    }
}
