package com.brinotro.bloknot.view.dialog;

import android.view.View;

/**
 * Calls dismiss() on the given color dialog when a view is clicked; it is used as the snackbar action
 * there.
 */
class DismissClickListener implements View.OnClickListener {
    private final PreColorPickerDialog preColorPickerDialog;

    DismissClickListener(PreColorPickerDialog preColorPickerDialog) {
        this.preColorPickerDialog = preColorPickerDialog;
    }

    @Override
    public void onClick(View v) {
        preColorPickerDialog.dismiss();
    }
}
