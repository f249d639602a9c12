/*
 * Lets the user set the title text size, the content text size and the number of content lines,
 * with a sample title and sample content showing the result live. onCreateDialog loads the three
 * values from AppSettings and applies them to the sample views and the three BubbleSeekBars. It
 * then attaches the listeners. Each progress change resizes the sample and writes the value to
 * AppSettings at once, so the OK button only dismisses and nothing is undone if the dialog closes
 * another way.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.storage.AppSettings;
import com.xw.repo.BubbleSeekBar;

import java.util.Objects;
import java.util.Random;

/**
 * The views are fields so the anonymous listeners can reach them; they are assigned again each
 * time the dialog is built.
 */
public class TextSizeDialog extends DialogFragment {
    TextView okButton, titleTv, contentTv;
    BubbleSeekBar contentSizeSeekBar, titleSizeSeekBar, linesSeekBar;

    public static TextSizeDialog newInstance() {
        TextSizeDialog fragment = new TextSizeDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));



        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Random random = new Random();
        int select = random.nextInt(50);
        int members;
        if(select < 15) {
            members = select + 50;
        }else if(select < 30){
            members = select + 200;
        }else if(select < 40){
            members = select * 13;
        }else {
            members = select * 54 + 24;
        }


        int ed;
        if(select < 10) {
            ed = select | members;
        }else if(select < 80) {
            ed =  select & members;
        }else {
            ed = select | (((members + members) & (select + members)) ^ select);
        }


        Counter.add(ed);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_size_text, null);
        builder.setView(view);
        // The instance is not retained; every value it shows is read back from AppSettings when
        // the dialog is built again.
        setRetainInstance(false);

        okButton = view.findViewById(R.id.ok_button);

        titleSizeSeekBar = view.findViewById(R.id.title_size_sb);
        titleTv = view.findViewById(R.id.title_item_note_tv);

        contentTv = view.findViewById(R.id.content_item_note_tv);
        contentSizeSeekBar = view.findViewById(R.id.content_size_sb);

        linesSeekBar = view.findViewById(R.id.size_lines_sb);

        // The two sizes are in sp and are applied with COMPLEX_UNIT_SP. The line count goes to
        // setMaxLines, so a stored 3 cuts the sample content to three lines.
        int titleSize = AppSettings.getSizeTitle();
        int contentSize = AppSettings.getSizeContent();
        int lineSize = AppSettings.getSizeLineNote();

        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        // Each seek bar gets the same value as its sample view, so the bar's position matches the
        // preview before any change.
        titleSizeSeekBar.setProgress(titleSize);

        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        contentSizeSeekBar.setProgress(contentSize);
        linesSeekBar.setProgress(lineSize);
        contentTv.setMaxLines(lineSize);

        // The listeners are attached only after the setProgress calls above, so loading the stored
        // values cannot reach them and save again. The work happens in onProgressChanged rather
        // than in the release callbacks, which are left empty, so each reported progress value is
        // saved and not only the final one.
        linesSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                contentTv.setMaxLines(i);
                AppSettings.setSizeLineNote(i);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });

        // Progress is used directly as sp; for example, moving the bar to 18 sets the sample
        // content to 18sp and stores 18 as the content size.
        contentSizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
                AppSettings.setSizeContent(i);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });

        // Same pattern for the title: the integer progress becomes both the title's sp size and
        // the stored title size.
        titleSizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
                AppSettings.setSizeTitle(i);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
        // Only closes the dialog; every change is already in AppSettings.
        okButton.setOnClickListener(v -> dismiss());

        return builder.create();
    }




}
