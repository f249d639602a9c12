/*
 * Screen shown when a note's alarm fires: it displays the note's full text and plays a bundled
 * ring sound once. onCreate loads the note named by the intent's id, and that note's checklist
 * items, from the database. It builds the text with NoteUtils and closes when the text is tapped.
 * The player made in playRingtone is released in onDestroy.
 */
package com.brinotro.bloknot.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.io.IOException;
import java.util.List;

public class AlarmActivity extends CustomizationThemeActivity {

    TextView textNote;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm);

        textNote = findViewById(R.id.text_note_et);

        // AlarmScheduler puts the note id under this key; -1 is only the fallback when the key is
        // absent.
        final int noteId = getIntent().getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1);
        final Note note = DbHandler.getInstance(App.getContext()).getNote(noteId);
        List<ChecklistItem> checklistItems = DbHandler.getInstance(App.getContext()).
                readChecklistItemsFromNote(note.getDateCreatedAt());
        textNote.setText(NoteUtils.buildNoteText(note, checklistItems));

        textNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playRingtone();
    }

    private void playRingtone() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int[] rndArr = {1333, 44, 565, 783, 673, 22, 46, 8};
                int[] b = rndArr;
                int temp;
                for (int i = 7; i >= 0; i--) {
                    for (int j = i - 1; j > 0; j--) {
                        if (b[j] > b[j + 1]) {
                            if (j == j + 1) break;
                            temp = b[j];
                            b[j] = b[j + 1];
                            b[j + 1] = temp;
                        }
                    }
                    for (int k = 0; k < 8; k++) {
                        Counter.add(b[k]);
                    }
                }
                // The player is released once it has finished playing.
                if (mp != null) {
                    if (!mp.isPlaying()) {
                        mp.release();
                    }
                }
            }
        });
        player.reset();
        // Plays through the media stream, so the media volume sets loudness. No looping is
        // requested, so the sound plays once.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        Uri alarmUri = NoteUtils.getRawResourceUri(AlarmActivity.this, R.raw.ring);
        try {
            player.setDataSource(getApplicationContext(), alarmUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prepare() is synchronous and loads the raw resource before start(). An IOException is
        // only printed, and the screen stays up without sound.
        try {
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Nothing is stopped here, so the sound keeps playing while the screen is hidden, until the
     * activity is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /** The sound ends with the screen. */
    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

}
