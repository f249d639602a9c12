package com.brinotro.bloknot.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.AdFailureCallback;
import com.brinotro.bloknot.AdHelper;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.LinkUtils;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.presenter.Presenter;
import com.brinotro.bloknot.presenter.PresenterLoader;
import com.brinotro.bloknot.presenter.SyncPresenter;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.DeleteServerDataDialog;
import com.brinotro.bloknot.view.dialog.DetailDisplayDialog;
import com.brinotro.bloknot.view.dialog.NetworkErrorDialog;
import com.brinotro.bloknot.view.dialog.SaveToFileDialog;
import com.brinotro.bloknot.view.dialog.StartActionDialog;
import com.brinotro.bloknot.view.dialog.SyncActionDialog;
import com.brinotro.bloknot.view.dialog.SyncInfoDialog;
import com.brinotro.bloknot.view.dialog.SyncNothingDialog;
import com.brinotro.bloknot.view.dialog.TextSizeDialog;
import com.brinotro.bloknot.view.dialog.ThemeDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ldoublem.loadingviewlib.view.LVNews;

/**
 * Hosts the settings screen. Save-to-file and file-history checkboxes write to AppSettings as soon
 * as they change, and tapping their rows flips the boxes. Sync, server-data deletion and the theme
 * dialog go through a SyncPresenter obtained from loader 4334, and that presenter also drives the
 * progress animation and snackbars through the SyncView methods. The static resultIntent collects
 * an UPDATE_VIEW flag and is returned as RESULT_OK on back. Non-Pro users get a native ad with a
 * fallback and a personal-ads toggle.
 */
public class SettingsActivity extends CustomizationThemeActivity implements SyncPresenter.SyncView, LoaderManager.LoaderCallbacks<Presenter> {
    /**
     * Static, so it outlives recreate(). No method here removes the extra, so once UPDATE_VIEW is
     * put it stays for later instances in the same process.
     */
    private static Intent resultIntent = new Intent();

    private LinearLayout synchronizationLayout, deleteDataLayout, textSizeLayout, afterStartLayout;
    private LinearLayout saveToFileLayout, saveToFileHistoryLayout, themeChangeLayout, showDetailLayout;
    private RelativeLayout wrapLayout;
    private AppCompatCheckBox saveToFileCheckBox, saveToFileHistoryCheckBox;
    /**
     * These mirror the checkboxes so row taps know which state to switch to.
     */
    boolean saveToFileOn, saveToFileHistoryOn;
    private ImageView backImage;
    private LVNews loadingView;
    private SyncPresenter presenter;

    @BindView(R.id.flGdpr)
    protected FrameLayout flGdpr;
    @BindView(R.id.flNativeAdLayout)
    protected FrameLayout flNativeAdLayout;
    @BindView(R.id.llPersonalAd)
    protected LinearLayout llPersonalAd;
    @BindView(R.id.personalAdBtn)
    protected AppCompatCheckBox personalAdBtn;
    @BindView(R.id.nativeview)
    ConstraintLayout nativeview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The presenter arrives asynchronously in onLoadFinished; until then presenter is null.
        getSupportLoaderManager().initLoader(4334,
                null, this);

        saveToFileOn = AppSettings.getSaveToFile();
        AppSettings.getShowLockTitle();
        saveToFileHistoryOn = AppSettings.getFileHistory();

        synchronizationLayout = findViewById(R.id.synchronization_ll);
        wrapLayout = findViewById(R.id.wrap_rl);
        textSizeLayout = findViewById(R.id.text_size_ll);
        deleteDataLayout = findViewById(R.id.delete_data_from_server_ll);
        saveToFileCheckBox = findViewById(R.id.save_to_file_cb);
        saveToFileHistoryCheckBox = findViewById(R.id.save_to_file_history_cb);
        saveToFileLayout = findViewById(R.id.save_to_file_ll);
        saveToFileHistoryLayout = findViewById(R.id.save_to_file_history_ll);
        themeChangeLayout = findViewById(R.id.theme_change_ll);
        afterStartLayout = findViewById(R.id.after_start_ll);
        backImage = findViewById(R.id.back_iv);
        loadingView = findViewById(R.id.lv_news);
        showDetailLayout = findViewById(R.id.show_detail_ll);

        // The checked state is set before the listeners are attached, so restoring it does not
        // rewrite AppSettings or pop up SaveToFileDialog.
        saveToFileCheckBox.setChecked(saveToFileOn);
        saveToFileHistoryCheckBox.setChecked(saveToFileHistoryOn);

