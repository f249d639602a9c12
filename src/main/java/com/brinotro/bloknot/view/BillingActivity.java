/*
 * A themed screen that listens for clicks and ignores every one.
 */
package com.brinotro.bloknot.view;

import android.view.View;

public class BillingActivity extends CustomizationThemeActivity implements View.OnClickListener {


    @Override
    public void onClick(View view) {
    }

}
