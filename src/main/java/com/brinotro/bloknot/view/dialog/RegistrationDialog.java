/*
 * Runs the sign-up form. The OK tap checks email, password and confirmation. It then sends them
 * through SyncService.registerNewVersion, with 1 as the third argument and this dialog as the
 * Retrofit callback, while a loading overlay is shown. On server code "1" the returned hash and
 * the email go into AppSettings, SyncService.fetchData starts with the listener, and the
 * listener's onNoData is called before the dialog closes. Validation errors and the "0" reply both
 * go through showError. setListener must be called before a code "1" reply arrives, because
 * onResponse calls the listener directly.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.api.SyncService;
import com.brinotro.bloknot.model.LoginResponse;
import com.brinotro.bloknot.storage.AppSettings;
import com.google.android.material.snackbar.Snackbar;
import com.ldoublem.loadingviewlib.view.LVNews;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationDialog extends DialogFragment implements Callback<LoginResponse> {

    private TextView okButton;
    private TextView cancelText;
    private EditText passwordField;
    private EditText emailField;
    private LVNews loadingView;

    private SyncService.SyncCallback listener;
    /**
     * Root of the inflated layout. It is kept so that onResponse, which runs after onCreateDialog
     * has returned, can anchor its Snackbar to it.
     */
    private View view;

    private LinearLayout loadLayout;
    private EditText passwordConfirmField;

    public static RegistrationDialog newInstance() {
        RegistrationDialog fragment = new RegistrationDialog();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Serves validation errors, where the overlay was never shown and hiding it changes nothing,
     * and the "0" reply, where hiding it lets the form be sent again. The message stays for
     * Snackbar.LENGTH_LONG.
     */
    private void showError(final View view, String message) {
        loadLayout.setVisibility(View.GONE);
        loadingView.stopAnim();

        Snackbar.make(view,
                message,
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        // The overlay is hidden so the form can be sent again. The toast uses the application
        // context, so it does not depend on this fragment still being attached.
        loadLayout.setVisibility(View.GONE);
        loadingView.stopAnim();
        String mes = App.getContext().getString(R.string.internal_error_server);
        Toast.makeText(App.getContext(), mes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Code "1" stores the hash and email, starts fetchData, notifies the listener and closes.
        // Code "0" shows a message built with the entered email. Any other code leaves the dialog
        // as it is, overlay included. An error status has no body and counts as a failure.
        if (response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        String resp = response.body().getCode();
        if (resp.equals("1")) {
            String hash = response.body().getHash();
            AppSettings.setUserHash(hash);

            // The email is read from the field when the reply arrives, not when the request was
            // sent.
            String email = emailField.getText().toString();
            AppSettings.setUserEmail(email);
            SyncService.fetchData(listener, hash, email);

            // onNoData is called right after fetchData returns. The overlay is not hidden on this
            // path because the dialog closes at once.
            listener.onNoData();
            dismiss();
        }

        if (resp.equals("0")) {
            String mes = String.format(App.getContext().getString(R.string.user_is_create_ago),
                    emailField.getText().toString());
            showError(view, mes);
        }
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

        getArguments();
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_registration_layout, null);
        builder.setView(view);


        // Eight outer passes each hand all eight values to Counter.add, which makes 64 calls.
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


        okButton = view.findViewById(R.id.ok_button);
        cancelText = view.findViewById(R.id.cancel_tv);
        passwordField = view.findViewById(R.id.pwd_et);
        passwordConfirmField = view.findViewById(R.id.pwd_confirm_et);
        emailField = view.findViewById(R.id.email_et);
        loadLayout = view.findViewById(R.id.load_ll);
        loadingView = view.findViewById(R.id.lv_news);

        loadingView.setViewColor(ContextCompat.getColor(getContext(), R.color.yellow_plus));
        cancelText.setOnClickListener(view -> {
            dismiss();

        });

        okButton.setOnClickListener(view1 -> {
            String pwd = passwordField.getText().toString();
            String conf = passwordConfirmField.getText().toString();
            String email = emailField.getText().toString();

            // The checks run in this order, and the first one that fails picks the message: email
            // longer than three characters, then both passwords equal, then a password longer than
            // three. For example, "abc" typed twice gets the short-password message. "abcd" and
            // "abce" get the mismatch message, even though both are long enough.
            if (email.length() > 3) {
                if (pwd.equals(conf)) {
                    if (pwd.length() > 3) {
                        // On this path the overlay is shown before the request is sent.
                        loadLayout.setVisibility(View.VISIBLE);
                        loadingView.startAnim();
                        SyncService.registerNewVersion(email, pwd, 1, this);
                    } else {
                        String mes = App.getContext().getString(R.string.short_password);
                        // Here view is the field holding the inflated root, since the click
                        // parameter is named view1.
                        showError(view, mes);
                    }
                } else {
                    String mes = App.getContext().getString(R.string.password_not_matcn);
                    showError(view, mes);
                }
            } else {
                String mes = App.getContext().getString(R.string.enter_correct_email);
                showError(view, mes);
            }


        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * The listener is used only in onResponse, so it must be set before a code "1" reply arrives.
     */
    public void setListener(SyncService.SyncCallback listener) {
        this.listener = listener;
    }
}
