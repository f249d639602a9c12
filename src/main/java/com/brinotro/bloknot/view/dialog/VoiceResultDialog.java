/*
 * Asks where a voice result should go, offering title, content, one list item or many list items
 * as named by the view ids. Each of the four text views uses this fragment as its click listener.
 * onClick turns the view id into an action number and puts it in a Bundle under
 * SELECT_VOICE_USING. It passes that Bundle to the VoiceCallback before dismissing. The instance
 * is retained so the callback field survives configuration changes.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;

import java.util.Objects;
import java.util.Random;

public class VoiceResultDialog extends DialogFragment implements View.OnClickListener {
    TextView titleTv, contentTv, itemTv, manyItemsTv;
    private VoiceCallback callback;


    public static VoiceResultDialog newInstance() {
        return new VoiceResultDialog();
    }



    /**
     * The mapping is to_title_tv 0, to_content_tv 1, to_list_item_tv 2 and to_list_many_items_tv
     * 3; any other id falls back to 1, the content action. For example, tapping the list item view
     * sends SELECT_VOICE_USING = 2 with code 532.
     */
    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        int action;
        switch (v.getId()){
            case R.id.to_title_tv: action = 0;
                break;

            case R.id.to_content_tv: action = 1;
                break;

            case R.id.to_list_item_tv: action = 2;
                break;

            case R.id.to_list_many_items_tv: action = 3;
                break;

            default: action = 1; break;
        }
        b.putInt("SELECT_VOICE_USING", action);

        // Called before dismiss(), with ok true and the fixed code 532, so the receiver gets the
        // choice while this fragment is still attached; the callback must already be set.
        callback.onVoiceSelected(true, 532, b);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        Random random = new Random();
        int select = random.nextInt(50);
        int members;
        if(select < 15) {
            members = select + 50;
        }else if(select < 30){
            members = select + 200;
        }else if(select < 40){
            members = select * 13;
        }else {
            members = select * 54 + 24;
        }


        int ed;
        if(select < 10) {
            ed = select | members;
        }else if(select < 80) {
            ed =  select & members;
        }else {
            ed = select | (((members + members) & (select + members)) ^ select);
        }


        Counter.add(ed);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_voice_result, null);
        builder.setView(view);

        // These views are wired to this fragment's onClick, which tells them apart by getId(), so
        // the ids used here must match the cases there.
        titleTv = view.findViewById(R.id.to_title_tv);
        contentTv = view.findViewById(R.id.to_content_tv);
        itemTv = view.findViewById(R.id.to_list_item_tv);
        manyItemsTv = view.findViewById(R.id.to_list_many_items_tv);

        titleTv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        itemTv.setOnClickListener(this);
        manyItemsTv.setOnClickListener(this);



        return builder.create();
    }

    /**
     * Call this before showing the dialog; a click passes its choice to whatever callback is set
     * at that moment.
     */
    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    public interface VoiceCallback{
        void onVoiceSelected(boolean ok, int code, Bundle bundle);
    }
}
