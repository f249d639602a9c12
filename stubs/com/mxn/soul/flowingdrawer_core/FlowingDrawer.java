/* Stand-in for FlowingDrawer, which no registry serves: an AndroidX DrawerLayout whose menu opens from the start edge. */
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class FlowingDrawer extends DrawerLayout {
    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openMenu(boolean animate) {
        openDrawer(GravityCompat.START, animate);
    }

    public void closeMenu(boolean animate) {
        closeDrawer(GravityCompat.START, animate);
    }
}
