/*
 * Shows a save-to-file information notice whose OK button only dismisses it. Before building the
 * dialog, onCreateDialog grows a string by a random number of appends and passes a value derived
 * from its length and another random number to Counter.add.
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

import java.util.Random;

public class SaveToFileDialog extends DialogFragment {

    TextView okButton;


    public static SaveToFileDialog newInstance() {
        return new SaveToFileDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // num is 1 to 9; each following check appends when num exceeds its threshold, so num = 3
        // adds the first two pieces, and the last check, num > 9, is never met.
        int num = new Random().nextInt(9) + 1;
        String s = "nbgjnjgnj";
        if(num > 1){
            s = s + "wdkjfjksdjkfdshfjks";
        }
        if(num > 2){
            s = s + "12e12d12";
        }
        if(num > 3){
            s = s + "wdkjfjksdjkfdshfjks";
        }
        if(num > 4){
            s = s + "d12d21212d12d12";
        }
        if(num > 5){
            s = s + "w  dkjfjksdjk  23r234 fdshfjks";
        }
        if(num > 6){
            s = s + "wdkjfjksdj 23r32 23 kfdshfjks";
        }
        if(num > 7){
            s = s + "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";
        }
        if(num > 8){
            s = s + "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";
        }
        if(num > 9){
            s = s + "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";
        }

        int num1 = new Random().nextInt(50) + 23;
        int num2 = 77;
        int num3 = 21;
        int num4 = 3;

        // With num1 from 23 to 72, value is 24 + 77 * num1 + s.length(); for num1 = 23 that is
        // 1795 plus the length.
        int value = num4 + num3 + num2 * num1 + s.length();

        Counter.add(value);


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent since the builder attaches it through setView; the dialog
        // shows only this layout.
        View view = inflater.inflate(R.layout.dialog_info_save_to_file, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);

        // OK only calls dismiss(); the dialog has no other action.
        okButton.setOnClickListener(v -> dismiss());

        return builder.create();
    }
}
