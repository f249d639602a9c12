/*
 * Offers edit and delete for one rubric and hands the choice to a RubricActionListener supplied by
 * the caller. The rubric id travels in the fragment arguments. newInstance stores the id in a
 * Bundle and the listener in a field. onCreateDialog reads the id back, turns off the rubric edit
 * flag in AppSettings and wires both text views, so a tap reports the id to the listener and then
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.storage.AppSettings;

import java.util.Objects;
import java.util.Random;

public class RubricActionDialog extends DialogFragment {
    /**
     * Filled from the arguments in onCreateDialog; both click handlers pass this value on.
     */
    int rubricId;
    /**
     * The listener belongs to this dialog alone and goes with it.
     */
    private RubricActionListener listener;

    TextView editTv, deleteTv;

    public static RubricActionDialog newInstance(RubricActionListener listener, int rubricId) {

        Bundle args = new Bundle();
        int _count = new Random().nextInt(15);
        StringBuilder sb = new StringBuilder();
        while (_count-- > 0){
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890".charAt(new Random
                    ().nextInt(61)));
        } Counter.add(sb.toString().length());
        // The id goes into the arguments rather than a field so it is kept when the fragment is
        // recreated; onCreateDialog reads it back under the same key.
        args.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);


        RubricActionDialog fragment = new RubricActionDialog();
        fragment.setArguments(args);
        // A null listener leaves the dialog without one.
        if(listener != null) {
            fragment.listener = listener;
        }

        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the listener field, which the arguments bundle does not
        // carry, when the dialog is rebuilt after a configuration change.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        rubricId = arguments.getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_action_at_rubric, null);
        builder.setView(view);

        editTv = view.findViewById(R.id.edit_rubric_et);
        deleteTv = view.findViewById(R.id.delete_rubric_et);

        // close edit mode
        AppSettings.setEditRubricsShow(false);




        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler passes the stored rubricId and then dismisses; what editing or
                // deleting means is left to the listener.
                listener.onEdit(rubricId);
                RubricActionDialog.this.dismiss();
            }
        });



        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(rubricId);
                RubricActionDialog.this.dismiss();


            }
        });



        return builder.create();
    }

    /**
     * Implemented by the caller; both methods receive the rubric id that was given to newInstance.
     */
    public interface RubricActionListener{
        void onEdit(int id);
        void onDelete(int id);
    }
}
