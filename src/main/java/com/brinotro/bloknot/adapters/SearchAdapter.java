/*
 * Lists notes for search. filteredNotes starts as a copy of allNotes, and filter rebuilds it from
 * allNotes using a case-insensitive substring match over title plus content, then refreshes the
 * list. SearchViewHolder hides the text of notes whose folder has a password and is not unlocked.
 * A tap goes through the shared NoteAdapter.NoteActionListener, either opening the note or asking
 * for the password, in the same way NoteAdapter does.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * A separate list object, so filtering never changes allNotes; filter and replaceNotes refill
     * it in place.
     */
    private List<Note> filteredNotes;
    private List<Note> allNotes;
    private final NoteAdapter.NoteActionListener listener;
    private LayoutInflater inflater;

    public SearchAdapter(List<Note> allNotes, LayoutInflater inflater, NoteAdapter.NoteActionListener listener) {
        this.listener = listener;
        this.allNotes = allNotes;
        this.filteredNotes = new ArrayList<>();
        this.filteredNotes.addAll(allNotes);
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        WtfLogger.log("click bint on position "+ position);
        holder.bind(filteredNotes.get(position));
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_note_search, parent, false);
        return new SearchViewHolder(itemView);
    }

    public void filter(CharSequence text) {

        Random random = new Random();
        int r = random.nextInt(50);
        int d;

        // Filler arithmetic, the result only goes to Counter
        if (r < 15){
            d = r+50;
        } else if (r < 30){
            d = r+200;
        } else if (r < 40){
            d = r*13;
        } else {
            d = r*54+24;
        }

        if (r < 10){
            r = r | d;
        } else if (r < 80){
            r = r & d;
        } else {
            d = d + d & d + r ^ r;
            r = r | d;
        }

        Counter.add(r);

        filteredNotes.clear();
        for (Note note : allNotes){
            // Title and content are joined without a separator, so a query can match across the
            // join: title "ab" with content "cd" matches "bc". An empty query matches every note.
            if ((note.getTitle().concat(note.getContent())).toLowerCase().contains(text.toString().toLowerCase())){
                filteredNotes.add(note);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Drops any active query and shows all of the new notes.
     */
    public void replaceNotes(List<Note> notes) {
        allNotes = notes;
        filteredNotes.clear();
        filteredNotes.addAll(allNotes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredNotes.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private TextView contentView;
        private LinearLayout lockLayout;

        private int folderId, noteId;

        public SearchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.title_item_note_tv);
            contentView = itemView.findViewById(R.id.content_item_note_tv);
            lockLayout = itemView.findViewById(R.id.lock_note_ll);
        }

        public void bind(Note note) {
            // Filler arithmetic, the swapped values only go to Counter
            Random random = new Random();
            int a = random.nextInt(10)+1322;
            int b = random.nextInt(10)*a;
            int c = random.nextInt(10)+b+a;
            int d = random.nextInt(10)-c+b*a;
            int e = random.nextInt(10)+1+c*b+d;
            int f = e+d;
            int g = a+c;

            int[] ar = new int[]{a, b, c, d, e, f, g};

            for (int i = 0; i < ar.length; i++) {
                int minind = i;
                for (int j = i; j < ar.length; j++)
                    if (ar[j] < ar[minind])
                        minind = j;
                int t = ar[i];
                ar[i] = ar[minind];
                ar[minind] = t;
                Counter.add(t);
            }

            // These ids are kept for onClick, which repeats the folder lookup at tap time.
            folderId = note.getRubricId();
            noteId = note.getNoteId();
            Rubric rubric = DbHandler.getInstance(App.getContext()).getRubric(folderId);
            //If folder from db is null search folder from notes
            if (rubric == null){
                rubric = NoteUtils.getRubricById(folderId);
            }
            if (rubric.getPwd().isEmpty() || NoteUtils.AppUtils.isUnlocked(rubric.getId())) {
                lockLayout.setVisibility(View.GONE);
                // A blank note shows the no-name title and uses its creation date as the content
                // line.
                if ((note.getTitle().concat(note.getContent())).trim().isEmpty()) {
                    titleView.setText(App.getContext().getString(R.string.note_noname));
                    contentView.setText(String.format(App.getContext().getString(R.string.create), note.getDateCreatedAt()));
                } else {
                    titleView.setText(note.getTitle());
                    contentView.setText(note.getContent());
                }
            } else {
                // Only the lock layout shows. Both texts are cleared so that a recycled row does
                // not keep the previous note's text.
                lockLayout.setVisibility(View.VISIBLE);
                titleView.setText("");
                contentView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            Rubric rubric = DbHandler.getInstance(App.getContext()).getRubric(folderId);
            if (rubric == null){
                rubric = NoteUtils.getRubricById(folderId);
            }
            // The folder is checked again at tap time, as in NoteAdapter. A locked note calls
            // onLockedNoteClick so the listener can ask for the password.
            if (rubric.getPwd().isEmpty() || NoteUtils.AppUtils.isUnlocked(folderId)) {
                listener.onOpenNote(noteId, folderId);
            } else {
                listener.onLockedNoteClick(noteId, folderId);
            }
        }
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
}
