/*
 * Lets the user choose what happens after start, stored in AppSettings as 0 for
 * last_edit_notes_rb, 1 for folders_rb and 2 for new_note_rb. onCreateDialog checks the button
 * that matches the stored value. It then saves every later selection at once, so the OK view only
 * dismisses.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.storage.AppSettings;

import java.util.Objects;

public class StartActionDialog extends DialogFragment {
    private RadioGroup startActionGroup;



    public static StartActionDialog newInstance() {
        return new StartActionDialog();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A value outside 0 to 2 reaches the empty default, so the radio group stays as inflated.
        int actionCurrent = AppSettings.getActionAfterStart();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_action_after_start, null);
        builder.setView(view);

        startActionGroup = view.findViewById(R.id.start_action_rg);
        switch (actionCurrent){
            case 0:
                startActionGroup.check(R.id.last_edit_notes_rb);
                break;
            case 1:
                startActionGroup.check(R.id.folders_rb);
                break;
            case 2:
                startActionGroup.check(R.id.new_note_rb);
                break;
                default:
        }

        // Set after the initial check() so showing the stored value does not save it again. The
        // cases list the ids in a different order from the switch above, but each id maps to the
        // same number; for example, folders_rb maps to 1.
        startActionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.folders_rb: AppSettings.setActionAfterStart(1);
                    break;
                case R.id.last_edit_notes_rb: AppSettings.setActionAfterStart(0);
                    break;
                case R.id.new_note_rb: AppSettings.setActionAfterStart(2);
                    break;
                default: break;
            }
        });
        // Only closes the dialog; each change was already stored when it was made.
        View okButton = view.findViewById(R.id.ok_tv);
        okButton.setOnClickListener(v -> dismiss());


        return builder.create();
    }
}
