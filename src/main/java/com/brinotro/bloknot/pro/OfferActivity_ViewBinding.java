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
	private OfferActivity target;

	private View backButtonView;
	private View buyButtonView;

	public OfferActivity_ViewBinding(OfferActivity target, View source) {
		this.target = target;

		target.tvOldPrice = Utils.c(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
		target.tvPrice = Utils.c(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
		target.tvAutomaticPay = Utils.c(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
		target.tvWeek = Utils.c(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
		View view;
		view = Utils.b(source, R.id.ibBack, "field 'ibBack' and method 'onBackClicked'");
		target.ibBack = Utils.a(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
		backButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void a(View clicked) {
				target.onBackClicked();
			}
		});
		target.flRoot = Utils.c(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
		target.flProgressBar = Utils.c(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
		view = Utils.b(source, R.id.buttonBuy, "method 'onBuyClicked'");
		buyButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void a(View clicked) {
				target.onBuyClicked();
			}
		});
	}

}
