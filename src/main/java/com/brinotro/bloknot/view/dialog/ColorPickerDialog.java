/*
 * Lets the user pick a color, either from a picker wheel with alpha and brightness sliders
 * attached or from eight preset cards, and previews the pick in an alpha tile. On OK it sends the
 * color to the ColorPickedListener as an int under "WIDGET_COLOR", with request code 4311.
 * selectedColor is the shared state. onCreateDialog seeds it from the string argument
 * "WIDGET_COLOR", picker callbacks replace it through onColorChanged, and card taps replace it
 * through onClick. The OK handler reads whatever was written last. Both the arguments and the
 * listener must be set before the dialog is shown.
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {
    TextView okButton;
    private ColorPickerView colorPicker;
    private AlphaSlideBar alphaSlideBar;
    private BrightnessSlideBar brightnessSlideBar;
    private AlphaTileView alphaTileView;
    /**
     * Starts at 0 on a new instance and is written by every color source in this class. An
     * argument string not listed in onCreateDialog leaves it unchanged.
     */
    private int selectedColor;
    private ColorPickedListener listener;
    private CardView preColorCard1, preColorCard2, preColorCard3, preColorCard4, preColorCard5, preColorCard6, preColorCard7, preColorCard8;

    public ColorPickerDialog() {

    }

    public static ColorPickerDialog newInstance() {
        return new ColorPickerDialog();
    }

    /**
     * Runs on each picker change, storing the color and repainting the preview tile with the same
     * value.
     */
    private void onColorChanged(ColorEnvelope colorEnvelope) {
        int color = colorEnvelope.getColor();
        selectedColor = color;
        alphaTileView.setPaintColor(color);
    }

    /**
     * Maps each preset card's id to its color resource. Only the eight cards register this
     * listener. A preset moves selectedColor and the tile but not the picker wheel, so a later
     * picker change replaces it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_color_cv1:
               selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor1);
               break;
            case R.id.pre_color_cv2:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor2);
                break;
            case R.id.pre_color_cv3:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor3);
                break;
            case R.id.pre_color_cv4:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor4);
                break;
            case R.id.pre_color_cv5:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor5);
                break;
            case R.id.pre_color_cv6:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor6);
                break;
            case R.id.pre_color_cv7:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor7);
                break;
            case R.id.pre_color_cv8:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor8);
                break;
        }
        alphaTileView.setPaintColor(selectedColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when DialogFragment calls onCreateView, and its window
        // background is cleared so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps listener and selectedColor across configuration changes,
        // since neither is saved in a Bundle.
        setRetainInstance(true);
        Bundle arg = getArguments();
        // newInstance attaches no arguments, so the caller must set a Bundle before showing the
        // dialog; arg is used without a null check. Here the key holds a String naming the target,
        // while the result bundle reuses the same key for an int color.
        String color = arg.getString("WIDGET_COLOR", "");
        // A string matching no case keeps the previous selectedColor. On a new instance that means
        // 0.
        switch (color) {
            case "WIDGET_COLOR_MAIN":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case "WIDGET_COLOR_TEXT":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.black);
                break;
            case "":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.transparent);
                break;

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_color_picker, null);

        builder.setView(dialogView);
        //init views
        okButton = dialogView.findViewById(R.id.ok_button);
        colorPicker = dialogView.findViewById(R.id.colorPickerView);
        alphaSlideBar = dialogView.findViewById(R.id.alphaSlideBar);
        brightnessSlideBar = dialogView.findViewById(R.id.brightnessSlide);
        alphaTileView = dialogView.findViewById(R.id.alphaTileView);
        preColorCard1 = dialogView.findViewById(R.id.pre_color_cv1);
        preColorCard2 = dialogView.findViewById(R.id.pre_color_cv2);
        preColorCard3 = dialogView.findViewById(R.id.pre_color_cv3);
        preColorCard4 = dialogView.findViewById(R.id.pre_color_cv4);
        preColorCard5 = dialogView.findViewById(R.id.pre_color_cv5);
        preColorCard6 = dialogView.findViewById(R.id.pre_color_cv6);
        preColorCard7 = dialogView.findViewById(R.id.pre_color_cv7);
        preColorCard8 = dialogView.findViewById(R.id.pre_color_cv8);


        //set options
        colorPicker.attachAlphaSlider(alphaSlideBar);
        colorPicker.attachBrightnessSlider(brightnessSlideBar);
        // All eight cards share this fragment as their click listener, and onClick tells them
        // apart by view id.
        preColorCard1.setOnClickListener(this);
        preColorCard2.setOnClickListener(this);
        preColorCard3.setOnClickListener(this);
        preColorCard4.setOnClickListener(this);
        preColorCard5.setOnClickListener(this);
        preColorCard6.setOnClickListener(this);
        preColorCard7.setOnClickListener(this);
        preColorCard8.setOnClickListener(this);


        //set listener
        colorPicker.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> onColorChanged(envelope));

        // The picker listener above ignores fromUser, so any picker callback replaces
        // selectedColor. Here the listener runs before dismiss, and it must already be set because
        // it is not null-checked.
        okButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("WIDGET_COLOR", selectedColor);
            // 4311 is the request code the receiver uses to tell this result apart.
            listener.onResult(true, 4311, bundle);
            dismiss();
        });


        return builder.create();
    }

    public void setListener(ColorPickedListener l) {
        this.listener = l;
    }

    /**
     * ok is always true from this dialog, and the bundle carries the chosen color as an int under
     * "WIDGET_COLOR".
     */
    public interface ColorPickedListener {
        void onResult(boolean ok, int requestCode, Bundle bundle);
    }
}
