/*
 * Connects PurchaseActivity to its inflated layout. The constructor looks up each required view by
 * id in source, stores it in the activity's fields and attaches click listeners. unbind later
 * undoes all of it. The three plan tiles llStart, llBasic and llSuper all forward to onBuyClicked
 * with the clicked view, so the activity can tell the plans apart, while ibBack forwards to
 * onBackClicked. The constructor needs the layout already inflated into source, and unbind may run
 * only once.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apps.best.notepad.writing.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; clearing it is what makes a second unbind
   * throw.
   */
  private PurchaseActivity target;

  /**
   * Not stored on the activity; the binding holds it here, and in the three fields below, only so
   * unbind can remove the click listener.
   */
  private View llStartView;

  private View llBasicView;

  private View llSuperView;

  private View ibBackView;

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing
    // from source or the view has another class, so a layout change fails at bind time instead of
    // later.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
    target.tvSuper = Utils.findRequiredViewAsType(source, R.id.tvSuper, "field 'tvSuper'", TextView.class);
    target.tvSuperBigPrice = Utils.findRequiredViewAsType(source, R.id.tvSuperBigPrice, "field 'tvSuperBigPrice'", TextView.class);
    target.tvSuperPerWeek = Utils.findRequiredViewAsType(source, R.id.tvSuperPerWeek, "field 'tvSuperPerWeek'", TextView.class);
    target.tvBasicPerWeek = Utils.findRequiredViewAsType(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    target.tvStartBigPrice = Utils.findRequiredViewAsType(source, R.id.tvStartBigPrice, "field 'tvStartBigPrice'", TextView.class);
    target.tvBasicBigPrice = Utils.findRequiredViewAsType(source, R.id.tvBasicBigPrice, "field 'tvBasicBigPrice'", TextView.class);
    target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.llStart, "method 'onBuyClicked'");
    llStartView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the main thread's next pass,
    // so a fast double tap on a tile calls onBuyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBasic, "method 'onBuyClicked'");
    llBasicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSuper, "method 'onBuyClicked'");
    llSuperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onBackClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    // Clearing target first means any later call lands here and fails loudly rather than touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvBasic = null;
    target.tvSuper = null;
    target.tvSuperBigPrice = null;
    target.tvSuperPerWeek = null;
    target.tvBasicPerWeek = null;
    target.flRoot = null;
    target.tvStartBigPrice = null;
    target.tvBasicBigPrice = null;
    target.tvAutomaticPay = null;
    target.flProgressBar = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable after unbind.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llBasicView.setOnClickListener(null);
    llBasicView = null;
    llSuperView.setOnClickListener(null);
    llSuperView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
