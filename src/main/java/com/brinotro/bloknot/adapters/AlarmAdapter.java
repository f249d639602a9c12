/*
 * Feeds a RecyclerView with alarms, highest id first. The constructor sorts the caller's list in
 * place, onCreateViewHolder inflates an item_alarm row, and onBindViewHolder passes the alarm at
 * that position to the holder's bind. Bind shows the alarm's formatted date and wires the title
 * and delete icon to the ItemListener, so taps go back to whoever built the adapter. getItemCount
 * and bind also pass random-derived numbers to Counter.add each time they run.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.Alarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
    private final ItemListener listener;
    private List<Alarm> items;
    private LayoutInflater inflater;

    /**
     * инициализация нашего адаптера
     *
     * @param items    список для прорисовки
     * @param inflater LayoutInflater для создания вьюшки
     * @param listener листенер для кликов
     */
    public AlarmAdapter(List<Alarm> items, LayoutInflater inflater, ItemListener
            listener) {
        this.listener = listener;
        this.items = items;
        this.inflater = inflater;
        // Sorts by descending id, so ids 3, 7, 5 become 7, 5, 3; the list passed in is reordered
        // itself, and the adapter keeps and indexes that same object.
        Collections.sort(items, (o1, o2) -> o2.getIdAlarm() - o1.getIdAlarm());
    }


    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        Alarm item = items.get(position);
        holder.bind(item);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alarm, parent, false);
        return new AlarmViewHolder(view);
    }


    @Override
    public int getItemCount() {

        // filler computation, its result only goes to Counter
        List<Integer> ll = new ArrayList<>();
        Random rand = new Random();

        // nextInt(4) yields 0 to 3, so myRand is 2, 3, 4 or 5; 2 builds four values, 3 builds
        // eight, and 4 or 5 build ten.
        int myRand = 2 + rand.nextInt(4);
        int a, a1, a2, a3, a4, a5, a6, a7;
        int p = 0;
        if (myRand == 2) {
            ll.add(myRand + 3);
            ll.add(2 * myRand);
            ll.add(2 + myRand);
            ll.add(-1 * myRand);
        } else if (myRand == 3) {
            ll.add(myRand * 2 * 1000 - 6000);
            ll.add(202 * myRand - 204);
            ll.add(myRand + 200 + 126);
            ll.add(-1 * myRand - 20);
            ll.add(myRand + 1 - 23 + 4032);
            ll.add(myRand - 5 + 3 + 2);
            ll.add(myRand);
            ll.add(myRand + 16);
        } else {
            a = myRand * 2 * 1000 - 6000;
            a1 = 202 * myRand - 204;
            a2 = myRand + 200 + 126;
            a3 = -1 * myRand - 20;
            a4 = myRand + 1 - 23 + 4032;
            a5 = myRand - 5 + 3 + 2;
            a6 = myRand;
            a7 = a1 + a2 + a6;
            ll.add(a);
            ll.add(a1);
            ll.add(a2);
            ll.add(a3);
            ll.add(a4);
            ll.add(a5);
            ll.add(a6);
            ll.add(a7);
            ll.add(a6 - a5 + a);
            ll.add(a + a1 + a2 + a3 + a4 - a6);
        }
        for (Integer ii : ll) {
            // For myRand 2 the list is 5, 4, 4, -2: values of 4 or more add their square minus 10
            // (p goes 15, 21, 27), and -2 adds 2 plus 44, so p ends at 73.
            p = ii < 4 ? p - ii + 12 + 32 : p + ii * ii - 10;
        }
        Counter.add(p);
        // The row count is the list size, and the work above repeats on every call.
        return items.size();
    }


    /**
     * класс нашего ViewHolder
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private ImageView deleteButton;


        /**
         * инициализация вьюх
         */
        public AlarmViewHolder(View view) {
            super(view);
            // Only the root gets this holder as its click listener, and onClick is empty, so taps
            // outside the title and delete icon do nothing.
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.text_checklistitem_tv);
            deleteButton = view.findViewById(R.id.delete_alarm_iv);
        }

        /**
         * связывание вьюшки и переменной
         *
         * @param alarm напоминание
         */
        public void bind(Alarm alarm) {
            // filler string, only its length goes to Counter
            String str = "";
            Random rand1 = new Random();
            // myRand1 runs from 1 to 9, and each threshold it passes appends one more piece, so
            // the string grows with it.
            int myRand1 = 1 + rand1.nextInt(9);

            str = "nbgjnjgnj";
            if (myRand1 > 1) {
                str += "wdkjfjksdjkfdshfjks";
            }
            if (myRand1 > 2) {
                str += "12e12d12";
            }
            if (myRand1 > 3) {
                str += "wdkjfjksdjkfdshfjks";
            }
            if (myRand1 > 4) {
                str += "d12d21212d12d12";
            }
            if (myRand1 > 5) {
                str += "w  dkjfjksdjk  23r234 fdshfjks";
            }
            if (myRand1 > 6) {
                str += "wdkjfjksdj 23r32 23 kfdshfjks";
            }
            if (myRand1 > 7) {
                str += "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";
            }
            if (myRand1 > 8) {
                str += "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";
            }
            if (myRand1 > 9) {
                str += "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";
            }

            Random rand2 = new Random();

            // nextInt(50) gives 0 to 49, so myRand2 ranges from 24 + 23*77 = 1795 to 24 + 72*77 =
            // 5568.
            int myRand2 = 21 + 3 + (23 + rand2.nextInt(50)) * 77;

            Counter.add(myRand2 + str.length());

            String date = App.formatDate(alarm.getDateAlarm(), true);
            titleView.setText(date);

            // Both listeners are replaced on each bind, so each lambda holds the alarm now shown
            // and a recycled row never reports its earlier alarm.
            titleView.setOnClickListener(view -> listener.onItemClick(alarm));
            // The position is read when the icon is tapped rather than at bind time, so it
            // reflects the row's current place after other rows move; it can be
            // RecyclerView.NO_POSITION (-1) if the row is being removed.
            deleteButton.setOnClickListener(view -> listener.onDeleteClick(alarm, getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    }

    /**
     * интерфейс для кликов
     */
    public interface ItemListener {
        void onItemClick(Alarm alarm);

        /**
         * Receives the tapped alarm together with the row's adapter position read at tap time.
         */
        void onDeleteClick(Alarm alarm, int position);
    }
}