        backImage.setOnClickListener((view) -> {
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                getParent().setResult(Activity.RESULT_OK, resultIntent);
            }
            super.onBackPressed();
        });

        afterStartLayout.setOnClickListener((view) -> {
            StartActionDialog.newInstance().show(getSupportFragmentManager(), "after start");
        });
        showDetailLayout.setOnClickListener((view) -> {
            DetailDisplayDialog.newInstance().show(getSupportFragmentManager(), "Show detail");
        });

        // The info dialog is shown only when the option is switched on, not when it is switched
        // off.
        saveToFileCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    AppSettings.setSaveToFile(isChecked);
                    saveToFileOn = isChecked;
                    if (isChecked) {
                        SaveToFileDialog.newInstance().show(getSupportFragmentManager(), "Save to file info");
                    }
                });

        saveToFileHistoryCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    AppSettings.setFileHistory(isChecked);
                    saveToFileHistoryOn = isChecked;
                });


        // A row tap only flips the checkbox; the checkbox listener then saves the setting and
        // updates the flag, so both paths share one update.
        saveToFileLayout.setOnClickListener((view) -> {
            saveToFileCheckBox.setChecked(!saveToFileOn);
        });

        saveToFileHistoryLayout.setOnClickListener((view) -> {
            saveToFileHistoryCheckBox.setChecked(!saveToFileHistoryOn);
        });

        synchronizationLayout.setOnClickListener((view) -> {
            presenter.onSyncClick();
        });

        deleteDataLayout.setOnClickListener((view) -> {
            presenter.onDeleteServerDataClick();
        });

        textSizeLayout.setOnClickListener((view) -> {
            DialogFragment dialog = TextSizeDialog.newInstance();
            // The flag is set when the dialog opens, whether or not the size is then changed.
            resultIntent.putExtra("UPDATE_VIEW", true);
            dialog.show(getSupportFragmentManager(), "Text size");
        });

        themeChangeLayout.setOnClickListener((view) -> {
            showThemeDialog();
        });


        if (!BillingHelper.isPro()) {
            // If the first native ad fails, an Appodeal native ad is loaded into the same
            // container, using the current personal-ad choice.
            AdFailureCallback adFailureCallback = new AdFailureCallback() {
                @Override
                public void onAdFailed() {
                    AdHelper.initAppodealNative(SettingsActivity.this, App.getInstance().getPersonalAd(),
                            flNativeAdLayout, getWindow().getDecorView().getRootView(), nativeview);
                }
            };
            AdHelper.loadAnNativeAd(flNativeAdLayout, adFailureCallback);
        } else {
            // Pro users see no ads, so the personal-ads option is hidden.
            llPersonalAd.setVisibility(View.GONE);
        }

        // Restored before the listener is attached, so this does not call setPersonalAd.
        personalAdBtn.setChecked(App.getInstance().getPersonalAd());
        personalAdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                personalAdBtn.setChecked(isChecked);
                App.getInstance().setPersonalAd(isChecked);
            }
        });
        // атрибут цвета заголовка разрешается из текущей темы, результат не используется
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.titleNoteTextColor, typedValue, true);
    }

    @OnClick
    public void onTermsClick() {
        // A failure to start the link activity, such as no app able to handle the intent, is
        // swallowed and the screen stays open.
        try {
            startActivity(LinkUtils.createTermsIntent());
        } catch (Exception e) {
        }
    }

    @OnClick
    public void onPrivacyPolicyClick() {
        try {
            startActivity(LinkUtils.createPrivacyIntent());
        } catch (Exception e) {
        }
    }

    @OnClick
    public void onSiteClick() {
        try {
            startActivity(LinkUtils.createHomeIntent());
        } catch (Exception e) {
        }
    }

    @OnClick
    public void onSupportFaqClick() {
        try {
            startActivity(LinkUtils.createFeedbackIntent());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WtfLogger.log("onresume");

    }

    @Override
    public void onBackPressed() {
        // Same result handling as the back image: the collected resultIntent goes to the parent
        // when embedded, otherwise to this activity.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void showSyncInfoDialog() {
        SyncInfoDialog infoDialog = SyncInfoDialog.newInstance();
        infoDialog.setListener(presenter);
        infoDialog.show(getSupportFragmentManager(), "Sync info");
    }

    @Override
    public void recreateView() {
        // The extra is put after recreate() is requested; this works because resultIntent is
        // static and shared with the new instance.
        recreate();
        resultIntent.putExtra("UPDATE_VIEW", true);
    }

    @Override
    public void showDeleteServerDataDialog() {
        DeleteServerDataDialog dialog = DeleteServerDataDialog.newInstance();
        dialog.setListener(presenter);
        dialog.show(getSupportFragmentManager(), "Delete data dialog");
    }

    @Override
    public Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
        WtfLogger.log("onCreateLoader callback");
        return new PresenterLoader<>(this, "PRESENTER_SETTINGS");
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        WtfLogger.log("onLoadFinished callback");
        this.presenter = (SyncPresenter) presenter;
        // Runs on every delivery, including redelivery of the same presenter after recreation, and
        // always before attachView.
        this.presenter.onStop();
        this.presenter.attachView(this);
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        WtfLogger.log("onLoaderReset callback");
        // The view is detached before the reference is dropped.
        presenter.detachView();
        presenter.onDialogCancelled();
        presenter = null;
    }

    @Override
    public void showNetworkErrorDialog() {
        NetworkErrorDialog.newInstance().show(getSupportFragmentManager(), "Network error");
    }

    @Override
    public void showAccountDialog() {
        SyncActionDialog dialog = SyncActionDialog.newInstance();
        dialog.setListener(presenter);
        dialog.show(getSupportFragmentManager(), "Auth");
    }

    @Override
    public void showNothingToSyncDialog() {
        SyncNothingDialog.newInstance().show(getSupportFragmentManager(), "Synch nothing");
    }

    @Override
    public void showMessage(String message) {
        // Plain messages stay on screen longer than errors.
        Snackbar.make(wrapLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showError(String message) {
        Snackbar.make(wrapLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        loadingView.stopAnim();
    }

    @Override
    public void showProgress() {
        loadingView.startAnim();
    }

    private void showThemeDialog() {
        // Themes are Pro-only; other users are sent to the purchase screen, and the presenter
        // receives the theme choice.
        if (!BillingHelper.isPro()) {
            BillingHelper.startPurchaseActivity(this);
        } else {
            ThemeDialog themeDialog = ThemeDialog.newInstance();
            themeDialog.setCallback(this.presenter);
            themeDialog.show(getSupportFragmentManager(), "Theme dialog");
        }
    }
}
