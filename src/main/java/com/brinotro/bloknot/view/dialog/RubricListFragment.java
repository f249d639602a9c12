/*
 * Creates or edits a folder held as a Rubric. newInstance stores the id in the arguments and keeps
 * the listener. onCreateDialog reads the id back: -1 means a new folder, and any other id loads
 * that Rubric from DbHandler to prefill the name and both password fields. OK needs a name that is
 * not blank after trimming and two matching password fields. It then hands a new Rubric to
 * onRubricInserted, or the edited one to onRubricEdited, and closes.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.google.android.material.snackbar.Snackbar;

public class RubricListFragment extends DialogFragment {
    TextView okButton;
    TextView cancelText;
    ImageView clearImage;
    EditText nameField;
    EditText passwordField;
    EditText passwordConfirmField;
    LinearLayout passwordContainer;
    LinearLayout lockLayout;

    /**
     * Held by this dialog alone, so it goes with the dialog; a retained dialog keeps it across
     * recreation. A null listener leaves the dialog without one.
     */
    private FolderDragListener rubricListener;
    private Rubric rubric;

    /**
     * Read from the arguments in onCreateDialog; -1 selects create mode, and any other value
     * selects edit mode.
     */
    int rubricId;

    /**
     * Pass -1 to create a folder. The id goes into the arguments Bundle, so onCreateDialog reads
     * the caller's value back every time it runs.
     */
    public static RubricListFragment newInstance(FolderDragListener listener, int rubricId) {
        RubricListFragment fragment = new RubricListFragment();
        if(listener!= null) {
            fragment.rubricListener = listener;
        }
        Bundle args = new Bundle();
        args.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle args = getArguments();
        rubricId = args.getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_rubric, null);
        builder.setView(dialogView);

        okButton = dialogView.findViewById(R.id.ok_button);
        cancelText = dialogView.findViewById(R.id.cancel_tv);
        nameField = dialogView.findViewById(R.id.title_of_folder_et);
        passwordField = dialogView.findViewById(R.id.pwd_et);
        passwordConfirmField = dialogView.findViewById(R.id.pwd_confirm_et);
        clearImage = dialogView.findViewById(R.id.clear_text_image_view);
        passwordContainer = dialogView.findViewById(R.id.password_conf_container);
        lockLayout = dialogView.findViewById(R.id.lock_pro_ll);


        // The lock panel is hidden in both create and edit mode.
        lockLayout.setVisibility(View.GONE);
        if(rubricId != -1) {
            // rubric is set only here, so the edit branch of the OK handler depends on this load
            // having run for the same id.
            rubric = DbHandler.getInstance(getActivity().getApplicationContext()).getRubric(rubricId);
            nameField.setText(rubric.getTitle());
            // The stored password fills both fields, so an edit that leaves the passwords alone
            // still passes the match check.
            passwordField.setText(rubric.getPwd());
            passwordConfirmField.setText(rubric.getPwd());
        }

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the name; the password fields keep their text.
                nameField.setText("");
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim is used only for this check: "   " is rejected, while " Work " passes and
                // is saved with its spaces.
                if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    Snackbar.make(dialogView,
                            getString(R.string.enter_name_of_folder),
                            Snackbar.LENGTH_SHORT)
                            .show();

                } else {
                    if (!passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {

                        Snackbar.make(dialogView,
                                getString(R.string.passwords_not_confirm),
                                Snackbar.LENGTH_SHORT)
                                .show();
                    } else {
                        // With no listener, a valid OK still closes the dialog, but nothing is
                        // inserted or edited.
                        if(rubricListener != null) {
                            if (rubricId == -1) {
                                // The new Rubric carries -1 as its id, and the value
                                // onRubricInserted returns is not used. This point is reached only
                                // when both fields match, so the password is the one typed; two
                                // empty fields give an empty password.
                                Rubric newRubric = new Rubric(rubricId, 0, nameField.getText().toString(),
                                        passwordField.getText().toString().equals(passwordConfirmField.getText().toString()) ? passwordField.getText().toString() : "", 0);
                                rubricListener.onRubricInserted(newRubric);
                            } else {
                                // Changes the Rubric loaded in onCreateDialog in place, then hands
                                // that same object to onRubricEdited.
                                rubric.setTitle(nameField.getText().toString());
                                rubric.setPwd(passwordField.getText().toString().equals(passwordConfirmField.getText().toString()) ? passwordField.getText().toString() : "");
                                rubricListener.onRubricEdited(rubric);
                            }
                        }
                        dismiss();

                    }
                }
            }
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Only onRubricInserted and onRubricEdited are called by this dialog; the two folder click
     * methods are not called here.
     */
    public interface FolderDragListener {
        int onRubricInserted(Rubric rubric);
        void onRubricEdited(Rubric rubric);
        void onFolderClick(int folderId);
        void onFolderLongClick(int folderId);
    }
}
