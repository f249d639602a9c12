/*
 * Offers actions on one note: share, delete, toggle favorite and color. It reads the note from
 * DbHandler by the id in its arguments to choose the labels. Taps go to the NoteActionListener
 * passed to newInstance. Color is limited to pro users, and for other users that tap goes to
 * BillingHelper.startPurchaseActivity instead of the color callback. noteId and notePosition come
 * from the arguments in onCreateDialog and are captured by the click handlers.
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
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.Random;

public class NoteActionDialog extends DialogFragment {

    /**
     * Held by this dialog alone, so it goes with the dialog; the click handlers use it.
     */
    private NoteActionListener listener;
    /**
     * Bound in onCreateDialog to the layout ids as they stand: shareButton to edit_rubric_et and
     * deleteButton to delete_rubric_et.
     */
    TextView shareButton, deleteButton, favoriteText, colorText;
    int noteId;
    private int notePosition;

    public NoteActionDialog() {
    }

    /**
     * The listener goes into a field, not the Bundle. setRetainInstance(true) in onCreateDialog is
     * what keeps it across configuration changes.
     */
    public static NoteActionDialog newInstance(NoteActionListener listener, int noteId, int position) {
        Bundle args = new Bundle();
        args.putInt("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", noteId);
        args.putInt("NOTE_POSITION", position);
        NoteActionDialog fragment = new NoteActionDialog();
        fragment.setArguments(args);
        // A null argument leaves the dialog without a listener.
        if (listener != null)
            fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        // blueberryInt is 501 to 510. array is freshly allocated, so every banana is 0 and the
        // inner loop body does not run. apple stays 0, and neither array2 nor Counter.add is
        // touched here.
        int blueberryInt = (new Random().nextInt(10) + 490) + 10 + 1;
        int[] array = new int[blueberryInt];
        int[] array2 = new int[19];
        int apple = 0;
        for (int lemon = 0; lemon < blueberryInt; lemon++) {
            int banana = array[lemon];
            for (int lime = 0; lime < banana; lime++) {
                array2[apple] = lemon;
                apple = apple + 1;
                Counter.add(lemon);
            }
        }
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, but newInstance always sets both keys.
        noteId = bundle.getInt("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY");
        notePosition = bundle.getInt("NOTE_POSITION");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_choose_action_note, null);

        builder.setView(dialogView);
        Note note = DbHandler.getInstance(App.getContext()).getNote(noteId);
        //init views
        shareButton = dialogView.findViewById(R.id.edit_rubric_et);
        deleteButton = dialogView.findViewById(R.id.delete_rubric_et);
        favoriteText = dialogView.findViewById(R.id.favorite_note_tv);
        colorText = dialogView.findViewById(R.id.color_action_tv);


        // Any exception here, including a null note for an unknown noteId, is swallowed. The
        // dialog is still built, but labels and click handlers set after the failure point are
        // skipped.
        try {
            // Pro users get the plain color label and others get the pro-only label. The tag check
            // below runs afterwards and overrides either one. For example, a non-pro user with a
            // tagged note sees remove_color, yet the tap still goes to
            // BillingHelper.startPurchaseActivity.
            if (BillingHelper.isPro()) {
                colorText.setText(App.getContext().getString(R.string.color_action));
            } else {
                colorText.setText(App.getContext().getString(R.string.color_action_only_pro));
            }

            // Only favorite notes get a new label; otherwise the layout's own text stays.
            if (note.isFavorite()) {
                favoriteText.setText(App.getContext().getString(R.string.remove_from_favorites));
            }
            if (!note.getTags().isEmpty()) {
                colorText.setText(App.getContext().getString(R.string.remove_color));
            }

            // Favorite and color call dismiss() before the listener, while share and delete call the
            // listener first. Keep this order if the callbacks depend on the dialog's state.
            favoriteText.setOnClickListener(view -> {
                dismiss();
                listener.onFavoriteRequested(noteId, notePosition);
            });

            // isPro is read again here, so non-pro taps never reach onColorRequested.
            if (BillingHelper.isPro()) {
                colorText.setOnClickListener(view -> {
                    dismiss();
                    listener.onColorRequested(noteId, notePosition);
                });
            } else {
                colorText.setOnClickListener(view -> {
                    dismiss();
                    BillingHelper.startPurchaseActivity(App.getContext());
                });
            }


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share passes only the id, while delete also passes the position.
                    listener.onShareRequested(noteId);
                    dismiss();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeleteRequested(noteId, notePosition);
                    dismiss();
                }
            });
        } catch (Exception ex) {

        }

        return builder.create();
    }


    /**
     * Implemented by whoever calls newInstance. position is the NOTE_POSITION argument and is
     * passed to every callback except onShareRequested.
     */
    public interface NoteActionListener {
        void onShareRequested(int noteId);

        void onDeleteRequested(int noteId, int position);

        void onColorRequested(int noteId, int position);

        void onFavoriteRequested(int noteId, int position);
    }


}
