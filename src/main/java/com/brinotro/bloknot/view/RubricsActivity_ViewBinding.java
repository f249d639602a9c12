/*
 * Butter Knife binding for RubricsActivity that fills only the banner container field and clears
 * it again in unbind, which throws if called twice.
 */
package com.brinotro.bloknot.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.notepad.writing.R;

public class RubricsActivity_ViewBinding implements Unbinder {
    private RubricsActivity target;

    public RubricsActivity_ViewBinding(RubricsActivity target, View source) {
        this.target = target;

        target.flBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'flBanner'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RubricsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBanner = null;
    }
}
