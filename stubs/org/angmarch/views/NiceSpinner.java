/*
 * Stand-in for NiceSpinner, which no registry serves: a text view showing the selected entry that opens
 * a drop-down list (AndroidX ListPopupWindow) on a tap and reports the chosen position.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<Object> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private AdapterView.OnItemClickListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        setOnClickListener(v -> popup.show());
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        if (position >= 0 && position < items.size()) {
            setText(String.valueOf(items.get(position)));
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
