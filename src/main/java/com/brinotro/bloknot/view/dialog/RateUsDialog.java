/*
 * Asks for a star rating. Tapping the rate row sends a rating of 4 or more to the app's store
 * page, through an ACTION_VIEW intent built from the package name. Any lower rating goes to an
 * email chooser with a fixed recipient and text. The rate row leaves the dialog open; only the
 * later row and the cancel image close it.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;

public class RateUsDialog extends DialogFragment {
    RatingBar ratingBar;
    ImageView cancelImage;
    LinearLayout rateLayout;
    LinearLayout laterLayout;

    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, so its window background can be made transparent and
        // only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
        builder.setView(view);

          ratingBar = view.findViewById(R.id.ratingBar);
          cancelImage = view.findViewById(R.id.ivCancel);
          rateLayout = view.findViewById(R.id.llRate);
          laterLayout = view.findViewById(R.id.llLater);

          rateLayout.setOnClickListener(view1 -> {
            // The threshold includes 4: a rating of 4.0 opens the store page, while 3.5 opens the
            // email chooser.
            if (ratingBar.getRating() >= 4f) {
                String link = "https://play.google.com/store/apps/details?id="
                        + App.getContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                // This branch starts the activity through getContext(), while the email branch
                // uses the fragment's own startActivity.
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@notes.example"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@notes.example"});
                intent.putExtra(Intent.EXTRA_TEXT, "report");
                startActivity(Intent.createChooser(intent, "Send Email via"));
            }
        });

        laterLayout.setOnClickListener(view1 -> {
            dismiss();
        });

        cancelImage.setOnClickListener(view1 -> {
            dismiss();
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
