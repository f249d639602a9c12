/*
 * Lets the user choose a note color from eleven preset swatches, a saved custom color or a full
 * color picker, previews it, and reports the choice on OK. Each swatch and the custom card send
 * clicks to onClick, which sets selectedColor; a long press on the custom card reveals the picker,
 * whose changes arrive in onColorChanged. OK passes selectedColor to the ColorSelectListener and
 * saves it as the new custom color only when it came from the picker. setColorListener must be
 * called before OK is tapped.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.storage.AppSettings;
import com.google.android.material.snackbar.Snackbar;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.Random;

public class PreColorPickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Starts true and is not changed in this class, so OK takes the reporting branch; the false
     * branch shows a snackbar instead.
     */
    private boolean isPro = true;

    private ColorPickerView colorPickerView;
    private AlphaSlideBar alphaSlideBar;
    private BrightnessSlideBar brightnessSlideBar;
    private CardView colorPreviewCard;

    private LinearLayout separator;

    /**
     * Reset to transparent in onCreateDialog, so OK before any choice reports the transparent
     * color.
     */
    private int selectedColor;
    TextView okButton;
    TextView cancelButton;
    private CardView preColor1Card;
    private CardView preColor2Card;
    private CardView preColor3Card;
    private CardView preColor4Card;
    private CardView preColor5Card;
    private CardView preColor6Card;
    private CardView preColor7Card;
    private CardView preColor8Card;
    private CardView preColor9Card;
    private CardView preColor10Card;
    private CardView preColor11Card;
    private CardView customColorCard;
    /**
     * Set only by the long press on the custom card; until then onColorChanged ignores colors the
     * picker reports.
     */
    private boolean customPickerVisible;
    /**
     * True only when the latest change came from the picker; any card click clears it, and it
     * decides whether OK stores the color in AppSettings.
     */
    private boolean customColorPicked;
    private ColorSelectListener colorListener;


    /**
     * Updates both the custom card and the preview, so the card shows the picked color before it
     * is saved.
     */
    private void onColorChanged(ColorEnvelope envelope) {
        if (customPickerVisible) {
            customColorPicked = true;
            selectedColor = envelope.getColor();
            customColorCard.setCardBackgroundColor(selectedColor);

            setPreviewColor(selectedColor);
        }
    }

    public static PreColorPickerDialog newInstance() {
        return new PreColorPickerDialog();
    }

    /**
     * The preview card and the separator always show the same color.
     */
    private void setPreviewColor(int selectedColor) {
        colorPreviewCard.setCardBackgroundColor(selectedColor);
        separator.setBackgroundColor(selectedColor);

    }

    /**
     * Held in a field; with the retained instance it survives rotation, and OK calls it without a
     * null check.
     */
    public void setColorListener(ColorSelectListener listener) {
        this.colorListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, so a swatch click after using the picker keeps OK from overwriting the
        // saved custom color.
        customColorPicked = false;
        switch (v.getId()) {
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
            case R.id.pre_color_cv9:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor9);
                break;
            case R.id.pre_color_cv10:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor10);
                break;
            case R.id.pre_color_cv11:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor11);
                break;
            // The long-press hint shows until AppSettings records that the picker was opened; the
            // color used is the last saved custom one, not the picker's current value.
            case R.id.pre_color_note_custom:
                if (!AppSettings.getColorExperience()) {
                    Snackbar.make(v, App.getContext().getString(R.string.long_press), Snackbar.LENGTH_LONG).show();
                }
                selectedColor = AppSettings.getCustomColor();
                break;
        }
        // An id not listed leaves selectedColor unchanged, and the preview is refreshed either
        // way.
        setPreviewColor(selectedColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);

        selectedColor = ContextCompat.getColor(App.getContext(), R.color.transparent);

        // num is 0 to 99, so num / 430 is 0 in integer division and num1 is -22; num4 is then -22
        // to -121 and num is never negative, so no branch runs and Counter.add receives 1.
        int num = new Random().nextInt(100);
        int num1 = (int) (float) (num / 430 * 23 - 22);
        int num4 = num1 - num;
        int value = 1;
        if(num4 > 300 ){
            value = num1 + num;
        } else if(num4 > 540 ){
            value = num1 ^ num;
        } else if(num < 0 ){
            value = num1 * 2 * 342 + 423 - 54;
        }
        Counter.add(value);


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_pre_color_picker, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_button);

        colorPickerView = view.findViewById(R.id.colorPickerView);
        alphaSlideBar = view.findViewById(R.id.alphaSlideBar);
        brightnessSlideBar = view.findViewById(R.id.brightnessSlide);

        colorPreviewCard = view.findViewById(R.id.color_card_view);

        separator = view.findViewById(R.id.separator);

        preColor1Card = view.findViewById(R.id.pre_color_cv1);
        preColor2Card = view.findViewById(R.id.pre_color_cv2);
        preColor3Card = view.findViewById(R.id.pre_color_cv3);
        preColor4Card = view.findViewById(R.id.pre_color_cv4);
        preColor5Card = view.findViewById(R.id.pre_color_cv5);
        preColor6Card = view.findViewById(R.id.pre_color_cv6);
        preColor7Card = view.findViewById(R.id.pre_color_cv7);
        preColor8Card = view.findViewById(R.id.pre_color_cv8);
        preColor9Card = view.findViewById(R.id.pre_color_cv9);
        preColor10Card = view.findViewById(R.id.pre_color_cv10);
        preColor11Card = view.findViewById(R.id.pre_color_cv11);
        customColorCard = view.findViewById(R.id.pre_color_note_custom);

        preColor1Card.setOnClickListener(this);
        preColor2Card.setOnClickListener(this);
        preColor3Card.setOnClickListener(this);
        preColor4Card.setOnClickListener(this);
        preColor5Card.setOnClickListener(this);
        preColor6Card.setOnClickListener(this);
        preColor7Card.setOnClickListener(this);
        preColor8Card.setOnClickListener(this);
        preColor9Card.setOnClickListener(this);
        preColor10Card.setOnClickListener(this);
        preColor11Card.setOnClickListener(this);
        customColorCard.setOnClickListener(this);

        colorPickerView.attachAlphaSlider(alphaSlideBar);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);

        // The custom card starts with the saved custom color, which is also what a plain click on
        // it selects.
        int color = AppSettings.getCustomColor();
        customColorCard.setCardBackgroundColor(color);


        /*Picking customized color*/
        customColorCard.setOnLongClickListener(v -> {
            // Recording the experience stops the snackbar hint on later clicks of the custom card.
            AppSettings.setColorExperience(true);
            customPickerVisible = true;
            colorPickerView.setVisibility(View.VISIBLE);
            alphaSlideBar.setVisibility(View.VISIBLE);
            brightnessSlideBar.setVisibility(View.VISIBLE);
            // Returning false leaves the long press unconsumed, so releasing can also run the
            // card's click handler, which clears customColorPicked and selects the saved custom
            // color.
            return false;
        });

        // The fromUser flag is ignored; onColorChanged filters by customPickerVisible instead.
        colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> onColorChanged(envelope));
        cancelButton.setOnClickListener(view1 -> dismiss());
        okButton.setOnClickListener(v -> {
            if (isPro) {
                Bundle colorBundle = new Bundle();
                colorBundle.putInt("WIDGET_COLOR", selectedColor);
                // The color is passed in the extras under WIDGET_COLOR, together with the request
                // code 431001.
                colorListener.onColorSelected(true, 431001, colorBundle);
                // Only a picker color is stored, so preset swatches never replace the saved custom
                // color.
                if (customColorPicked) {
                    AppSettings.setCustomColor(selectedColor);
                }
                dismiss();
            } else {
                Snackbar snackbar = Snackbar.make(view, App.getContext().getString(R.string.color_only_pro), Snackbar.LENGTH_LONG);
                // The snackbar action only dismisses the dialog through DismissClickListener.
                snackbar.setAction(R.string.get_pro, new DismissClickListener(PreColorPickerDialog.this));
                snackbar.setActionTextColor(ContextCompat.getColor(App.getContext(), R.color.yellow_plus));
                snackbar.show();

            }

        });

        return builder.create();

    }

    public interface ColorSelectListener {
        void onColorSelected(boolean ok, int requestCode, Bundle data);
    }
}
