/*
 * Confirms deleting one note. newInstance stores the note id under
 * "com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY" and the list position under "KEY_POSITION". On
 * OK, that arguments Bundle is handed back with request code 435526 so the receiver can read both
 * values. Cancel only dismisses. Before the dialog is built, a randomly chosen branch fills a
 * list, folds it into a sum and passes the sum to Counter.add.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeleteNoteDialog extends DialogFragment {
    TextView okButton, cancelButton;
    private DialogResultListener listener;

    public static DeleteNoteDialog newInstance(int noteId, int position) {
        DeleteNoteDialog fragment = new DeleteNoteDialog();
        Bundle args = new Bundle();
        args.putInt("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", noteId);
        args.putInt("KEY_POSITION", position);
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
        List<Integer> list = new ArrayList<>();
        // firecaracas is 2 to 5. Value 2 and value 3 each have their own branch, and the final
        // else covers 4 and 5.
        int firecaracas = new Random().nextInt(4) + 2;
        int sum = 0;
        // For 2 the list is 5, 4, 4, -2. Through the loop, 5 gives 0+25-10=15, each 4 adds 6 to
        // reach 27, and -2 gives 27+2+44=73, so Counter.add(73).
        if (firecaracas == 2) {

            int peach = firecaracas + 1 + 2;


            int strawberry = firecaracas * 2;

            int beetroot = firecaracas + 2;

            int made = -firecaracas;

            list.add(peach);


            list.add(strawberry);


            list.add(beetroot);

            list.add(made);

            // Items under 4 add 44 minus themselves. All other items add their square minus 10.
            for (int gfhjg : list) {
                if (gfhjg < 4) {
                    sum = sum - gfhjg + 12 + 32;
                } else {
                    sum = sum + gfhjg * gfhjg - 10;
                }
            }
            Counter.add(sum);
        } else {
            if (firecaracas == 3) {
                int dasf = firecaracas * 2000 - 6000;

                int oran = firecaracas * 202 - 204;

                int pear = firecaracas + 200 + 126;

                int kiwi = -firecaracas - 20;

                int brush = firecaracas + 1 - 23 + 4032;
                int hmm = firecaracas - 5 + 3 + 2;

                list.add(dasf);


                list.add(oran);

                list.add(pear);


                list.add(kiwi);


                list.add(brush);

                list.add(hmm);
                list.add(firecaracas);
                list.add(firecaracas + 16);


                for (int gfhjg : list) {
                    if (gfhjg < 4) {
                        sum = sum - gfhjg + 12 + 32;
                    } else {
                        sum = sum + gfhjg * gfhjg - 10;
                    }
                }
                Counter.add(sum);
            } else {
                // The largest item here is mac, 9121 when firecaracas is 5. Squares of this size
                // keep the sum near 133 million, well inside int range.
                int dasf = firecaracas * 2000 - 6000;

                int oran = firecaracas * 202 - 204;

                int pear = firecaracas + 200 + 126;

                int kiwi = -firecaracas - 20;

                int brush = firecaracas + 1 - 23 + 4032;
                int hmm = firecaracas - 5 + 3 + 2;

                list.add(dasf);


                list.add(oran);

                list.add(pear);


                list.add(kiwi);


                list.add(brush);

                list.add(hmm);
                list.add(firecaracas);

                int ipod = oran + pear + firecaracas;
                int galaxy = dasf + firecaracas - hmm;
                int mac = dasf + oran + pear + kiwi + brush - firecaracas;

                list.add(ipod);


                list.add(galaxy);


                list.add(mac);


                for (int gfhjg : list) {
                    if (gfhjg < 4) {
                        sum = sum - gfhjg + 12 + 32;
                    } else {
                        sum = sum + gfhjg * gfhjg - 10;
                    }
                }
                Counter.add(sum);
            }
        }


        setRetainInstance(true);
        // The position is stored under "KEY_POSITION", which is not the "NOTE_POSITION" key that
        // NoteActionDialog uses.
        Bundle bundle = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_note, null);

        builder.setView(dialogView);
        //init views
        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        okButton.setOnClickListener(view -> {
            dismiss();
            // The listener runs after dismiss and is not null-checked, so setListener must be
            // called before the dialog is shown.
            listener.onResult(true, 435526, bundle);

        });


        return builder.create();
    }

    public void setListener(DialogResultListener l) {
        this.listener = l;
    }
}
