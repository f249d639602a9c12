/*
 * Offers the paid upgrade: the get-pro row starts the purchase flow through BillingHelper, and the
 * close icon dismisses the dialog.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.billing.BillingHelper;

public class ProDialog extends DialogFragment {

    LinearLayout getProButton;
    ImageView closeIcon;

    public static ProDialog newInstance() {
        return new ProDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() is available; the transparent
        // background leaves only the layout's shape visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes; onCreateDialog still builds a
        // new dialog then.
        setRetainInstance(true);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_pro, null);
        builder.setView(view);

        closeIcon = view.findViewById(R.id.ivCancel);
        getProButton = view.findViewById(R.id.llGetPro);

        getProButton.setOnClickListener(v -> {
            // The dialog is not dismissed before the purchase flow starts, so it is still showing
            // when the user returns.
            BillingHelper.startPurchaseActivity(getContext());
        });


        // Closing only calls dismiss(); no purchase state is touched.
        closeIcon.setOnClickListener(view1 -> dismiss());
        return builder.create();

    }
}
