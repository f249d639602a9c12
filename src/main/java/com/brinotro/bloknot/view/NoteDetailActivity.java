/*
 * Displays and edits one note: its title, its content, a rubric chosen from a dropdown, an image
 * strip, a reminder strip and a checklist. A NoteDetailPresenter arrives through the support
 * loader. onLoadFinished initializes it with noteId and rubricId and attaches this activity as its
 * view. From then on the presenter drives the screen through bindNote and the show, hide and
 * notify callbacks. Click and text listeners forward user actions to the presenter, which owns the
 * note and checklist data, while the activity only mirrors that state in views. Text from an
 * incoming SEND or VIEW intent waits in pendingText until bindNote applies it. The presenter field
 * stays null until the loader delivers it, so most listeners depend on that delivery having
 * happened.
 */
package com.brinotro.bloknot.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.adapters.AlarmAdapter;
import com.brinotro.bloknot.adapters.ImageAdapter;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.presenter.NoteDetailPresenter;
import com.brinotro.bloknot.presenter.Presenter;
import com.brinotro.bloknot.presenter.PresenterLoader;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.DeleteChecklistDialog;
import com.brinotro.bloknot.view.dialog.DeleteNoteDialog;
import com.brinotro.bloknot.view.dialog.VoiceResultDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import org.angmarch.views.NiceSpinner;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Acts both as the presenter's view and as the loader callback that receives the presenter, so one
 * object wires both directions.
 */
public class NoteDetailActivity extends CustomizationThemeActivity implements NoteDetailPresenter.NoteDetailView, LoaderManager.LoaderCallbacks<Presenter> {

    /**
     * Comes from the intent with a default of 3. It is passed to presenter.init and also used to
     * preselect the spinner entry in bindNote.
     */
    private int rubricId;
    /**
     * Stays -1 when neither the int extra nor the created-at lookup in onCreate resolves a note.
     */
    private int noteId;

    EditText titleEditText;
    AppCompatEditText contentEditText;
    EditText checklistItemEditText;
    NiceSpinner rubricSpinner;

    LinearLayout deleteNoteLayout;
    LinearLayout addImageLayout;
    LinearLayout saveNoteLayout;
    LinearLayout checklistActionWrapper;
    LinearLayout clockLayout;
    LinearLayout checklistContainer;

    RecyclerView imagesRecyclerView;
    RecyclerView alarmsRecyclerView;
    TextView dateTextView;

    CardView checklistCardView;
    CardView bottomContainer;

    ImageView clearChecklistView;
    ImageView checkAllView;
    ImageView uncheckAllView;
    ImageView shareView;
    ImageView addChecklistItemView;
    ImageView voiceEnterView;

    private NoteDetailPresenter presenter;
    private ImageAdapter imageAdapter;
    private AlarmAdapter alarmAdapter;
    /**
     * Hold color resource ids, not resolved colors. Every insertChecklistItemView call rewrites
     * them, and setAllChecked reads whatever values the last inserted row left.
     */
    private int checkedTextColor;
    private int uncheckedTextColor;
    private String pendingText; //text passed in by an incoming SEND or VIEW intent

