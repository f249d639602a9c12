/*
 * Full-screen screen that sells the single "subscribe_offer" subscription. onCreate builds a
 * PurchaseManager from a storage-backed repository and a billing client, calls init and then
 * queries the SKU. Results come back through the PurchaseListener callbacks. onPurchasesLoaded
 * fills in the prices and enables buying, onError shows a blocking snackbar, and onPurchaseSuccess
 * records the offer purchase through App and closes the screen. Activity results are passed on to
 * the manager, and the manager is disposed in onDestroy.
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
import android.widget.ImageButton;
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

public class OfferActivity extends AppCompatActivity implements PurchaseManager.PurchaseListener {
	@BindView(R.id.flProgressBar)  protected FrameLayout flProgressBar;
	@BindView(R.id.flRoot)  protected FrameLayout flRoot;
	@BindView(R.id.ibBack)  protected ImageButton ibBack;
	@BindView(R.id.tvAutomaticPay)  protected TextView    tvAutomaticPay;
	@BindView(R.id.tvOldPrice)  protected TextView    tvOldPrice;
	@BindView(R.id.tvPrice)  protected TextView    tvPrice;
	@BindView(R.id.tvWeek)  protected TextView    tvWeek;
	/**
	 * Created in onCreate and disposed in onDestroy, so it is usable only between those two calls.
	 */
	private PurchaseManager presenter;
	/**
	 * Stays null until the offer SKU appears in onPurchasesLoaded, and onBuyClicked does nothing
	 * while it is null.
	 */
	private SkuDetails               selectedProduct;

	private void requestProducts() {
		List<String> skuDetailsList = new ArrayList<>();
		skuDetailsList.add("subscribe_offer");
		presenter.querySkuDetails(skuDetailsList);
	}

	@Override
	public void onPurchaseComplete() {
	}

	@Override
	public void onPurchaseSuccess(String id) {
		// The test asks whether id is a substring of the literal, so "subscribe_offer", "offer" or
		// an empty id all set the flag.
		if ("subscribe_offer".contains(id)) {
			App.getInstance().setOfferBuy(true);
		}
		// Runs whether or not the id matched, then the screen closes.
		App.getInstance().saveState();
		finish();
	}

	@Override
	public void onPurchaseFailure(String id) {

	}

	@Override
	public void onError(Throwable t) {
		// An indefinite snackbar stays until its action is tapped, and that action finishes the
		// activity. The progress overlay stays up, because only onPurchasesLoaded hides it.
		Snackbar snackBar = Snackbar.make(flRoot, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE);
		snackBar.setActionTextColor(getResources().getColor(R.color.white));
		snackBar.setAction(R.string.back, v -> finish());
		snackBar.show();
	}

	@Override
	public void onPurchasesLoaded(List<SkuDetails> purchases) {
		// Hidden for any list, even an empty one or one without the offer SKU; in that case
		// selectedProduct stays null and the buy button does nothing.
		flProgressBar.setVisibility(View.GONE);

		for (SkuDetails purchase : purchases) {

			if(purchase.getSku().equalsIgnoreCase("subscribe_offer")){
				selectedProduct = purchase;

				// the price comes in micros
				double valueDouble = 1f * purchase.getPriceAmountMicros();
				// Divides by a million to turn micros into units, e.g. 4990000 micros becomes
				// 4.99.
				double valueUsd = valueDouble / Math.pow(10, 6);
				float  value    = (float) (valueUsd);
				tvPrice.setText(String.format("%.2f", value) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually));
				// The weekly figure is the yearly price over 52, e.g. 4.99 / 52 = 0.0959, shown as
				// "0.10". %.2f follows the default locale, so the decimal mark can be a comma.
				tvWeek.setText(String.format("%.2f", value / 52) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + App.getContext().getResources().getString(R.string.weekly));

				// The struck-through old price is value * 100 / 80, i.e. 25% above the real price,
				// e.g. 4.99 gives 6.2375, shown as "6.24".
				float temp = value * 100;
				String s = String.format("%.2f", temp / 80) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually);
				tvOldPrice.setText(s);
				tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				// No space is added between the currency code and the slash_year string.
				tvAutomaticPay.setText(String.format("%.2f", value) +" " + selectedProduct.getPriceCurrencyCode().toLowerCase() +
						                       getResources().getString(R.string.slash_year) + " " + getResources().getString(R.string.automatically)
						                       + " " + getResources().getString(R.string.cancel_at_google_play));
				List<String> examplePatternsToLinkify = new ArrayList<>();
				examplePatternsToLinkify.add("Cancel");
				SpannableString spannableString = LinkUtils.linkify(tvAutomaticPay.getText(), examplePatternsToLinkify);
				// The text is replaced with the linkified span, and LinkMovementMethod makes its
				// links respond to taps. The transparent highlight removes the tap colouring.
				tvAutomaticPay.setText(spannableString);
				tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
				tvAutomaticPay.setHighlightColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Calls the base back handling directly, because the override below swallows it. This makes
	 * the back arrow the way to leave the screen.
	 */
	@OnClick
	protected void onBackClicked() {
		super.onBackPressed();
	}

	/**
	 * Left empty, so the system back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@OnClick
	protected void onBuyClicked() {

		if (selectedProduct != null) {
			presenter.purchase(selectedProduct, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, so the layout is built without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sale);
		// Binding has to follow setContentView, because the views must exist to be found.
		ButterKnife.bind(this);

		// The repository gets the application context, while the client's storage is bound to this
		// activity instance.
		presenter = new PurchaseManager(this, new PurchaseRepository(new ContextStorage(getApplicationContext(), new Converter<>())),
				new PurchaseClient(getApplicationContext(), new ActivityStorage(this, new Converter<>())));
		// init has to run before requestProducts, which queries through the same manager.
		presenter.init();
		requestProducts();
	}

	@Override
	protected void onDestroy() {
		presenter.dispose();
		super.onDestroy();
	}
}
