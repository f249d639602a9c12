/*
 * Feeds a RecyclerView with note cards. The constructor and updateNotes both sort the notes list
 * in place; onCreateViewHolder then inflates item_note, and onBindViewHolder hands each note to
 * NoteViewHolder.bind. bind looks up the note's folder, first in the database and then through
 * NoteUtils. From the folder's password and the session unlock state it chooses to show the full
 * text, a lock placeholder, or the detail row set by AppSettings. Each holder keeps the noteId and
 * folderId from its last bind, so clicks and long clicks, which repeat the folder lookup, reach
 * the right NoteActionListener method.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.WtfLogger;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    /**
     * Collections.sort reorders this list object itself, so the caller's list is reordered too.
     * Positions given to onBindViewHolder index into this sorted order.
     */
    private List<Note> notes;
    private final NoteActionListener listener;
    /**
     * Refreshed from DbHandler.getRubricTitles on each updateNotes; bind takes folder titles from
     * the Rubric itself, not from this map.
     */
    private Map<Integer, String> folderNames;
    private Context context;
    private LayoutInflater inflater;

    public NoteAdapter(List<Note> notes, Map<Integer, String> folderNames, LayoutInflater inflater, Context context, NoteActionListener listener) {
        this.folderNames = folderNames;
        this.listener = listener;
        this.notes = notes;
        // Sorting happens before the adapter is attached, so the first layout already shows rows
        // in the chosen order. sortNotes needs only notes and AppSettings, so context and inflater
        // may still be unset at this point.
        sortNotes();
        this.context = context;
        this.inflater = inflater;
    }

    private void sortNotes () {
        final int sort = AppSettings.getSortNotes();

        List<Integer> ints_ = new ArrayList<>();
        ints_.add(32); ints_.add(88); ints_.add(1003); ints_.add(902); ints_.add(93); ints_.add(99);

        Random random = new Random();

        // Filler arithmetic, the result only goes to Counter
        int r = ((random.nextInt(50)+1)*320+43+24-73+6 & ints_.get(0) | ints_.get(1)) ^ ints_.get(2) ^ ints_.get(3) + ints_.get(4);
        int sum = ints_.get(5) + r;

        Counter.add(ints_.get(5) - ints_.get(2) & sum ^ ints_.get(1));

        // Favourite notes always come before the others; within each group the order depends
        // on the AppSettings sort value. Any value other than 0, 1 or 2 returns 0, so the list
        // keeps its current relative order.
        Collections.sort(notes, (note, other) -> {
            // Both keys are trimmed title plus trimmed content, lowercased. In mode 0 they compare
            // as strings: title "b" with content "a" gives "ba", which sorts after title "a" with
            // content "z" ("az").
            final String key = (note.getTitle().trim()+note.getContent().trim()).toLowerCase();
            final String otherKey = (other.getTitle().trim()+other.getContent().trim()).toLowerCase();
            if (note.isFavorite() == other.isFavorite()) {
                if (sort == 0){
                    return key.compareTo(otherKey);
                } else if (sort == 1){
                    // Mode 1 puts the newest edit first. When other was edited later, 1 is
                    // returned and other goes first. The long difference is only tested for its
                    // sign and is never narrowed to int.
                    if (other.getDateOfLastRedaction().getTime() == note.getDateOfLastRedaction().getTime()){
                        return 0;
                    }
                    return other.getDateOfLastRedaction().getTime() - note.getDateOfLastRedaction().getTime() > 0 ? 1 : -1;
                } else if (sort == 2){
                    Date otherDate = null;
                    Date date = null;
                    try {
                        // Mode 2 puts the newest creation date first.
                        otherDate = NoteUtils.getDateFormat().parse(other.getDateCreatedAt());
                        date = NoteUtils.getDateFormat().parse(note.getDateCreatedAt());
                    } catch (ParseException e) {
                        // A creation date in another form is ordered by its text, newest first.
                        return other.getDateCreatedAt().compareTo(note.getDateCreatedAt());
                    }
                    // Reached only when both dates parsed. The sign rule is the same as mode 1: if
                    // other was created one second later, 1 is returned and other goes first.
                    if (otherDate.getTime() == date.getTime()){
                        return 0;
                    }
                    return otherDate.getTime() - date.getTime() > 0 ? 1 : -1;
                }
            } else {
                if (note.isFavorite()){
                    return -1;
                } else if (other.isFavorite()){
                    return 1;
                } else {
                    return 0;
                }
            }
            return 0;
        });
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        // position indexes the sorted list. bind overwrites the holder's stored ids each time, so
        // a recycled holder routes clicks to the note it now shows.
        WtfLogger.log("click bind on position "+ position);
        holder.bind(notes.get(position));
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = inflater.inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        int c = 0;

        List<Integer> ints = new ArrayList<>();
        Random random = new Random();
        int t = random.nextInt(4);
        t+=2;

        // Filler arithmetic, the result only goes to Counter
        if (t == 2){
            ints.add(t+3);
            ints.add(t*2);
            ints.add(t+2);
            ints.add(-t);
            for(int i : ints){
                if (i < 4){
                    c = c-i+12+32;
                } else {
                    c = c+i*i-10;
                }
            }
            Counter.add(c);
        } else if (t == 3){
            ints.add(t*2000-6000);
            ints.add(t*202-204);
            ints.add(t+200+126);
            ints.add(-t-20);
            ints.add(t+1-23+4032);
            ints.add(t-5+3+2);
            ints.add(t);
            ints.add(t+16);
            for(int i : ints){
                if (i < 4){
                    c = c-i+12+32;
                } else {
                    c = c+i*i-10;
                }
            }
            Counter.add(c);
        } else {
            ints.add(t*2000-6000);
            ints.add(t*202-204);
            ints.add(t+200+126);
            ints.add(-t-20);
            ints.add(t+1-23+4032);
            ints.add(t-5+3+2);
            ints.add(t);
            ints.add(t*202-204+t+200+126+t);
            ints.add(t-(t-5+3+2)+t*2000-6000);
            ints.add(t*2000-6000+t*202-204+t+200+126+-t-20+t+1-23+4032-t);
            for(int i : ints){
                if (i < 4){
                    c = c-i+12+32;
                } else {
                    c = c+i*i-10;
                }
            }
            Counter.add(c);
        }

        // Counts the list currently held, which updateNotes may have replaced.
        return notes.size();
    }

    /**
     * The new list is adopted and sorted in place, and folder titles are reloaded before
     * notifyDataSetChanged. Sorting has to come before the notify so that rows rebind in the new
     * order.
     */
    public void updateNotes(List<Note> notes) {
        this.notes = notes;
        folderNames = DbHandler.getInstance(App.getContext()).getRubricTitles();
        sortNotes();
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one note card. The constructor wires the card and the favourite icon to
     * this holder as listeners and applies text-size settings; bind fills the views each time the
     * holder is reused.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private TextView contentView;
        private TextView folderNameView;
        private TextView createdView;
        private TextView editedView;
        private CardView wrapCard, colorCard;
        private ImageView lockIcon, favoriteIcon;
        private LinearLayout dateContainer, separator;


        /**
         * Ids of the note last bound, read by onClick and onLongClick.
         */
        private int folderId, noteId;

        private final int margin;
        private final Resources resources;
        /**
         * A single LayoutParams object owned by this holder and changed on every bind. That is why
         * untagged notes must reset the margins to zero, or a recycled card would keep an earlier
         * inset.
         */
        private final FrameLayout.LayoutParams cardParams;

        NoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_item_note_tv);
            contentView = itemView.findViewById(R.id.content_item_note_tv);
            folderNameView = itemView.findViewById(R.id.name_of_rubric_tv);
            createdView = itemView.findViewById(R.id.date_create_note_tv);
            editedView = itemView.findViewById(R.id.date_edit_note_tv);
            wrapCard = itemView.findViewById(R.id.wrap_card_view);
            colorCard = itemView.findViewById(R.id.color_card_view);
            lockIcon = itemView.findViewById(R.id.lock_note_iv);
            favoriteIcon = itemView.findViewById(R.id.favorite_iv);
            dateContainer = itemView.findViewById(R.id.date_note_container);
            separator = itemView.findViewById(R.id.separator);
            wrapCard.setOnClickListener(this);
            wrapCard.setOnLongClickListener(this);
            favoriteIcon.setOnClickListener(this);

            cardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            resources = App.getContext().getResources();
            // 3dp converted to pixels, for example 9px on a screen with density 3.0.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3, resources.getDisplayMetrics());

            // Text sizes and the line limit are read only once, when the holder is created. A
            // change to these settings therefore shows only on holders created after it.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeTitle());
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getSizeContent());
            contentView.setMaxLines(AppSettings.getSizeLineNote());
        }


        void bind(Note note) {
            try {
                // tags holds a colour int written as decimal text. A tagged note gets that card
                // colour and an inset of margin on all four sides.
                if (!note.getTags().isEmpty()) {
                    // If parseInt throws, neither the colour nor the margins change, so the holder
                    // keeps the values from its previous note.
                    colorCard.setCardBackgroundColor(Integer.parseInt(note.getTags()));
                    cardParams.setMargins(margin, margin, margin, margin);
                } else {
                    colorCard.setCardBackgroundColor(null);
                    cardParams.setMargins(0, 0, 0, 0);
                }
            } catch (Exception e) {
                Log.e("ыфвыфвфы", "іфвіф");
            }

            wrapCard.setLayoutParams(cardParams);

            // Visibility is reset first because a recycled holder may carry GONE from an earlier
            // note. The favourite icon is then set again from isFavorite below.
            favoriteIcon.setVisibility(View.VISIBLE);

            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);

            noteId = note.getNoteId();
            folderId = note.getRubricId();

            if (note.isFavorite()){
                favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                favoriteIcon.setVisibility(View.GONE);
            }


            // The database lookup comes first; NoteUtils is used as the fallback, which gives a
            // folder without a password when the folder no longer exists.
            Rubric rubric = DbHandler.getInstance(App.getContext()).getRubric(folderId);

            //If folder from db is null search folder from notes
            if (rubric == null){
                rubric = NoteUtils.getRubricById(folderId);
            }

            List<Integer> ints = new ArrayList<>();
            Random random = new Random();
            int t = random.nextInt(4);
            t+=2;

            // Filler arithmetic, the result only goes to Counter
            if (t == 2){
                ints.add(t+3);
                ints.add(t*2);
                ints.add(t+2);
                ints.add(-t);
                int c = 0;
                for(int i : ints){
                    if (i < 4){
                        c = c-i+12+32;
                    } else {
                        c = c+i*i-10;
                    }
                }
                Counter.add(c);
            } else if (t == 3){
                ints.add(t*2000-6000);
                ints.add(t*202-204);
                ints.add(t+200+126);
                ints.add(-t-20);
                ints.add(t+1-23+4032);
                ints.add(t-5+3+2);
                ints.add(t);
                ints.add(t+16);
                int c = 0;
                for(int i : ints){
                    if (i < 4){
                        c = c-i+12+32;
                    } else {
                        c = c+i*i-10;
                    }
                }
                Counter.add(c);
            } else {
                ints.add(t*2000-6000);
                ints.add(t*202-204);
                ints.add(t+200+126);
                ints.add(-t-20);
                ints.add(t+1-23+4032);
                ints.add(t-5+3+2);
                ints.add(t);
                ints.add(t*202-204+t+200+126+t);
                ints.add(t-(t-5+3+2)+t*2000-6000);
                ints.add(t*2000-6000+t*202-204+t+200+126+-t-20+t+1-23+4032-t);
                int c = 0;
                for(int i : ints){
                    if (i < 4){
                        c = c-i+12+32;
                    } else {
                        c = c+i*i-10;
                    }
                }
                Counter.add(c);
            }

            // Everything below runs inside a catch-all, so an exception stops the remaining view
            // updates without any message.
            try {
                // Folder has a password: the lock icon shows and the detail row is hidden, whether
                // or not the folder is unlocked.
                if (!rubric.getPwd().isEmpty()){
                    //Password exists
                    lockIcon.setVisibility(View.VISIBLE);
                    dateContainer.setVisibility(View.GONE);
                    // A folder unlocked in this session shows the unlock icon and the full text.
                    if (NoteUtils.AppUtils.isUnlocked(folderId)){
                        Picasso.get().load(R.drawable.unlock).into(lockIcon);
                        // Here the test uses isEmpty without trim, unlike the unprotected branch,
                        // so a note made only of spaces shows its blank text rather than the
                        // placeholder.
                        if (note.getTitle().isEmpty() && note.getContent().isEmpty()){
                            titleView.setText(context.getString(R.string.empty_note_with_dada));
                            contentView.setText("");
                        } else {
                            titleView.setText(note.getTitle());
                            contentView.setText(note.getContent());
                        }
                    } else {
                        // Still locked: the content line is always cleared, and the title appears
                        // only under the conditions below.
                        Picasso.get().load(R.drawable.lock).into(lockIcon);
                        //Show the title only if it is not empty and the setting allows it
                        if (!note.getTitle().trim().isEmpty()) {
                            if (AppSettings.getShowLockTitle()) {
                                titleView.setText(note.getTitle());
                                contentView.setText("");
                            } else {
                                titleView.setText(App.getContext().getString(R.string.lock_note));
                                contentView.setText("");
                            }
                        } else {
                            titleView.setText(App.getContext().getString(R.string.lock_note));
                            contentView.setText("");
                        }
                    }
                } else {
                    // Title and content both blank after trim show the placeholder title.
                    // Otherwise each view is hidden only when its text is exactly empty, so a
                    // title of spaces still shows.
                    if (note.getTitle().trim().isEmpty() && note.getContent().trim().isEmpty()){
                        titleView.setText(context.getString(R.string.empty_note_with_dada));
                        contentView.setText("");
                    } else {
                        if (note.getTitle().isEmpty()){
                            titleView.setVisibility(View.GONE);
                        } else {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(note.getTitle());
                        }
                        if (note.getContent().isEmpty()){
                            contentView.setVisibility(View.GONE);
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(note.getContent());
                        }
                    }

                    // The detail row is shown only for notes without a password.
                    lockIcon.setVisibility(View.GONE);

                    // Mode 0 fills the folder, created and edited lines. Mode 1 hides the row.
                    // Mode 2 also hides the content and shows the placeholder title when the title
                    // is blank. Any other value leaves the row as the previous bind left it.
                    switch (AppSettings.getShowDetailNote()) {
                        case 0: {
                            // The creation date is inserted as stored text, while the edit date is
                            // formatted through App.formatDate.
                            String createdText = String.format(context.getString(R.string.create), note.getDateCreatedAt());
                            String editedText = String.format(context.getString(R.string.edit), App.formatDate(note.getDateOfLastRedaction(), false));
                            String folderText = String.format(context.getString(R.string.folder), rubric.getTitle());
                            folderNameView.setText(folderText);
                            createdView.setText(createdText);
                            editedView.setText(editedText);
                            dateContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            dateContainer.setVisibility(View.GONE);
                            break;
                        }
                        case 2: {
                            if (note.getTitle().trim().isEmpty()){
                                titleView.setVisibility(View.VISIBLE);
                                titleView.setText(App.getContext().getString(R.string.empty_note_with_dada));
                            }
                            dateContainer.setVisibility(View.GONE);
                            contentView.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            } catch (Exception ignored){
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wrap_card_view:
                    // The folder is looked up again at tap time, so a password set or an unlock
                    // made after bind is taken into account.
                    Rubric rubric = DbHandler.getInstance(App.getContext()).getRubric(folderId);
                    //If folder from db is null search folder from notes
                    if (rubric == null){
                        rubric = NoteUtils.getRubricById(folderId);
                    }
                    // A note in an unprotected or currently unlocked folder opens directly;
                    // otherwise onLockedNoteClick is called so the listener can ask for the password.
                    if (rubric.getPwd().isEmpty() || NoteUtils.AppUtils.isUnlocked(folderId)) {
                        listener.onOpenNote(noteId, folderId);
                    } else {
                        listener.onLockedNoteClick(noteId, folderId);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Routes the same way as onClick; the locked variant also passes folderId. Returning
            // true consumes the event, so no click follows the long press.
            Rubric rubric = DbHandler.getInstance(App.getContext()).getRubric(folderId);
            //If folder from db is null search folder from notes
            if (rubric == null){
                rubric = NoteUtils.getRubricById(folderId);
            }
            if (rubric.getPwd().isEmpty() || NoteUtils.AppUtils.isUnlocked(folderId)) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while a layout update is
                // pending; it is passed to the listener as it is.
                listener.onNoteLongClick(noteId, getAdapterPosition());
            } else {
                listener.onLockedNoteLongClick(noteId, folderId, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Callbacks for the hosting screen. onOpenNote opens a note, and the locked variants let the
     * host ask for the password first. SearchAdapter uses the same interface.
     */
    public interface NoteActionListener {
        void onLockedNoteClick(int noteId, int folderId);
        void onLockedNoteLongClick(int noteId, int folderId, int position);

        void onNoteLongClick(int noteId, int position);

        void onOpenNote(int noteId, int rubricId);
    }
}
