/*
 * Fills OfferActivity's annotated view fields by id and attaches debounced click listeners for the
 * back and buy views, which call onBackClicked and onBuyClicked. The constructor needs every id to
 * be present in the source view. unbind reverses all of this exactly once.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apps.best.notepad.writing.R;

public class OfferActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and that null marks the binding as already cleared.
	 */
	private OfferActivity target;

	/**
	 * Kept only so unbind can remove the listener from the same view later.
	 */
	private View backButtonView;
	private View buyButtonView;

	public OfferActivity_ViewBinding(OfferActivity target, View source) {
		this.target = target;

		// Each required lookup fails with an exception if the id is missing or has a different
		// type, so a layout without these views cannot be bound.
		target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
		target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
		target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
		View view;
		// The view is looked up once and then cast, because the same view serves both as the
		// ibBack field and as the click source.
		view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onBackClicked'");
		target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
		backButtonView = view;
		// The debouncing listener drops rapid repeat clicks, so a double tap calls onBackClicked
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onBackClicked();
			}
		});
		target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
		target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
		// buttonBuy has no field in the activity; only its click listener is bound.
		view = Utils.findRequiredView(source, R.id.buttonBuy, "method 'onBuyClicked'");
		buyButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onBuyClicked();
			}
		});
	}

	@Override
	public void unbind() {
		OfferActivity target = this.target;
		// A second call to unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvOldPrice = null;
		target.tvPrice = null;
		target.tvAutomaticPay = null;
		target.tvWeek = null;
		target.ibBack = null;
		target.flRoot = null;
		target.flProgressBar = null;

		// Removing the listeners stops the views from keeping a reference to the activity after it
		// is unbound.
		backButtonView.setOnClickListener(null);
		backButtonView = null;
		buyButtonView.setOnClickListener(null);
		buyButtonView = null;
	}
}
