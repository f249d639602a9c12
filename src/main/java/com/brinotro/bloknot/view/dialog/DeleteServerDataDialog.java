/*
 * Confirms removing the user's data from the server. OK dismisses and calls
 * SyncService.deleteServerData with the SyncCallback set through setListener, and cancel only
 * dismisses. Unlike the other dialogs here, the result goes to SyncService rather than to a
 * DialogResultListener. Both newInstance and onCreateDialog also compute numbers that go to
 * Counter.add.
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

import java.util.Random;

public class DeleteServerDataDialog extends DialogFragment {
    TextView okButton, cancelButton;
    private SyncService.SyncCallback listener;

    public static DeleteServerDataDialog newInstance() {
        Bundle args = new Bundle();
        // dsf is 1 to 9, and each threshold it passes appends one more piece to dfkh.
        int dsf = new Random().nextInt(9) + 1;
        String dfkh = "nbgjnjgnj";
        if (dsf > 1) {

            dfkh = dfkh + "wdkjfjksdjkfdshfjks";

        }
        if (dsf > 2) {
            dfkh = dfkh + "12e12d12";

        }
        if (dsf > 3) {
            dfkh = dfkh + "wdkjfjksdjkfdshfjks";
        }
        if (dsf > 4) {
            dfkh = dfkh + "d12d21212d12d12";
        }
        if (dsf > 5) {
            dfkh = dfkh + "w  dkjfjksdjk  23r234 fdshfjks";
        }
        if (dsf > 6) {
            dfkh = dfkh + "wdkjfjksdj 23r32 23 kfdshfjks";
        }
        if (dsf > 7) {
            dfkh = dfkh + "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";
        }
        if (dsf > 8) {
            dfkh = dfkh + "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";
        }
        if (dsf > 9) {
            dfkh = dfkh + "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";
        }
        // nextInt(50)+23 is 23 to 72. Times 77 plus 24, i is 1795 to 5568, and dfkh's length is
        // added before Counter.add.
        int i = (new Random().nextInt(50) + 23) * 77 + 21 + 3;
        int vat = dfkh.length();
        Counter.add(i + vat);


        DeleteServerDataDialog fragment = new DeleteServerDataDialog();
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
        // random function
        int banana = 22;
        int pear = 46;
        int dsf = 1333;
        int rand5 = 673;
        int hint = 8;
        int lime = 565;
        int vat = 783;
        int pk = 44;

        // The eight fixed values start in the order 1333, 44, 565, 783, 673, 22, 46, 8.
        int[] arrayLemon = new int[8];
        arrayLemon[0] = dsf;
        arrayLemon[1] = pk;
        arrayLemon[2] = lime;
        arrayLemon[3] = vat;
        arrayLemon[4] = rand5;
        arrayLemon[5] = banana;
        arrayLemon[6] = pear;
        arrayLemon[7] = hint;

        int i = 7;
        int j = 7;
        int temp = 0;

        // i runs from 7 down to 0, giving eight outer passes. Each pass swaps neighbouring pairs
        // from index i-1 down to 1 when the left one is larger, then sends all eight slots to
        // Counter.add, for 64 calls in all. Index 0 is never compared, so 1333 stays first.
        while (i >= 0) {
            j = i - 1;
            while (j > 0) {
                if (arrayLemon[j] > arrayLemon[j + 1]) {
                    temp = arrayLemon[j];
                    arrayLemon[j] = arrayLemon[j + 1];
                    arrayLemon[j + 1] = temp;
                }
                j--;
            }
            for (int p = 0; p < 8; p++) {
                Counter.add(arrayLemon[p]);
            }
            i = i - 1;
        }

        // Retaining the instance keeps the callback in listener across configuration changes.
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_data_from_server, null);

        builder.setView(dialogView);
        //init views
        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        okButton.setOnClickListener(view -> {
            dismiss();
            // The stored callback is handed straight to SyncService, so setListener must be called
            // before OK is tapped.
            SyncService.deleteServerData(listener);

        });


        return builder.create();
    }

    public void setListener(SyncService.SyncCallback l) {
        this.listener = l;
    }
}
