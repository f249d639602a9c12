/*
 * Full-screen subscription screen with three tiers: weekly, monthly and yearly. onCreate builds a
 * PurchaseManager, calls init and queries all three SKUs. onPurchasesLoaded stores the SkuDetails
 * of each tier and writes its current and struck-through prices. A click on a tier starts that
 * purchase, and onPurchaseSuccess sets the matching flag through App, reloads it and closes the
 * screen. onDestroy disposes the manager and clears the first-launch flag, so every exit from this
 * screen ends the first-launch state.
 */
package com.brinotro.bloknot.pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.LinkUtils;
import com.brinotro.bloknot.billing.PurchaseManager;
import com.google.android.material.snackbar.Snackbar;

import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.repository.PurchaseRepository;
import lib.purchase.core.storage.ActivityStorage;
import lib.purchase.core.storage.ContextStorage;
import lib.purchase.core.storage.Converter;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity implements PurchaseManager.PurchaseListener {
	@BindView(R.id.flProgressBar)
	protected FrameLayout flProgressBar;
	@BindView(R.id.flRoot)
	protected FrameLayout flRoot;
	@BindView(R.id.tvAutomaticPay)
	protected TextView    tvAutomaticPay;
	@BindView(R.id.tvBasic)
	protected TextView    tvBasic;
	@BindView(R.id.tvBasicBigPrice)
	protected TextView    tvBasicBigPrice;
	@BindView(R.id.tvBasicPerWeek)
	protected TextView    tvBasicPerWeek;
	@BindView(R.id.tvStart)
	protected TextView    tvStart;
	@BindView(R.id.tvStartBigPrice)
	protected TextView    tvStartBigPrice;
	@BindView(R.id.tvSuper)
	protected TextView    tvSuper;
	@BindView(R.id.tvSuperBigPrice)
	protected TextView    tvSuperBigPrice;
	@BindView(R.id.tvSuperPerWeek)
	protected TextView    tvSuperPerWeek;
	/**
	 * monthProduct, weekProduct and yearProduct each stay null until their SKU arrives, and
	 * onBuyClicked skips any tier still null.
	 */
	private   SkuDetails monthProduct;
	private   PurchaseManager presenter;
	private   SkuDetails weekProduct;
	private   SkuDetails yearProduct;

	private void requestProducts() {

		List<String> skuDetailsList = new ArrayList<>();
		skuDetailsList.add("subscribe_week");
		skuDetailsList.add("subscribe_month");
		skuDetailsList.add("subscribe_year");
		presenter.querySkuDetails(skuDetailsList);
	}

	@Override
	public void onPurchaseComplete() {
	}

	@Override
	public void onPurchaseSuccess(String id) {
		// Each test asks whether id is a substring of the literal, and the first match wins. An
		// empty id or "subscribe_" therefore selects the weekly branch.
		if ("subscribe_week".contains(id)) {
			App.getInstance().setStartBuy(true);
		} else if ("subscribe_month".contains(id)) {
			App.getInstance().setBasicBuy(true);
		} else if ("subscribe_year".contains(id)) {
			App.getInstance().setSuperBuy(true);
		}
		// This screen calls App.reloadInstance here rather than a save call.
		App.reloadInstance();
		finish();

	}

	@Override
	public void onPurchaseFailure(String id) {

	}

	@Override
	public void onError(Throwable t) {
		// Same blocking snackbar as the offer screen: its action finishes the activity, and the
		// progress overlay stays visible behind it.
		Snackbar snackBar = Snackbar.make(flRoot, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE);
		snackBar.setActionTextColor(getResources().getColor(R.color.white));
		snackBar.setAction(R.string.back, v -> finish());
		snackBar.show();
	}

	@Override
	public void onPurchasesLoaded(List<SkuDetails> purchases) {
		// Hidden as soon as any list arrives; tiers missing from the list keep their layout text,
		// and their buy clicks do nothing.
		flProgressBar.setVisibility(View.GONE);

		for (SkuDetails purchase : purchases) {
			if (purchase.getSku().equalsIgnoreCase("subscribe_week")) {
				weekProduct = purchase;

				// the price comes in micros
				double valueDouble = 1f * purchase.getPriceAmountMicros();
				// Micros to units, e.g. 990000 micros becomes 0.99.
				double valueUsd = valueDouble / Math.pow(10, 6);
				float  value    = (float) (valueUsd);
				tvStart.setText(String.format("%.2f", value) + " " + weekProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.weekly));
				// The struck-through old price is value * 100 / 75, about 33% above the real
				// price, e.g. 0.99 gives 1.32.
				float temp = value * 100;
				String s = String.format("%.2f", temp / 75) + " " + weekProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.weekly);
				tvStartBigPrice.setText(s);
				tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (purchase.getSku().equalsIgnoreCase("subscribe_month")) {
				monthProduct = purchase;

				double valueDouble = 1f * purchase.getPriceAmountMicros();
				double valueUsd = valueDouble / Math.pow(10, 6);
				float  value    = (float) (valueUsd);
				tvBasic.setText(String.format("%.2f", value) + " " + monthProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.monthly));
				// The weekly figure for the monthly tier divides by 4, e.g. 2.99 / 4 = 0.7475,
				// shown as "0.75".
				tvBasicPerWeek.setText(String.format("%.2f", value / 4) + " " + monthProduct.getPriceCurrencyCode().toLowerCase() + " " +
						App.getContext().getResources().getString(R.string.weekly));

				float temp = value * 100;
				String s = String.format("%.2f", temp / 75) + " " + monthProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.monthly);
				tvBasicBigPrice.setText(s);
				tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (purchase.getSku().equalsIgnoreCase("subscribe_year")) {
				yearProduct = purchase;

				double valueDouble = 1f * purchase.getPriceAmountMicros();
				double valueUsd = valueDouble / Math.pow(10, 6);
				float  value    = (float) (valueUsd);
				tvSuper.setText(String.format("%.2f", value) + " " + yearProduct.getPriceCurrencyCode().toLowerCase() +
						                      " " + getResources().getString(R.string.annually));
				// The yearly tier divides by 52 weeks, like the offer screen.
				tvSuperPerWeek.setText(String.format("%.2f", value / 52) + " " + yearProduct.getPriceCurrencyCode().toLowerCase() +
						                       " " + App.getContext().getResources().getString(R.string.weekly));
				float temp = value * 100;
				// All three tiers here use 75 as the divisor, while the offer screen uses 80.
				String s =  String.format("%.2f", temp / 75) + " " + yearProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually);
				tvSuperBigPrice.setText(s);
				tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both branches end in the base back handling, because the override below only calls super.
	 */
	@OnClick
	protected void onBackClicked() {
		if (App.getInstance().getFirstLaunch()) {
			super.onBackPressed();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The switch uses the clicked view's id: llBasic buys the monthly product, llStart the weekly
	 * one, and any other view the yearly one.
	 */
	@OnClick
	protected void onBuyClicked(View view) {
		switch (view.getId()) {
			case R.id.llBasic:
				if (monthProduct != null) {
					presenter.purchase(monthProduct, this);
				}
				break;
			case R.id.llStart:
				if (weekProduct != null) {
					presenter.purchase(weekProduct, this);
				}
				break;
			default:
				if (yearProduct != null) {
					presenter.purchase(yearProduct, this);
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flag is set before the layout is inflated, and binding follows it so the
		// views exist.
		setContentView(R.layout.activity_pro);
		ButterKnife.bind(this);

		presenter = new PurchaseManager(this, new PurchaseRepository(new ContextStorage(getApplicationContext(), new Converter<>())),
				new PurchaseClient(getApplicationContext(), new ActivityStorage(this, new Converter<>())));
		presenter.init();
		requestProducts();
		// Linkifies the lowercase "cancel" in the text that comes from the layout. This is done
		// once here, because no code below rewrites tvAutomaticPay.
		List<String> examplePatternsToLinkify = new ArrayList<>();
		examplePatternsToLinkify.add("cancel");
		SpannableString spannableString = LinkUtils.linkify(tvAutomaticPay.getText(), examplePatternsToLinkify);
		tvAutomaticPay.setText(spannableString);
		tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
		tvAutomaticPay.setHighlightColor(Color.TRANSPARENT);

		// The strike-through is applied now to the placeholder prices, and again in
		// onPurchasesLoaded. OR-ing the flag a second time changes nothing.
		tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	protected void onDestroy() {
		presenter.dispose();
		// The flag is cleared before the save call, so the save writes false.
		App.getInstance().setFirstLaunch(false);
		App.getInstance().saveFirstLaunch();
		super.onDestroy();
	}
}
