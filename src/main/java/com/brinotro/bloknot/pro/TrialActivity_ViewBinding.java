/*
 * Wires TrialActivity's fields to its layout. The constructor finds each required view by id in
 * source, assigns it to the activity, and hooks buttonBuy2 and buttonBuy to onBuyClicked and
 * ibBack to onCloseClicked. unbind clears those fields and listeners and may run only once. Both
 * buy buttons share one handler that receives no view, so the activity treats them alike.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apps.best.notepad.writing.R;

public class TrialActivity_ViewBinding implements Unbinder {
  private TrialActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View buttonBuy2View;

  private View buttonBuyView;

  private View ibBackView;

  public TrialActivity_ViewBinding(final TrialActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup throw IllegalStateException naming
    // the quoted field.
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPricePerWeek = Utils.findRequiredViewAsType(source, R.id.tvPricePerWeek, "field 'tvPricePerWeek'", TextView.class);
    target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonBuy2, "method 'onBuyClicked'");
    buttonBuy2View = view;
    // Debouncing swallows a second tap that arrives before the main thread's next pass, so a
    // double tap gives one onBuyClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBuy, "method 'onBuyClicked'");
    buttonBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onCloseClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TrialActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgressBar = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvPricePerWeek = null;
    target.tvAutomaticPay = null;
    target.flRoot = null;

    // Detaching the listeners drops their captured reference to the activity before the views are
    // released.
    buttonBuy2View.setOnClickListener(null);
    buttonBuy2View = null;
    buttonBuyView.setOnClickListener(null);
    buttonBuyView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
