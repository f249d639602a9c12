/*
 * Runs the sign-in form. The OK tap checks only that the email is longer than three characters. It
 * then sends email and password through SyncService.registerNewVersion, with 0 as the third
 * argument and this dialog as the Retrofit callback, and shows a loading overlay. onResponse and
 * onFailure later hide that overlay or close the dialog, depending on the server's code. On
 * success the returned hash and the email are stored in AppSettings, and SyncService.fetchData
 * starts with the listener from setListener. RegistrationDialog follows the same path with 1 as
 * the third argument.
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
import android.widget.RelativeLayout;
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
import com.brinotro.bloknot.utils.WtfLogger;
import com.google.android.material.snackbar.Snackbar;
import com.ldoublem.loadingviewlib.view.LVNews;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorizationDialog extends DialogFragment implements Callback<LoginResponse> {
    /**
     * These view fields are filled in onCreateDialog and read later by the click handlers and the
     * Retrofit callbacks. setRetainInstance keeps this instance across recreation, and each
     * rebuilt dialog assigns the fields again.
     */
    TextView okButton;
    TextView cancelText;
    EditText passwordField;
    EditText emailField;
    LVNews loadingView;
    LinearLayout loadLayout;
    RelativeLayout wrapLayout;

    /**
     * Handed to SyncService.fetchData after a code "1" reply; it stays null until setListener is
     * called.
     */
    private SyncService.SyncCallback listener;

    /**
     * Attaches an empty arguments Bundle; nothing is put into it.
     */
    public static AuthorizationDialog newInstance() {
        AuthorizationDialog fragment = new AuthorizationDialog();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        // The overlay is hidden and the error shown, so the user can try again.
        WtfLogger.log("onFailure " + t.toString());
        loadLayout.setVisibility(View.GONE);
        loadingView.stopAnim();
        Snackbar.make(wrapLayout, App.getContext().getString(R.string.internal_error_server), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Code "1" logs in and closes. Code "0" shows the incorrect-password message. Code "2"
        // shows user-not-found with the entered email. Any other code changes nothing, and the
        // overlay stays visible. An error status has no body and counts as a failure.
        if (response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        String resp = response.body().getCode();
        String message = response.body().getMessage();

        if (resp.equals("1")) {
            loadLayout.setVisibility(View.GONE);
            loadingView.stopAnim();
            String hash = response.body().getHash();
            AppSettings.setUserHash(hash);

            // The email saved and passed to fetchData is read from the field when the reply
            // arrives, not captured when the request was sent.
            String email = emailField.getText().toString();
            AppSettings.setUserEmail(email);
            SyncService.fetchData(listener, hash, email);

            // The toast is built with the application context, so it does not need this fragment
            // after dismiss has removed it.
            dismiss();
            String mes = App.getContext().getString(R.string.auth_succ);
            Toast.makeText(App.getContext(), mes, Toast.LENGTH_SHORT).show();
        }
        if (resp.equals("0")) {
            loadLayout.setVisibility(View.GONE);
            loadingView.stopAnim();
            String mes = App.getContext().getString(R.string.password_incorrect);
            Snackbar.make(wrapLayout, mes
                    , Snackbar.LENGTH_SHORT).show();
        }
        if (resp.equals("2")) {
            loadLayout.setVisibility(View.GONE);
            loadingView.stopAnim();
            String mes = String.format(App.getContext().getString(R.string.user_not_found),
                    emailField.getText().toString());
            Snackbar.make(wrapLayout, mes
                    , Snackbar.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateDialog has built the dialog, so getDialog has a window whose
        // background can be made transparent before the view is attached.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        getArguments();
        // Keeps this fragment instance when the activity is recreated; onCreateDialog still runs
        // again to build a new dialog and re-wire the views.
        setRetainInstance(true);
        WtfLogger.log("Autorization onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_autorization_layout, null);
        builder.setView(view);

        // The outer loop makes eight passes and each pass hands all eight values to Counter.add,
        // so there are 64 calls before any view is looked up.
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
        emailField = view.findViewById(R.id.email_et);
        loadLayout = view.findViewById(R.id.load_ll);
        loadingView = view.findViewById(R.id.lv_news);
        wrapLayout = view.findViewById(R.id.wrap_rl);

        loadingView.setViewColor(ContextCompat.getColor(getContext(), R.color.yellow_plus));
        // Cancel only dismisses; nothing here cancels a request that has already been sent.
        cancelText.setOnClickListener(view1 -> {
            dismiss();

        });

        okButton.setOnClickListener(view1 -> {

            String pwd = passwordField.getText().toString();

            String email = emailField.getText().toString();
            // Only the length is checked: "abcd" passes and "a@b", with three characters, is
            // rejected. The password is not checked at all, so an empty one is sent.
            if (email.length() > 3) {
                // The overlay is shown right after the request is handed off; onResponse or
                // onFailure is what hides it again.
                SyncService.registerNewVersion(email, pwd, 0, this);
                loadLayout.setVisibility(View.VISIBLE);
                loadingView.startAnim();
            } else {
                Snackbar.make(wrapLayout, App.getContext().getString(R.string.enter_correct_email)
                        , Snackbar.LENGTH_SHORT).show();
            }


        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Can be called at any time before a code "1" reply, since the field is read only in
     * onResponse.
     */
    public void setListener(SyncService.SyncCallback listener) {
        this.listener = listener;
    }
}
