/*
 * Asks for a folder's password and unlocks it on a match. newInstance stores the rubric id in the
 * arguments and the UnlockListener in a field; onCreateDialog reads the id, loads the rubric
 * through DbHandler, shows its title in the prompt and compares the entered text with the rubric's
 * password when OK is tapped. On a match the listener gets the id and the dialog closes; otherwise
 * a toast appears and the dialog stays open.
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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.Random;

public class PasswordDialog extends DialogFragment {

    TextView okButton;
    TextView cancelButton;
    EditText passwordEt;
    TextView messageTv;
    /**
     * Read from the arguments in onCreateDialog and passed to onUnlock, so the callback receives
     * the same id the prompt was built for.
     */
    int rubricId;



    /**
     * The listener belongs to this dialog alone and goes with it.
     */
    private UnlockListener unlockListener;

    /**
     * Implemented by the host to act on a folder once its password is accepted.
     */
    public interface UnlockListener {
        void onUnlock(int rubricId);
    }

    /**
     * The listener lives only in a field, not in the bundle, so it is kept by retaining the
     * instance rather than by restoring the arguments.
     */
    public static PasswordDialog newInstance(UnlockListener listener, int rubricId) {
        PasswordDialog passwordDialog = new PasswordDialog();
        // Passing null leaves the dialog without a listener.
        if(listener!=null)passwordDialog.unlockListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
        passwordDialog.setArguments(bundle);
        return passwordDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The instance is retained across configuration changes, so rubricId and the
        // listener stay in place after rotation.
        setRetainInstance(true);

        rubricId = getArguments().getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");



        int num = new Random().nextInt(10) + 1322;
        int s2 = new Random().nextInt(10) * num;
        int s3 = new Random().nextInt(10) + s2 + num;
        int s4 = new Random().nextInt(10) - s3 +s2 * num;
        int s5 = new Random().nextInt(10) + 1 +(s3 * s2 + s4);

        // Seven values go through an ascending selection sort; on each pass Counter.add receives
        // the element that sat at index i before the swap, which is the minimum itself when it was
        // already in place.
        int[] arr = {num, s2, s3, s4, s5, s5 + s4, num + s3};

        // selection sort
        for(int i = 0; i < 7; i++){
            int min = i;
            for (int j = i; j < 7; j++)
                if (arr[j] < arr[min])
                    min = j;

            int temp = arr[i];
            arr[i] = arr[min];
            arr[min] = temp;
            Counter.add(temp);
        }


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_enter_password, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);
        passwordEt = view.findViewById(R.id.pwd_et);
        messageTv = view.findViewById(R.id.text_about_enter_password);


        Rubric rubric = DbHandler.getInstance(getActivity().getApplicationContext()).getRubric(rubricId);
        String title = rubric.getTitle();
        String message = String.format(getString(R.string.enter_password_to_unlock_folder), title);
        messageTv.setText(message);

        // Cancel closes the dialog without calling the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The match is an exact String.equals, so case and spaces count;
                    // unlockListener is called without a null check, so a correct password works
                    // only if newInstance received a non-null listener.
                    if (passwordEt.getText().toString().equals(rubric.getPwd())) {
                        // The listener runs before dismiss(), so it acts while this dialog is still
                        // showing.
                        unlockListener.onUnlock(rubricId);
                        dismiss();
                    } else {
                        Toast.makeText(App.getContext(), getString(R.string.password_incorrect), Toast.LENGTH_SHORT).show();
                    }
            }
        });
        return builder.create();
    }
}
