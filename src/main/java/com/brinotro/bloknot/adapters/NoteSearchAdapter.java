/*
 * Shows notes in a searchable list and reports the tapped note. The adapter keeps the full list it
 * was given and a second list of matches, which starts as a copy of all notes. filter rebuilds the
 * matches and redraws, and binding and counting read only the matches. Each view holder remembers
 * its note and creation date, so a click can load that note's checklist from the database, render
 * note plus checklist as text, and hand both to the listener.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NoteSearchAdapter extends RecyclerView.Adapter<NoteSearchAdapter.NoteViewHolder> {


    private final NoteClickListener listener;
    /**
     * Only this list is read by binding and counting; the original list is not changed here.
     */
    private final ArrayList<Note> filteredNotes;
    private List<Note> notes;
    private LayoutInflater inflater;

    public NoteSearchAdapter(List<Note> notes, LayoutInflater inflater, NoteClickListener listener) {
        this.listener = listener;
        this.notes = notes;
        this.filteredNotes = new ArrayList<>();
        this.filteredNotes.addAll(notes);
        this.inflater = inflater;

    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {

        holder.bind(filteredNotes.get(position));
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_note_search_widget, parent, false);


        return new NoteViewHolder(view);
    }

    public void filter(CharSequence s) {

        // Throwaway value that is only passed to the counter
        int rand3;
        Random rand = new Random();
        ArrayList<Integer> list = new ArrayList<>();

        {
            list.add(32);
            list.add(88);
            list.add(1003);
            list.add(902);
            list.add(93);
            list.add(99);


            // nextInt(50)+1 is 1 to 50, and 43 + 24 - 73 + 6 sums to 0, so rand3 becomes a
            // multiple of 320 from 320 to 16000.
            rand3 = rand.nextInt(50)+1;

            rand3 = rand3 * 320 + 43 + 24 - 73 + 6;


        }
        Counter.add((list.get(5) - list.get(2)) & (list.get(5) + ((rand3 & list.get(0) | list.get(1)) ^ list.get(2) ^ (list.get(3) + list.get(4)))) ^ list.get(1));


        filteredNotes.clear();
        for (Note item : notes) {

            // Matching is a case-insensitive substring test on title and content joined with no
            // separator, so a query can span the two: title "ab" with content "cd" matches "bc".
            // The query is trimmed but the note text is not, and a blank query matches every note
            // because every string contains "".
            if ((item.getTitle().concat(item.getContent()).toLowerCase()).contains(s.toString().toLowerCase().trim())) {
                filteredNotes.add(item);
            }
        }
        // The whole list is redrawn, since matches can appear or vanish anywhere.
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return filteredNotes.size();
    }

    public interface NoteClickListener {
        void onNoteClicked(String createdAt, String noteText);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private String createdAt;


        private Note note;
        private TextView titleView;
        private TextView contentView;
        public NoteViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.title_item_note_tv);
            contentView = itemView.findViewById(R.id.content_item_note_tv);
        }


        public void bind(Note note) {
            createdAt = note.getDateCreatedAt();
            this.note = note;

            // A note whose title and content are both empty or whitespace gets a placeholder
            // title, and its content line shows the creation date through the create format
            // string.
            if (note.getTitle().concat(note.getContent()).trim().isEmpty()) {
                titleView.setText(App.getContext().getString(R.string.note_noname));
                contentView.setText(String.format(App.getContext().getString(R.string.create), note.getDateCreatedAt()));
            } else {
                titleView.setText(note.getTitle());
                contentView.setText(note.getContent());
            }


        }

        @Override
        public void onClick(View view) {

            Random rand1 = new Random();

            int[] ints = new int[rand1.nextInt(10) + 500 + 1];
            int[] ints1 = new int[19];
            int int_temp = 0;
            for (int i = 0; i < ints.length; i++) {

                for (int j = 0; j < ints[i]; j++) {


                    ints1[int_temp] = i;
                    int_temp++;
                    Counter.add(i);

                }
            }

            // Checklist rows are looked up by the note's creation date at click time rather than
            // bind time, so the rendered text reflects the database at the moment of the tap.
            List<ChecklistItem> checklistItems = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(createdAt);
            listener.onNoteClicked(createdAt, NoteUtils.buildNoteText(note, checklistItems));


        }
    }
}
