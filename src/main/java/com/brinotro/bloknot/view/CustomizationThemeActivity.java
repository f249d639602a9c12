/*
 * Base activity that applies the user's saved theme before the screen is set up. onCreate maps the
 * stored index 0 to 5 to a style and lets NoteUtils.ThemeApplier adjust the activity. Only then
 * does it call super.onCreate, as the theme has to be in place before the activity's content is
 * created. themeIndex keeps the index for subclasses.
 */
package com.brinotro.bloknot.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.storage.AppSettings;

public class CustomizationThemeActivity extends AppCompatActivity {

    public int themeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeIndex = AppSettings.getTheme();
        // An index outside 0 to 5 keeps the theme declared for the activity.
        switch (themeIndex) {
            case 0:
                setTheme(R.style.DefaultTheme);
                break;
            case 1:
                setTheme(R.style.ThemeNight);
                break;
            case 2:
                setTheme(R.style.ThemeGreen);
                break;
            case 3:
                setTheme(R.style.ThemeBlue);
                break;
            case 4:
                setTheme(R.style.ThemeConsole);
                break;
            case 5:
                setTheme(R.style.ThemeYuriy);
                break;
        }
        NoteUtils.ThemeApplier.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    /** Makes the screen's bottom bar its action bar, so the options menu shows in it. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

}
