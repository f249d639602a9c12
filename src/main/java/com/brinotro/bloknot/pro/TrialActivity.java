/*
 * Shows one yearly subscription offer with a trial and lets the user buy it. onCreate builds a
 * PurchaseManager with this activity as its listener and asks it for the details of
 * subscribe_year_trial. The answer arrives in onPurchasesLoaded, which fills the price texts and
 * sets selectedProduct, which the buy buttons need. A successful purchase sets the trial flag on
 * App and closes the screen, while an error shows a snackbar whose action closes it. Activity
 * results and destruction are passed on to the manager.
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

import java.util.ArrayList;
import java.util.List;

import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.repository.PurchaseRepository;
import lib.purchase.core.storage.ActivityStorage;
import lib.purchase.core.storage.ContextStorage;
import lib.purchase.core.storage.Converter;

public class TrialActivity extends AppCompatActivity implements PurchaseManager.PurchaseListener {

  @BindView(R.id.tvPrice)
  protected TextView tvPrice;

  @BindView(R.id.tvOldPrice)
  protected TextView tvOldPrice;

  @BindView(R.id.tvPricePerWeek)
  protected TextView tvPricePerWeek;

  @BindView(R.id.tvAutomaticPay)
  protected TextView tvAutomaticPay;

  @BindView(R.id.flProgressBar)
  protected FrameLayout flProgressBar;

  @BindView(R.id.flRoot)
  protected FrameLayout flRoot;

  /**
   * Null until onPurchasesLoaded finds the trial product; while it is null, buy taps are ignored.
   */
  private SkuDetails selectedProduct;

  private PurchaseManager billingPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trial);
    // Must come after setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Stays visible until onPurchasesLoaded runs; onError leaves it shown.
    flProgressBar.setVisibility(View.VISIBLE);

    // The repository's storage is built on the application context, the client's on this activity.
    PurchaseRepository verifier = new PurchaseRepository(new ContextStorage(getApplicationContext(),
            new Converter<>()));
    PurchaseClient querier = new PurchaseClient(getApplicationContext(), new ActivityStorage(this,
            new Converter<>()));
    billingPresenter = new PurchaseManager(this, verifier, querier);
    billingPresenter.init();

    queryTrialProduct();
  }

  private void queryTrialProduct() {
    List<String> productTypes = new ArrayList<>();
    productTypes.add("subscribe_year_trial");
    billingPresenter.querySkuDetails(productTypes);
  }

  @Override
  public void onPurchaseComplete() {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    billingPresenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    billingPresenter.dispose();
    super.onDestroy();
  }

  @OnClick({R.id.buttonBuy2, R.id.buttonBuy})
  protected void onBuyClicked() {
    if (selectedProduct != null) {
      billingPresenter.purchase(selectedProduct, this);
    }
  }

  @Override
  public void onPurchaseSuccess(String productType) {
    // The test is whether productType occurs inside the trial id, so the exact id matches, and so
    // does any part of it.
    if ("subscribe_year_trial".contains(productType)) {
      App.getInstance().setSuperTrialBuy(true);
    }
    // State is saved on every success, whether or not the flag above was set, and then the screen
    // closes.
    App.getInstance().saveState();
    finish();
  }

  @Override
  public void onPurchaseFailure(String productType) {
  }

  @Override
  public void onError(Throwable t) {
    // LENGTH_INDEFINITE keeps the message up until the user acts, and the only action finishes the
    // activity.
    Snackbar snackbar = Snackbar.make(flRoot, getString(R.string.error_internet),
            Snackbar.LENGTH_INDEFINITE);

    snackbar.setActionTextColor(getResources().getColor(R.color.white));
    snackbar.setAction(R.string.back,
            view -> finish());
    snackbar.show();
  }

  @Override
  public void onPurchasesLoaded(List<SkuDetails> purchases) {
    // Hidden for any result, even one without the trial product; selectedProduct then stays null
    // and buying does nothing.
    flProgressBar.setVisibility(View.GONE);

    for (SkuDetails product : purchases) {
      // Matched ignoring case; if several products match, the last one wins.
      if (product.getSku().equalsIgnoreCase("subscribe_year_trial")) {
        selectedProduct = product;
        double oneMillion = Math.pow(10, 6);
        // Micros are millionths of the currency unit, e.g. 29990000 micros give 29.99.
        float yearPrice = (float) (selectedProduct.getPriceAmountMicros() * 1f / oneMillion);
        tvPrice.setText(String.format("%.2f", yearPrice) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually));
        // The weekly figure is the yearly price over 52 weeks, e.g. 52.00 gives 1.00; %.2f follows
        // the default locale, so the decimal mark may be a comma.
        tvPricePerWeek.setText(String.format("%.2f", yearPrice / 52) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + App.getContext().getResources().getString(R.string.weekly));
        // The struck-through price is the real price divided by 0.75, e.g. 29.99 gives 39.9867,
        // shown as 39.99.
        String oldPrice = String.format("%.2f", 100 * yearPrice / 75) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually);
        tvOldPrice.setText(oldPrice);
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvAutomaticPay.setText(getResources().getText(R.string.after_trial) + " " + String.format("%.2f", yearPrice) + " " + selectedProduct.getPriceCurrencyCode().toLowerCase() +
                getResources().getString(R.string.slash_year) + " " + getResources().getString(R.string.automatically) + " " + getResources().getString(R.string.site_links));
        List<String> links = new ArrayList<>();
        links.add("Privacy Policy");
        links.add("Terms and Conditions");
        links.add("Cancel");

        // The three phrases go to LinkUtils.linkify. The movement method lets the resulting spans
        // react to taps, and the transparent highlight hides the tap flash.
        SpannableString ss = LinkUtils.linkify(tvAutomaticPay.getText(), links);
        tvAutomaticPay.setText(ss);
        tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
        tvAutomaticPay.setHighlightColor(Color.TRANSPARENT);
      }
    }
  }

  @OnClick(R.id.ibBack)
  protected void onCloseClicked() {
    finish();
  }

  @Override
  public void onBackPressed() {
    // do nothing
  }
}
