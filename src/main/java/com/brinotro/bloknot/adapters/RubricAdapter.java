/*
 * Shows folders as cards titled with their note count, for example "Work (3)", and shows a lock or
 * unlock icon for folders with a password. Taps and long taps are passed to
 * RubricListFragment.FolderDragListener with the folder id stored by the last bind.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.view.dialog.RubricListFragment;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class RubricAdapter extends RecyclerView.Adapter<RubricAdapter.RubricViewHolder> {

    private List<Rubric> rubrics;
    private RubricListFragment.FolderDragListener listener;
    /**
     * Maps folder id to note count; a folder missing from the map shows 0.
     */
    HashMap<Integer, Integer> noteCounts;
    private LayoutInflater inflater;

    public RubricAdapter(List<Rubric> rubrics, HashMap<Integer, Integer> noteCounts, LayoutInflater inflater, Context context, RubricListFragment.FolderDragListener listener) {
        this.rubrics = rubrics;
        this.noteCounts = noteCounts;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(RubricViewHolder holder, int position) {
        holder.bind(rubrics.get(position));
    }

    @Override
    public RubricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_rubric, parent, false);
        return new RubricViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return rubrics.size();
    }

    public class RubricViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private CardView wrapCard;
        private ImageView lockIcon;

        private int rubricId;

        public RubricViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_item_note_tv);
            wrapCard = itemView.findViewById(R.id.wrap_card_view);
            lockIcon = itemView.findViewById(R.id.lock_rubric_iv);
            wrapCard.setOnClickListener(this);
            wrapCard.setOnLongClickListener(this);
        }


        public void bind(Rubric rubric) {
            StringBuilder b = new StringBuilder(rubric.getTitle().trim());
            b.append(" (");
            // A missing key makes get return null, which is shown as 0.
            int c = noteCounts.get(rubric.getId()) != null ? noteCounts.get(rubric.getId()) : 0;
            b.append(String.valueOf(c));
            b.append(")");

            titleView.setText(b.toString());
            rubricId = rubric.getId();
            // Unlike NoteAdapter, this adapter treats a null password the same as no password.
            if (rubric.getPwd() != null && !rubric.getPwd().isEmpty()){
                lockIcon.setVisibility(View.VISIBLE);
                // A folder unlocked in this session shows the unlock icon, as in NoteAdapter.
                if (NoteUtils.AppUtils.isUnlocked(rubric.getId())){
                    Picasso.get().load(R.drawable.unlock).into(lockIcon);
                } else {
                    Picasso.get().load(R.drawable.lock).into(lockIcon);
                }
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View view) {
            // Both tap kinds use rubricId from the latest bind. The long tap returns true so that
            // no click follows it.
            listener.onFolderClick(rubricId);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onFolderLongClick(rubricId);
            return true;
        }
    }
}