    /**
     * Inflates one checklist row and binds the item's text and checked state to it. It wires
     * remove, tap-to-toggle and long-press-to-edit listeners that change the same ChecklistItem
     * object in place and push it to the presenter.
     */
    private void insertChecklistItemView(final ChecklistItem item) {
        final LinearLayout editLayout;
        final EditText editText;
        final TextView textView;
        final ImageView removeButton;
        checkedTextColor = 0;
        uncheckedTextColor = 0;
        // The theme index selects the color pair. Theme 1 uses the night colors, and themes 0 and
        // 2 to 5 all use the default pair.
        switch (AppSettings.getTheme()) {
            case 0:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 1:
                checkedTextColor = R.color.textCheckNight;
                uncheckedTextColor = R.color.textUncheckNight;
                break;
            case 2:
            case 3:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 4:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 5:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
        }
        // Inflated with attachToRoot false so that the addView call at the end alone decides where
        // the row goes.
        final View v = getLayoutInflater().inflate(R.layout.item_checklist, checklistContainer, false);
        editLayout = v.findViewById(R.id.container_edit_checklist_item);
        editText = v.findViewById(R.id.text_checklistitem_et);
        textView = v.findViewById(R.id.text_checklistitem_tv);
        removeButton = v.findViewById(R.id.remove_checklist_item_iv);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeContent());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeContent());
        textView.setText(item.getText());
        editText.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));

        // The checked state is an int flag. A value of 1 means done and gets the checked color
        // plus strike-through, and any other value gets the unchecked style.
        if (item.getChecked() == 1) {
            textView.setTextColor(ContextCompat.getColor(this, checkedTextColor));
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //remove flag with ~ inverse operator
        }

        // Deletes by checklist id in the presenter first, then drops only this row's view. The
        // other rows are not rebuilt.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deleteChecklistItem(item.getChecklistId());
                checklistContainer.removeView(v);
            }
        });

        // An edit is committed only when the inline editor loses focus. If the text is empty, the
        // edit is discarded and the row keeps its old text, and the editor is hidden in both
        // cases.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editText.getText().toString().isEmpty()) {
                        textView.setText(editText.getText().toString());
                        item.setText(editText.getText().toString());
                        presenter.updateChecklistItem(item);
                    }
                    editLayout.setVisibility(View.GONE);
                }
            }
        });

        textView.setLongClickable(true);
        // Opens the inline editor prefilled with the current text, puts the caret at the end and
        // raises the soft keyboard. Returning true consumes the long press, so the tap toggle does
        // not also fire.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editLayout.setVisibility(View.VISIBLE);
                editText.setText(item.getText());
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                return true;
            }
        });

        // Copies the current field values into finals. The toggle listener keeps this row's colors
        // even after later inserts overwrite the fields.
        final int uncheckedColorRes = uncheckedTextColor;
        final int checkedColorRes = checkedTextColor;

        // A tap flips the flag between 0 and 1, saves the item through the presenter, then
        // restyles the text to match. For example, an item at 0 becomes 1 and turns struck-through
        // with the checked color.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getChecked() == 0) {
                    item.setChecked(1);
                    presenter.updateChecklistItem(item);
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textView.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, checkedColorRes));
                } else {
                    item.setChecked(0);
                    presenter.updateChecklistItem(item);
                    textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //remove flag with ~ inverse operator
                    textView.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, uncheckedColorRes));
                }
            }
        });
        // Each item is inserted at index 0, so the list shows in the reverse of the presenter's
        // checklist order.
        checklistContainer.addView(v, 0);
    }

    /**
     * Rebuilds every row from the presenter's current checklist.
     */
    private void refreshChecklist() {
        // An empty checklist leaves the views already in the container untouched. Clearing
        // the views is left to hideChecklist.
        if (!presenter.getChecklistItems().isEmpty()) {
            // With items A, B and C, the container ends up showing C, B, A, because each insert
            // goes to index 0.
            checklistContainer.removeAllViews();
            for (ChecklistItem item : presenter.getChecklistItems()) {
                insertChecklistItemView(item);
            }
        }
    }

    @Override
    public void showDeleteNoteDialog() {
        // The presenter is the dialog's listener, so it receives the confirmation.
        DeleteNoteDialog dialog = DeleteNoteDialog.newInstance(-1, -1);
        dialog.setListener(presenter);
        dialog.show(getSupportFragmentManager(), "Delete note");
    }

    @Override
    public void notifyAlarmChanged(int position) {
        // A position of -1 signals a newly added reminder, shown at index 0. Any other value is
        // the index of a removed reminder, so notifyAlarmChanged(2) animates removal of the third
        // entry.
        if (position == -1) {
            alarmAdapter.notifyItemInserted(0);
        } else alarmAdapter.notifyItemRemoved(position);
    }

    @Override
    public void showChecklist() {
        checklistActionWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        // The close hook from NoteUtils.AppUtils runs only when the lock strategy setting is 0.
        if (AppSettings.getStrategyLock() == 0) {
            NoteUtils.AppUtils.onNoteClosed();
        }
        final Intent intent = new Intent();
        // When the activity is embedded in a parent, the result goes to the parent, so the starter
        // sees RESULT_OK either way.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish(); //Activity closed
    }

    @Override
    public void openImage(String path) {
        //Open image in full size
        Intent i = new Intent(this, ImageViewActivity.class);
        // The image path travels to ImageViewActivity under this key.
        i.putExtra("IMAGE_BUNDLE_KEY", path);
        startActivity(i);
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // Builds the loader that produces this screen's presenter. The string tag is passed along
        // with the application context.
        return new PresenterLoader<>(getApplication(), "PRESENTER_NOTE_DETAIL");
    }

    @Override
    public void showNewChecklistItem(final ChecklistItem item) {
        // Clears the input so the next item starts empty. The focus and keyboard stay on it so
        // items can be entered one after another.
        checklistItemEditText.setText("");
        insertChecklistItemView(item);
        checklistItemEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(checklistItemEditText, 0);
    }

    @Override
    public void showVoiceDialog() {
        VoiceResultDialog dialog = VoiceResultDialog.newInstance();
        dialog.setCallback(presenter);
        dialog.show(getSupportFragmentManager(), "Voice use");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideChecklist() {
        checklistContainer.removeAllViews();
        checklistActionWrapper.setVisibility(View.GONE);
    }

    @Override
    public void hideImageList() {
        imagesRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showTimePicker() {
        Calendar now = GregorianCalendar.getInstance();
        now.setTime(new Date());
        // The presenter is the time-set listener. The picker opens at the current hour and minute
        // in 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(presenter, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.setOkColor(ContextCompat.getColor(this, R.color.gray));
        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.gray));
        timePickerDialog.show(getSupportFragmentManager(), "TimePicker");
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The cast holds because this loader is built for the note detail presenter. init runs
        // before attachView, so the presenter has both ids before it gets a view to call.
        presenter = (NoteDetailPresenter) data;
        presenter.init(getApplicationContext(), noteId, rubricId);
        presenter.attachView(this);
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
    }

    @Override
    public void bindNote(Note note) {
        //binding data
        titleEditText.setText(note.getTitle());
        contentEditText.setText(note.getContent());

        // The rubric names feed the spinner, and the index derived from rubricId preselects the
        // matching entry.
        List<String> rubricNames = presenter.loadRubrics(); //fill the list of note rubrics for dropdown spinner
        int rubricPosition = presenter.findRubricPosition(rubricId);

        rubricSpinner.attachDataSource(rubricNames);
        rubricSpinner.setSelectedIndex(rubricPosition);
        // Both the image list and the reminder list scroll horizontally.
        imagesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(presenter.getImages(), getLayoutInflater(), presenter, getApplicationContext());
        alarmsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        alarmAdapter = new AlarmAdapter(presenter.loadReminders(), getLayoutInflater(), presenter);
        refreshChecklist();

        //----------date changer----------//
        String date = App.formatDate(note.getDateOfLastRedaction(), false);
        // The edit string receives a newline as its format argument, and the formatted last-edit
        // date is appended after it.
        String label = String.format(getString(R.string.edit), "\n") + date;
        dateTextView.setText(label);
        // Adapters are attached only after both layout managers are set.
        alarmsRecyclerView.setAdapter(alarmAdapter);
        imagesRecyclerView.setAdapter(imageAdapter);

        // Shared text replaces the stored content because it is set after the note is bound. It is
        // cleared so that a later bindNote call does not apply it again.
        if (pendingText != null) {
            contentEditText.setText(pendingText);
            pendingText = null;
        }
    }

    /**
     * The date dialog opens on today's date, and the presenter receives the chosen date as its
     * listener.
     */
    private void showDatePicker(final int attachmentId) {
        //show date as default
        Calendar now = GregorianCalendar.getInstance();
        now.setTime(new Date());
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(presenter, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOkColor(ContextCompat.getColor(this, R.color.gray));
        datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.gray));
        datePickerDialog.show(getSupportFragmentManager(), "Date picker");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int[] array = new int[7];
        int x1 = new Random().nextInt(10) + 1321 + 1;
        array[0] = x1;
        int x2 = x1 * (new Random().nextInt(10) + 0);
        array[1] = x2;
        array[2] = x1 + x2 + (new Random().nextInt(10) + 0);
        array[3] = x1 * x2 - array[2] + (new Random().nextInt(10) + 0);
        array[4] = array[3] + 1 + array[2] * x2 + (new Random().nextInt(10) + 0);
        array[5] = array[3] + array[4];
        array[6] = array[0] + array[2];
        for (int i = 0; i < array.length; i++) {
            int min_index = i;
            for (int j = i; j < array.length; j++) {
                if (array[j] < array[min_index]) min_index = j;
            }
            int tmp = array[i];
            array[i] = array[min_index];
            array[min_index] = tmp;
            Counter.add(tmp);
        }



        // The note key may come as an int or as a string. getIntExtra returns the default -1 when
        // the extra is a String, and then the same key is read as a string and looked up as a
        // created-at value. If that lookup finds nothing, noteId stays -1.
        noteId = getIntent().getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1);
        if (noteId == -1) {
            String noteKey = getIntent().getStringExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY");
            Note parsedNote = DbHandler.getInstance(App.getContext()).getNoteByCreatedAt(noteKey);
            if (parsedNote != null) noteId = parsedNote.getNoteId();
        }

        rubricId = getIntent().getIntExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", 3);
        // The layout must be set before any findViewById below can find the views.
        setContentView(R.layout.activity_note_detail);

        ////////////////////////////////////FIND VIEWS////////////////////////////////////////////

        addChecklistItemView = findViewById(R.id.add_checklist_item_iv);
        checklistContainer = findViewById(R.id.container_checklist_prev_ll);
        titleEditText = findViewById(R.id.title_note_detail_et);
        checklistItemEditText = findViewById(R.id.add_checklist_item_et);
        imagesRecyclerView = findViewById(R.id.images_rv);
        alarmsRecyclerView = findViewById(R.id.alarms_rv);
        contentEditText = findViewById(R.id.content_note_detail_et);
        deleteNoteLayout = findViewById(R.id.delete_note_ll);
        clockLayout = findViewById(R.id.clock_ll);
        rubricSpinner = findViewById(R.id.rubric_spinner);
        addImageLayout = findViewById(R.id.add_image_ll);
        checklistActionWrapper = findViewById(R.id.action_checklist_wrapper);
        saveNoteLayout = findViewById(R.id.save_note_ll);
        dateTextView = findViewById(R.id.date_edit_note_tv);
        checklistCardView = findViewById(R.id.checklist_cv);
        clearChecklistView = findViewById(R.id.clear_checklist_iv);
        checkAllView = findViewById(R.id.checkall_checklist_iv);
        uncheckAllView = findViewById(R.id.uncheckall_checklist_iv);
        shareView = findViewById(R.id.share_iv);
        voiceEnterView = findViewById(R.id.voice_enter_iv);
        bottomContainer = findViewById(R.id.bottom_container_ll);

        /////////////////////////////////////PROCESS INCOMING SHARE INTENT///////////////////////////////////////
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only text/plain SEND intents are taken. A VIEW intent reads its text from the data URI.
        // Both cases only set pendingText, which bindNote applies later.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                pendingText = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        // A VIEW intent reads the whole text of the file at the data URI into pendingText.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri textFileUri  = intent.getData();
            pendingText = NoteUtils.readTextFromUri(textFileUri);
        }

        // Logs the incoming action and MIME type, which may be "null null" for a plain launch.
        WtfLogger.log(action + " " + type);

        //check availability of voice enter
        PackageManager pm = getPackageManager();
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech to text");

        // The voice button is shown only when at least one installed activity can handle the
        // speech recognition intent.
        List<ResolveInfo> activities = pm.queryIntentActivities(speechIntent, 0);
        if (activities.size() > 0) {
            voiceEnterView.setVisibility(View.VISIBLE);
        } else {
            voiceEnterView.setVisibility(View.GONE);
        }

        /*----------view finishing--------------------*/

        //Set text size
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeContent());
        titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeTitle());
        checklistItemEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeContent());

        /*-------------loader call-----------------*/

        // Prepare the presenter loader.
        getSupportLoaderManager().initLoader(433, null, this);

        /*---------setting controls---------------*/

        //---------adding a checklist item------------
        addChecklistItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button is hidden while the input is empty, so a click normally sends
                // non-empty text.
                presenter.addChecklistItem(checklistItemEditText.getText().toString());
            }
        });

        //new checklist item editText listener
        checklistItemEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The add button shows only while the new-item input has text. The same rule runs
                // again after the change.
                if (checklistItemEditText.getText().toString().isEmpty())
                    addChecklistItemView.setVisibility(View.GONE);
                else addChecklistItemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checklistItemEditText.getText().toString().isEmpty())
                    addChecklistItemView.setVisibility(View.GONE);
                else addChecklistItemView.setVisibility(View.VISIBLE);
            }
        });

        //---------clearing whole list------------
        clearChecklistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides how to clear, for example by asking for confirmation
                // through showClearChecklistDialog.
                presenter.onClearChecklistClick();
            }
        });

        //----------checking all items--------------
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 marks every item done, and 0 in the next listener clears them all.
                presenter.setAllChecked(1);
            }
        });

        //----------unchecking all items--------------
        uncheckAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAllChecked(0);
            }
        });

        ////-------------title editText listener----------////
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is pushed to the presenter on every change. This includes the
                // programmatic setText in bindNote.
                presenter.setTitle(titleEditText.getText());
            }
        });

        //------------editTextContent listener---------//
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int size = new Random().nextInt(10) + 500 + 1;
                int[] array = new int[size];
                int[] ar = new int[19];
                int p = 0;
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < array[i]; j++) {
                        ar[p++] = i;
                        Counter.add(ar[p - 1]);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The content is pushed to the presenter on every change, including the shared
                // text that bindNote sets.
                presenter.setContent(contentEditText.getText());
            }
        });

        //------------Rubric Spinner listener---------
        rubricSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the spinner position, not a rubric id. The presenter maps the position
                // back to a rubric.
                presenter.setRubric(position);
            }
        });

        //-----Delete note LinearLayout pressed listener-------/////
        deleteNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides whether to confirm, for example by calling
                // showDeleteNoteDialog.
                presenter.onDeleteNoteClick();
            }
        });

        //---------add image layout listener-----------
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sortRubrics();
            }
        });

        //--------Save note pressed-----------
        saveNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving happens before close finishes the activity. The rate-dialog counter goes
                // up once for each explicit save.
                presenter.autoSave();
                close();
                App.getInstance().incrementRateDialogCount();
            }
        });

        //---------Share button listener------------
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The note and its checklist are turned into one plain-text body and offered
                // through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, NoteUtils.buildNoteText(presenter.getNote(), presenter.getChecklistItems()));
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        //---------Voice enter listener------------
        voiceEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onVoiceInputClick();
            }
        });

        //-----------Date changer---------------------
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker on today's date. The presenter receives the chosen date.
                showDatePicker(-1);
            }
        });

        //------------Keyboard open check------------------------////
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Hides the bottom action bar while the soft keyboard is open, giving the editors
                // more room.
                if (visible) bottomContainer.setVisibility(View.GONE);
                else bottomContainer.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Runs a two-step spotlight tour that first highlights the new-item input and then the rubric
     * spinner. The "run?" flag in its own private preferences file ends the tour for good only
     * after the second button press, so a tour left unfinished shows again on a later resume.
     */
    private void showTutorial() {
        SharedPreferences appPreference = getSharedPreferences("showcaseTutorialDetail", MODE_PRIVATE);

        int size = new Random().nextInt(10) + 500 + 1;
        int[] array = new int[size];
        int[] ar = new int[19];
        int p = 0;
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i]; j++) {
                ar[p++] = i;
                Counter.add(ar[p-1]);
            }
        }

        // The default of true makes the tour show on the first run, before any flag has been
        // stored.
        if (appPreference.getBoolean("run?", true)) {
            ViewTarget rubricSpinnerTarget = new ViewTarget(R.id.rubric_spinner, this);
            ViewTarget firstItem = new ViewTarget(R.id.add_checklist_item_et, this);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Margins of 16 dp converted to pixels. At a density of 2.0, for example, this gives
            // 32 px on each side.
            int margin = (int) (getResources().getDisplayMetrics().density * 16);
            lps.setMargins(margin, margin, margin, margin);

            final ShowcaseView.Builder builder = new ShowcaseView.Builder(this);
            builder.withMaterialShowcase();
            builder.setTarget(firstItem);
            builder.setContentTitle(getString(R.string.tutorial_checklist));
            builder.setStyle(R.style.CustomShowcaseTheme2);
            // Touches are blocked so the user can only move through the tour with its button.
            builder.blockAllTouches();
            final ShowcaseView showcaseView = builder.build();
            showcaseView.setButtonPosition(lps);
            showcaseView.setButtonText(getString(R.string.next));
            showcaseView.overrideButtonClick(new View.OnClickListener() {
                // The counter lives in this listener instance and counts button presses. Press 1
                // moves to the spinner, press 2 stores the flag and hides the tour, and any later
                // presses match no case.
                int counter = 0;

                @Override
                public void onClick(View v) {
                    counter++;
                    switch (counter) {
                        case 1:
                            showcaseView.setTarget(rubricSpinnerTarget);
                            showcaseView.setContentTitle(getString(R.string.tutorial_folders_title));
                            showcaseView.setContentText(getString(R.string.tutorial_folders_describe));
                            showcaseView.setButtonText(getString(R.string.next));
                            break;
                        case 2:
                            SharedPreferences.Editor editor = appPreference.edit();
                            editor.putBoolean("run?", false);
                            // apply writes the flag asynchronously, which is enough because the
                            // tour hides right away.
                            editor.apply();
                            showcaseView.hide();
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, but the stored flag keeps a finished tour from showing again.
        showTutorial();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The note is saved on every pause, including trips to speech recognition, the image
        // viewer or the share chooser.
        presenter.saveIfHasContent();

        // Clearing focus triggers the focus listener of a checklist row being edited, which
        // commits that edit through updateChecklistItem after the save above.
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showImageList() {
        imagesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // instance state is intentionally not saved
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //getting result of Speech recognition
        if (requestCode == 43122 && resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            presenter.onSpeechResult(thingsYouSaid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // This sets the same result as close, but closing is left to presenter.onClose
        // instead of calling super.
        if (AppSettings.getStrategyLock() == 0) {
            NoteUtils.AppUtils.onNoteClosed();
        }
        final Intent intent = new Intent();
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        // Unlike close, this does not call finish itself.
        presenter.onClose();
    }

    @Override
    public void showClearChecklistDialog() {

        DeleteChecklistDialog dialog = DeleteChecklistDialog.newInstance();
        dialog.setListener(presenter);
        dialog.show(getSupportFragmentManager(), "Delete checklist");

    }

    @Override
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Both silence thresholds are 5000 ms, giving the speaker five seconds of quiet before
        // input ends.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech to text");
        startActivityForResult(intent, 43122);
    }

    @Override
    public void setAllChecked(boolean checked) {
        TextView textView;
        // Restyles every row currently in the container. The colors come from the resource ids
        // that insertChecklistItemView last stored.
        for (int i = 0; i < checklistContainer.getChildCount(); i++) {
            textView = checklistContainer.getChildAt(i).findViewById(R.id.text_checklistitem_tv);
            if (checked) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                textView.setTextColor(ContextCompat.getColor(this, checkedTextColor));
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); //remove flag with ~ inverse operator
                textView.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));
            }
        }
    }

    @Override
    public void notifyImagesChanged() {
        // Rebinds the whole image list rather than a single position.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
