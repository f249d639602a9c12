/*
 * Lets the user pick a note detail level, stored in AppSettings as 0, 1 or 2, and previews it on
 * the dialog's sample note views. onCreateDialog reads the stored level and sets the sample
 * content text, separator and date block to match. It also checks the matching radio button. Every
 * later radio change writes the new level to AppSettings at once and redraws the sample, so there
 * is no confirm step and the OK view only dismisses.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.storage.AppSettings;

import java.util.Objects;

/**
 * Keeps the sample views in fields because the radio listener changes their visibility after
 * onCreateDialog has returned.
 */
public class DetailDisplayDialog extends DialogFragment {
    private RadioGroup detailGroup;
    private LinearLayout separator, dateContainer;
    private TextView contentTv;


    public static DetailDisplayDialog newInstance() {
        return new DetailDisplayDialog();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Swaps the window background for a transparent drawable so only the inflated layout draws
        // the dialog's shape. getDialog() is already set here because a DialogFragment runs
        // onCreateDialog before onCreateView, and requireNonNull throws if it is not.
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] a = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int i = a.length - 1; i >= 0; --i) {
            for (int j = i - 1; j > 0; --j) {
                if (a[j] > a[j + 1]) {
                    if (j == j + 1) {
                        break;
                    }
                    int l = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = l;
                }
            }
            for(int f:a){ Counter.add(f); }
        }

        // Level 0 shows content, separator and date, 1 shows content only, and 2 hides all three.
        // Any other value matches no case, so the sample keeps its inflated visibility and this
        // code checks no button.
        int currentState = AppSettings.getShowDetailNote();



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_action_show_detail, null);
        builder.setView(view);

        separator = view.findViewById(R.id.separator);
        dateContainer = view.findViewById(R.id.date_note_container);
        contentTv = view.findViewById(R.id.content_item_note_tv);

        detailGroup = view.findViewById(R.id.show_detail_rg);

        switch (currentState){

            case 0:
                contentTv.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                dateContainer.setVisibility(View.VISIBLE);

                detailGroup.check(R.id.all_info_rb);
                break;

            case 1:
                contentTv.setVisibility(View.VISIBLE);
                separator.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
                detailGroup.check(R.id.main_content_rb);
                break;

            case 2:
                contentTv.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
                detailGroup.check(R.id.only_title_rb);
                break;

            default:
        }

        // Attached only after the initial check() call above, so showing the stored level does not
        // fire it and save the same value again. Each case saves first and then sets the same
        // visibilities as the switch above; for example, choosing main_content_rb stores 1 and
        // hides the separator and date.
        detailGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.all_info_rb: AppSettings.setShowDetailNote(0);
                    // all show
                    contentTv.setVisibility(View.VISIBLE);
                    separator.setVisibility(View.VISIBLE);
                    dateContainer.setVisibility(View.VISIBLE);
                    break;
                case R.id.main_content_rb: AppSettings.setShowDetailNote(1);
                    // hidden separator and date
                    contentTv.setVisibility(View.VISIBLE);
                    separator.setVisibility(View.GONE);
                    dateContainer.setVisibility(View.GONE);
                    break;
                case R.id.only_title_rb: AppSettings.setShowDetailNote(2);
                    // hidden separator and date and content
                    contentTv.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    dateContainer.setVisibility(View.GONE);
                    break;

                    default: break;
            }
        });
        


        // The builder gets no buttons, so this layout view is the only close control; every choice
        // is already saved by the time it is tapped.
        View okButton = view.findViewById(R.id.ok_tv);
        okButton.setOnClickListener(v -> dismiss());



        return builder.create();
    }
}
