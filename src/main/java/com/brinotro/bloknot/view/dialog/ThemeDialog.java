/*
 * Lets the user pick one of six themes, stored in AppSettings as 0 to 5 by radio id.
 * onCreateDialog checks the button for the stored theme. A selection change saves the new number,
 * tells the ThemeCallback and dismisses, so one tap both applies the theme and closes the dialog.
 * The callback must be set through setCallback before the user selects.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.storage.AppSettings;

import java.util.Objects;

public class ThemeDialog extends DialogFragment {
    private RadioGroup themeGroup;
    
    /**
     * Set by setCallback and kept across configuration changes by setRetainInstance(true), since
     * it is not in the arguments.
     */
    private ThemeCallback callback;


    public static ThemeDialog newInstance() {
        return new ThemeDialog();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_theme, null);
        builder.setView(view);

        themeGroup = view.findViewById(R.id.theme_change_rg);

        // For a stored value outside 0 to 5, this code checks no button.
        switch(AppSettings.getTheme()){
            case 0: themeGroup.check(R.id.default_theme_rb);
                break;
            case 1: themeGroup.check(R.id.night_theme_rb);
                break;
            case 2: themeGroup.check(R.id.green_theme_rb);
                break;
            case 3: themeGroup.check(R.id.blue_theme_rb);
                break;
            case 4: themeGroup.check(R.id.console_theme_rb);
                break;
            case 5: themeGroup.check(R.id.blue_theme_rb_yuriy);
                break;

            default:
        }


        // Attached after the initial check() so showing the stored theme does not fire it. The
        // callback runs after the setting is written, so a receiver that reads AppSettings sees
        // the new theme. It gets ok true, the fixed code 43145 and no bundle, even when the id
        // matched no case.
        themeGroup.setOnCheckedChangeListener((group, checkedId) -> {

            switch (checkedId){
                case R.id.default_theme_rb: AppSettings.setTheme(0);
                    break;
                case R.id.night_theme_rb: AppSettings.setTheme(1);
                    break;

                case R.id.green_theme_rb: AppSettings.setTheme(2);
                    break;
                case R.id.blue_theme_rb: AppSettings.setTheme(3);
                    break;
                case R.id.console_theme_rb: AppSettings.setTheme(4);
                    break;

                case R.id.blue_theme_rb_yuriy: AppSettings.setTheme(5);
                    break;

                default: break;
            }
            callback.onSelected(true, 43145, null);
            dismiss();

        });


        return builder.create();
    }

    public void setCallback(ThemeCallback callback){
        this.callback = callback;
    }

    /**
     * One method covers any selection; the chosen theme is not passed in the bundle, only stored
     * in AppSettings.
     */
    public interface ThemeCallback{
        void onSelected(boolean ok, int code, Bundle bundle);
    }
}
