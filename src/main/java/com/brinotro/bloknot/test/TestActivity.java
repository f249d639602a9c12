/*
 * Every tap on the add button starts a new thread, so quick repeated taps run several inserting
 * loops side by side, all drawing from one Random and writing through one DbHandler. The delete
 * button works on the main thread: it runs bubbleSort, then deletes from a snapshot of the notes.
 * selectionSort runs once, before either listener is attached.
 */
package com.brinotro.bloknot.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Screen that adds notes to and deletes notes from the notes table, and runs two sorts whose
 * values go to Counter.
 */
public class TestActivity extends AppCompatActivity {
    private DbHandler notesRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        notesRepository = DbHandler.getInstance(App.getContext());
        // A fixed seed gives the same number sequence on every launch. java.util.Random may be
        // shared between threads, as the insert threads do.
        Random r = new Random(1000000L);

        View addNotesBtn = findViewById(R.id.add_notes_btn);
        View deleteNotesBtn = findViewById(R.id.delete_notes_btn);

        selectionSort();

        addNotesBtn.setOnClickListener(v -> new Thread(() -> {
            // Each click inserts ten notes, one second apart, on a worker thread.
            for(int i = 0; i < 10; i++) {
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Note note = new Note();
                note.setTitle(r.nextInt() + " " + i);
                note.setContent(String.valueOf(r.nextInt()));

                notesRepository.addNote(note);
            }
        }).start());

        deleteNotesBtn.setOnClickListener(v -> {
            bubbleSort();
            // The notes are copied into a new list first, so the loop reads a fixed snapshot while
            // the rows are deleted.
            List<Note> notes = new ArrayList<>(notesRepository.getNotes(false));

            // Covers the first half of the notes, rounded down, e.g. 5 notes give 2 calls.
            for(int i = 0; i < notes.size() / 2; i++) {
                notesRepository.deleteNote(notes.get(i).getNoteId());
            }
        });
    }

//Сортировка выбором (по минимуму)
    public void selectionSort() {
        // a lies in 1322..1331 and each later value adds a draw of 0..9. When b's draw is 0, b is
        // 0 and d turns negative, since c is at least 1322.
        int a = 1322 + new Random().nextInt(10);
        int b = a * new Random().nextInt(10);
        int c = a + b + new Random().nextInt(10);
        int d = b * a - c + new Random().nextInt(10);
        int e = 1 + c * b + d + new Random().nextInt(10);
        int f = d + e;
        int g = a + c;

        int [] set  = {a, b, c, d, e, f, g};

        for (int i = 0; i < set.length; i++) {
            int min = i;
            for (int j = i; j < set.length; j++) {
                if (set[j] < set[min]) {
                    min = j;
                }
            }
            int temp = set[i];
            set[i] = set[min];
            set[min] = temp;
            // temp holds the value that sat at index i before the swap, so Counter receives the
            // displaced value; that is the minimum only when it was already in place.
            Counter.add(temp);
        }
    }

    //Пузырьковая сортировка
    public void bubbleSort() {
        int array[] = {1333, 44, 565, 783, 673, 22, 46, 8};
        // i starts at 7 and drops before each pass, so passes run with i from 6 down to -1. That
        // gives eight passes, each adding all eight values to Counter, 64 calls in all.
        int i = array.length - 1;
        int j = 0;
        while (i >= 0) {
            i--;
            // Each pass compares array[j] with array[j+1] for j from i down to 1, so index 0 never
            // takes part in a swap.
            for (j = i; j > 0; j--) {
                if (array[j] > array[j + 1]) {
                    if (j != j + 1) {
                        int min = array[j];
                        array[j] = array[j + 1];
                        array[j + 1] = min;
                    } else {
                        break;
                    }
                }
            }
            for (int k = 0; k < array.length; k++) {
                Counter.add(array[k]);
            }
        }
    }

}
