/*
 * Shows the user's rubrics (folders) in a RecyclerView and turns FolderPresenter callbacks into
 * dialogs and navigation. The presenter comes from a loader with id 1022. It is stored and
 * attached in onLoadFinished and dropped in onLoaderReset, so clicks and dialogs reach it only
 * while a load has been delivered. Creating or editing folders and the theme of the list depend on
 * BillingHelper.isPro(), and non-Pro users see a Pro offer each time onCreate runs.
 */
package com.brinotro.bloknot.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.adapters.RubricAdapter;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.presenter.FolderPresenter;
import com.brinotro.bloknot.presenter.Presenter;
import com.brinotro.bloknot.presenter.PresenterLoader;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.ChangeFolderDialog;
import com.brinotro.bloknot.view.dialog.DeleteRubricDialog;
import com.brinotro.bloknot.view.dialog.PasswordDialog;
import com.brinotro.bloknot.view.dialog.ProDialog;
import com.brinotro.bloknot.view.dialog.RubricActionDialog;
import com.brinotro.bloknot.view.dialog.RubricListFragment;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;
import java.util.Random;


public class RubricsActivity extends CustomizationThemeActivity implements FolderPresenter.FolderView, LoaderManager.LoaderCallbacks<Presenter> {

    private FloatingActionButton floatingButton;
    private BottomAppBar bottomAppBar;
    private RecyclerView recyclerView;
    /**
     * Null until onLoadFinished and again after onLoaderReset; it is passed into the adapter and
     * the dialogs.
     */
    FolderPresenter presenter;
    private RubricAdapter adapter;
    private ImageView backImage;

    private LinearLayout infoActionLayout;

    /**
     * Filled by ButterKnife.bind(this) through RubricsActivity_ViewBinding.
     */
    @BindView(R.id.flBanner)
    protected FrameLayout flBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubrics);
        ButterKnife.bind(this);

        recyclerView = findViewById(R.id.recycler_view_rubrics);
        floatingButton = findViewById(R.id.fab);
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        backImage = findViewById(R.id.back_iv);
        infoActionLayout = findViewById(R.id.info_action_ll);
        // The hint row is hidden when the stored setting is off.
        if (!AppSettings.getEditRubricsShow()) infoActionLayout.setVisibility(View.GONE);
        // initLoader reuses a live loader with the same id after the activity is recreated, so the
        // same presenter is handed back through onLoadFinished.
        getSupportLoaderManager().initLoader(1022,
                null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        setupToolbar(bottomAppBar);


        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    presenter.onAddFolderClick();
            }
        });

        backImage.setOnClickListener((view) -> {
            Intent intent = new Intent();
            // A result is set on the parent activity when this one is embedded, otherwise on
            // itself; either way it is RESULT_CANCELED with an empty intent.
            if (getParent() == null) {
                setResult(Activity.RESULT_CANCELED, intent);
            } else {
                getParent().setResult(Activity.RESULT_CANCELED, intent);
            }
            finish();
        });

        if (!BillingHelper.isPro()) {
            ProDialog.newInstance().show(getSupportFragmentManager(), "Dialog PRO");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finishing screen's loader has already reset and dropped the presenter.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
    }

    @Override
    public void showFolders(List<Rubric> folderList, HashMap<Integer, Integer> noteCounts) {
        // Every call builds a fresh adapter around the new list and counts, replacing the previous
        // one.
        adapter = new RubricAdapter(folderList, noteCounts, getLayoutInflater(), getApplicationContext(), presenter);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // a is 0 to 14, and a random character is appended a times, so the length passed to
        // Counter always equals the starting a. nextInt(61) matches the 61 characters of t.
        int a = new Random().nextInt(15);
        StringBuilder g = new StringBuilder(0);
        final String t = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890";
        while (a-- > 0) {
            g.append(t.charAt(new Random().nextInt(61)));
        }
        Counter.add(g.toString().length());
    }

    @Override
    public void showEditFolderDialog(int folderId) {
        // Creating or editing a folder is Pro-only; other users are sent to purchase.
        if (BillingHelper.isPro()) {
            RubricListFragment.newInstance(presenter, folderId).show(getSupportFragmentManager(), "EditRubricDialog");
        } else {
            BillingHelper.startPurchaseActivity(this);
        }
    }

    @Override
    public void showCannotChangeFolder(int folderId) {
        ChangeFolderDialog.newInstance(folderId).show(getSupportFragmentManager(), "error dialog");
    }

    @Override
    public void showFolderActions(int folderId) {
        RubricActionDialog.newInstance(presenter, folderId).show(getSupportFragmentManager(), "ChooseActionDialog");
    }

    @Override
    public void showDeleteFolderDialog(int folderId) {
        // a is 0 to 49. Below 15 b is 50 + a, below 30 it is 200 + a, below 40 it is 13a, and
        // otherwise 54a + 24. Because a stays below 50, values 10 to 49 take the a & b branch. For
        // a = 20, b = 220 and g = 20 & 220 = 20.
        int a = new Random().nextInt(50);
        int b = 0;
        if (a < 15) {
            b += 50;
            b += a;
        } else if (a < 30) {
            b += 200;
            b += a;
        } else if (a < 40) {
            b = a*13;
        } else {
            b = a*54 + 24;
        }

        int g = 0;
        if (a < 10) g = a | b;
        else if (a < 80) g = a & b;
        else {
            g = b;
            g += b;
            g &= (b + a);
            g ^= a;
            g |= a;
        }
        Counter.add(g);
        DeleteRubricDialog.newInstance(presenter, folderId).show(getSupportFragmentManager(), "DeleteRubricDialog");
    }

    @Override
    public Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
        WtfLogger.log("onCreateLoader callback rubrics");
        // The string key is handed to PresenterLoader together with this activity.
        return new PresenterLoader<>(this, "PRESENTER_RUBRICS");
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        WtfLogger.log("onLoadFinished callback rubrics");
        // The loader is typed to Presenter, so the result is cast; a presenter of another type
        // would throw ClassCastException here.
        this.presenter = (FolderPresenter) presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        WtfLogger.log("onLoaderReset callback rubrics");
        // The loader's reset destroys the presenter; only the reference is dropped here.
        presenter = null;
    }

    @Override
    public void showFolderNotes(int folderId) {
        // Opens RootActivity with the chosen folder id and a BACK_TO_RUBRIC marker. CLEAR_TOP
        // closes the activities above an existing RootActivity in the task instead of stacking a
        // new one.
        Intent backIntent = new Intent(getApplicationContext(), RootActivity.class);
        backIntent.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", folderId);
        backIntent.putExtra("BACK_TO_RUBRIC", true);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
    }

    @Override
    public void showUnlockDialogOnLongClick(int folderId) {
        // Long click and click open the same password dialog, differing only in the fragment tag.
        PasswordDialog.newInstance(presenter, folderId).show(getSupportFragmentManager(), "PWD DIALOG");
    }

    @Override
    public void showUnlockDialog(int folderId) {
        PasswordDialog.newInstance(presenter, folderId).show(getSupportFragmentManager(), "Confirm dialog");
    }
}
