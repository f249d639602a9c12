/*
 * Configuration screen for a home-screen widget: the user picks background and text colours and
 * then the note the widget shows. onCreate sets default colours from the theme and wires the
 * colour pickers and a live search filter. It then reads the widget id, presets a cancelled
 * result, and lists the notes outside password-protected rubrics. A tap on a note stores that note
 * and both colours in the WIDGET_PREF preferences under the widget's id, sets RESULT_OK, closes
 * the screen and redraws the widget. The two colour fields are shared: the picker callbacks write
 * them and the note click reads them.
 */
package com.brinotro.bloknot.view;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.WidgetListProvider;
import com.brinotro.bloknot.adapters.NoteSearchAdapter;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigWidgetActivity extends CustomizationThemeActivity implements NoteSearchAdapter.NoteClickListener {

    NoteSearchAdapter adapter;
    RecyclerView notesRecycler;
    List<Note> noteList;
    EditText searchEditText;
    ImageView clearSearchButton;

    /**
     * Chosen widget colours as ARGB ints. They are set from the theme in onCreate, replaced by the
     * pickers, and saved in onNoteClicked.
     */
    int textColor;
    int backgroundColor;

    LinearLayout backgroundColorLayout;
    LinearLayout textColorLayout;

    Intent resultIntent;

    /**
     * Stays invalid when the launching intent carries no widget id, which makes the screen close
     * below.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Picks the default widget colours for each theme before super.onCreate; the parent then
        // repeats the same setTheme from the same setting. An index outside 0 to 5 leaves both
        // colours at 0, which is fully transparent.
        switch (AppSettings.getTheme()) {
            case 0:
                setTheme(R.style.DefaultTheme);
                textColor = ContextCompat.getColor(App.getContext(), R.color.black);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case 1:
                setTheme(R.style.ThemeNight);
                textColor = ContextCompat.getColor(App.getContext(), R.color.textUncheckNight);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.colorPrimaryNight);
                break;
            case 2:
                setTheme(R.style.ThemeGreen);
                textColor = ContextCompat.getColor(App.getContext(), R.color.black);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case 3:
                setTheme(R.style.ThemeBlue);
                textColor = ContextCompat.getColor(App.getContext(), R.color.black);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case 4:
                setTheme(R.style.ThemeConsole);
                textColor = ContextCompat.getColor(App.getContext(), R.color.black);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case 5:
                setTheme(R.style.ThemeYuriy);
                textColor = ContextCompat.getColor(App.getContext(), R.color.black);
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
        }
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_config_widget);

        notesRecycler = findViewById(R.id.widget_notes_rv);

        clearSearchButton = findViewById(R.id.clear_search_iv);

        searchEditText = findViewById(R.id.search_et);

        backgroundColorLayout = findViewById(R.id.config_widget_background_color_ll);

        textColorLayout = findViewById(R.id.config_widget_text_color_ll);

        LinearLayout layoutForBackgroundColor = findViewById(R.id.examp_bckg_color_ll);

        LinearLayout layoutForTextColor = findViewById(R.id.examp_text_color_ll);

        // Opens a picker tagged WIDGET_COLOR_MAIN. Its result bundle carries the chosen colour
        // under WIDGET_COLOR, which goes onto the preview swatch and is kept for saving. A missing
        // key reads as 0.
        backgroundColorLayout.setOnClickListener(view -> {
            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("WIDGET_COLOR", "WIDGET_COLOR_MAIN");
            colorPickerDialog.setArguments(bundle);
            colorPickerDialog.setListener((ok, requestCode, result) -> {
                int colorBack = result.getInt("WIDGET_COLOR");
                layoutForBackgroundColor.setBackgroundColor(colorBack);
                backgroundColor = colorBack;
            });
            colorPickerDialog.show(getSupportFragmentManager(), "Color back");
        });

        // Same flow for the text colour, with the picker tagged WIDGET_COLOR_TEXT.
        textColorLayout.setOnClickListener(v -> {
            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("WIDGET_COLOR", "WIDGET_COLOR_TEXT");
            colorPickerDialog.setArguments(bundle);
            colorPickerDialog.setListener((ok, requestCode, result) -> {
                int colorText = result.getInt("WIDGET_COLOR");
                layoutForTextColor.setBackgroundColor(colorText);
                textColor = colorText;
            });
            colorPickerDialog.show(getSupportFragmentManager(), "Color text");
        });

        // Emptying the field fires onTextChanged below, so the list is filtered with empty text.
        clearSearchButton.setOnClickListener(view -> searchEditText.setText(""));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // finish() only marks the screen to close, so the rest of onCreate still runs.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Preset to cancelled, so leaving without picking a note makes the host discard the
        // widget; onNoteClicked replaces this with RESULT_OK.
        setResult(RESULT_CANCELED, resultIntent);

        noteList = new ArrayList<>();
        noteList.addAll(DbHandler.getInstance(App.getContext()).readAllNotes());

        List<Rubric> rubrics = DbHandler.getInstance(App.getContext()).readAllRubrics();

        // Iterator.remove lets notes drop out during the loop without a
        // ConcurrentModificationException. Notes whose rubric is not found, or whose rubric has an
        // empty password, stay in the list.
        Iterator<Note> noteIterator = noteList.iterator();

        // hide notes from password-protected rubrics
        while (noteIterator.hasNext()) {
            Note note = noteIterator.next();
            for (Rubric rubric : rubrics) {
                if (rubric.getId() == note.getRubricId()) {
                    if (!rubric.getPwd().isEmpty()) {
                        noteIterator.remove();
                    }
                }
            }
        }

        adapter = new NoteSearchAdapter(noteList, getLayoutInflater(), this);
        notesRecycler.setLayoutManager(new LinearLayoutManager(this));
        notesRecycler.setAdapter(adapter);
    }

    /**
     * Saves the choice under keys suffixed with the widget id, so each widget keeps its own
     * settings. For widget 42, WIDGET_NOTE_ID42 holds the note's creation date string, and
     * WIDGET_COLOR_MAIN42 and WIDGET_COLOR_TEXT42 hold the colours.
     */
    @Override
    public void onNoteClicked(String createdAt, String noteText) {

        SharedPreferences sharedPreferences = getSharedPreferences("WIDGET_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("WIDGET_NOTE_ID" + appWidgetId, createdAt);
        editor.putInt("WIDGET_COLOR_MAIN" + appWidgetId, backgroundColor);
        editor.putInt("WIDGET_COLOR_TEXT" + appWidgetId, textColor);
        // commit() writes synchronously, so the values are stored before the widget is updated
        // below.
        editor.commit();

        setResult(RESULT_OK, resultIntent);
        WtfLogger.log("ConfigWidgetActivity clickOnNote " + createdAt);

        finish();
        // The configuring activity has to trigger the widget's first draw itself. finish() does
        // not return, so this call still runs.
        WidgetListProvider.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
    }
}
