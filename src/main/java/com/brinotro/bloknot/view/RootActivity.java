/*
 * Hosts the main notes screen: a notes list and a search list, a side drawer of folders and a
 * bottom app bar, and acts as the view that a RootPresenter drives. The presenter comes from a
 * loader, and onLoadFinished initializes it once with the current rubricId and attaches this
 * activity. Presenter callbacks such as showAllNotesList, showNotes and refreshNotes then fill the
 * two RecyclerViews; showAllNotesList creates both adapters, so it has to run before the other
 * two. A PurchaseQuery loads subscriptions and records purchase flags in App, and that pro state
 * decides whether ads, the banner and the upgrade icons appear. Child screens are opened for
 * result, and onActivityResult refreshes or recreates the view according to the request code.
 */
package com.brinotro.bloknot.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import com.android.billingclient.api.Purchase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.ANSaluteActivity;
import com.brinotro.bloknot.AdFailureCallback;
import com.brinotro.bloknot.AdHelper;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.adapters.NoteAdapter;
import com.brinotro.bloknot.adapters.SearchAdapter;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.billing.PurchaseQuery;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.presenter.Presenter;
import com.brinotro.bloknot.presenter.PresenterLoader;
import com.brinotro.bloknot.presenter.RootPresenter;
import com.brinotro.bloknot.pro.OfferActivity;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.utils.WtfLogger;
import com.brinotro.bloknot.view.dialog.ClearRecycleDialog;
import com.brinotro.bloknot.view.dialog.DeleteNoteDialog;
import com.brinotro.bloknot.view.dialog.NoteActionDialog;
import com.brinotro.bloknot.view.dialog.PasswordDialog;
import com.brinotro.bloknot.view.dialog.PreColorPickerDialog;
import com.brinotro.bloknot.view.dialog.RateUsDialog;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import java.util.List;
import java.util.Random;

import lib.purchase.core.client.PurchaseClient;
import lib.purchase.core.repository.PurchaseRepository;
import lib.purchase.core.storage.ActivityStorage;
import lib.purchase.core.storage.ContextStorage;
import lib.purchase.core.storage.Converter;

public class RootActivity extends CustomizationThemeActivity
        implements RootPresenter.RootView, LoaderManager.LoaderCallbacks<Presenter> , PurchaseQuery.PurchaseQueryListener
{
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, and
     * UPGRADE_AFTER_EDIT is also passed as the request code of the storage permission request.
     */
    private static final int NOTE_REQUEST = 4624;
    private static final int RUBRICS_CODE = 432;
    private static final int UPGRADE_AFTER_EDIT = 43;

    @Nullable
    @BindView(R.id.flBanner)
    protected FrameLayout flBanner;
    RecyclerView notesRecyclerView, searchRecyclerView;
    FloatingActionButton fab;
    BottomAppBar bottomAppBar;
    LinearLayout mainLayout,
            rubricsLayout,
            otherFolderLayout,
            favoritesFolderLayout,
            recyclerFolderLayout;
    LinearLayout settingsLayout,
            aboutAppLayout;
    FlowingDrawer drawer;
    TextView headerText;
    EditText searchEditText;
    LinearLayout searchHeaderLayout;
    LinearLayout clearRecycleLayout;
    ImageView clearSearchIcon, backSearchIcon, hambIcon;
    @Nullable
    @BindView(R.id.appodealBannerView)
    protected BannerView appodealBannerView;
    RelativeLayout searchViewContainer;
    /**
     * Folder id that the presenter filters notes by. It comes from the saved state or the intent,
     * with 3 as the default, and showFolder updates it. It is written back in onSaveInstanceState.
     */
    private int rubricId;
    /**
     * Read from the BACK_TO_RUBRIC intent extra and handed to presenter.setSelectionMode once the
     * note list has been built.
     */
    private boolean backToRubric;
    /**
     * True while the search overlay is visible. onBackPressed reads it to close the search before
     * the presenter handles back.
     */
    private boolean searchOpen;
    private ImageView prizeHelperIcon;
    private ImageView proIcon;
    /**
     * Billing query object, created in onCreate and disposed in onDestroy. Its results arrive
     * through onInAppLoaded, onSubsLoaded and onError.
     */
    private PurchaseQuery rootPresenter;
    /**
     * Filled by onLoadFinished and cleared by onLoaderReset. Every presenter call made from clicks
     * and lifecycle methods depends on it being set.
     */
    private RootPresenter presenter;
    private NoteAdapter noteAdapter;
    /**
     * Last list handed over by showAllNotesList or showNotes. refreshNotes re-pushes this list
     * rather than fetching a new one.
     */
    private List<Note> notes;
    /**
     * Column count used whenever the notes list switches to a GridLayoutManager.
     */
    private int spanCount = 2;
    private SearchAdapter searchAdapter;

    /**
     * Starts both purchase queries. Their results come back asynchronously through the
     * PurchaseQueryListener callbacks. onCreate calls this right after rootPresenter.init().
     */
    private void initPresenter() {
        rootPresenter.queryInApp();
        rootPresenter.querySubscriptions();
    }

    @Override
    public void onInAppLoaded(List<Purchase> response) {


    }

    @Override
    public void onSubsLoaded(List<Purchase> response) {
        // Each flag records whether the matching subscription product id appears in the returned
        // purchases. reloadInstance then runs before the isPro check below, which reads the
        // app-wide state.
        App.getInstance().setStartBuy(BillingHelper.hasPurchase("subscribe_week",response));
        App.getInstance().setBasicBuy(BillingHelper.hasPurchase("subscribe_month",response));
        App.getInstance().setSuperBuy(BillingHelper.hasPurchase("subscribe_year",response));
        App.getInstance().setOfferBuy(BillingHelper.hasPurchase("subscribe_offer",response));
        App.getInstance().setSuperTrialBuy(BillingHelper.hasPurchase("subscribe_year_trial",response));

        App.reloadInstance();

        // Hides the banner as soon as a subscription is found, without waiting for the next
        // onResume.
        if(BillingHelper.isPro()) {
            flBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable throwable) {


    }

    /**
     * Runs a four-step guided tour the first time only, gated by the boolean "run?" in the
     * "showcaseTutorial" preferences, which defaults to true.
     */
    private void showTutorial() {
        final SharedPreferences prefs = getSharedPreferences("showcaseTutorial", MODE_PRIVATE);
        final boolean runTutorial = prefs.getBoolean("run?", true);
        if (runTutorial){
            ViewTarget fabTarget = new ViewTarget(R.id.fab, this);
            ViewTarget sortButton = new ViewTarget(R.id.sort_place, this);
            ViewTarget searchIcon = new ViewTarget(R.id.search_header_iv, this);
            ViewTarget hambIcon = new ViewTarget(R.id.hamb, this);
            final ShowcaseView.Builder handler = new ShowcaseView.Builder(this);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lps.addRule(RelativeLayout.CENTER_VERTICAL);
            // A 16 dp margin converted to pixels; for example, density 2.0 gives 32 px on each
            // side of the centered button.
            int margin = (int) (getResources().getDisplayMetrics().density * 16);
            lps.setMargins(margin, margin, margin, margin);
            handler.withMaterialShowcase();
            handler.setTarget(fabTarget);
            handler.setContentTitle(getString(R.string.create_note));
            handler.setStyle(R.style.CustomShowcaseTheme2);
            // All touches outside the showcase button are blocked, so the tour can only move
            // forward through the button handler below.
            handler.blockAllTouches();
            final ShowcaseView showcaseView = handler.build();
            showcaseView.setOnShowcaseEventListener(new OnShowcaseEventListener() {
                                                        @Override
                                                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                                            WtfLogger.log("onShowcaseViewHide");
                                                        }

                                                        @Override
                                                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                                            WtfLogger.log("onShowcaseViewDidHide");
                                                        }

                                                        @Override
                                                        public void onShowcaseViewTouchBlocked(MotionEvent event) {
                                                            WtfLogger.log("onShowcaseViewTouchBlocked");
                                                        }

                                                        @Override
                                                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                                                            WtfLogger.log("onShowcaseViewShow");
                                                        }
                                                    });
            showcaseView.setButtonPosition(lps);
            showcaseView.setButtonText(getString(R.string.next));
            // The button handler replaces the library's default dismiss. clickCount advances one
            // step per tap: tap 1 targets the sort button, 2 the search icon, 3 the drawer icon,
            // and 4 stores run? = false and hides the tour.
            showcaseView.overrideButtonClick(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View view) {
                    switch (++clickCount) {
                        case 1:
                            showcaseView.setTarget(sortButton);
                            showcaseView.setContentTitle(getString(R.string.tutorial_sort_title));
                            showcaseView.setContentText(getString(R.string.tutorial_sort_describe));
                            showcaseView.setButtonText(getString(R.string.next));
                            break;
                        case 2:
                            showcaseView.setTarget(searchIcon);
                            showcaseView.setContentTitle(getString(R.string.tutorial_serch_title));
                            showcaseView.setContentText("");
                            showcaseView.setButtonText(getString(R.string.next));
                            break;
                        case 3:
                            showcaseView.setTarget(hambIcon);
                            showcaseView.setContentTitle(getString(R.string.tutorial_drawer_title));
                            showcaseView.setContentText("");
                            showcaseView.setButtonText(getString(R.string.next));
                            break;
                        case 4:
                            // The flag is only written on the final tap. If the app is left
                            // mid-tour, the tour starts again on the next launch.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("run?", false);
                            editor.apply();
                            showcaseView.hide();
                            break;

                    }
                }
            });


        }
    }

    /**
     * Picks the grid or list icon from the stored layout flag and the current theme index. Themes
     * 0, 2 and 4 use the default icons, 1 uses the night icons, and 3 and 5 use the white icons.
     * Any other index leaves the icon as it is.
     */
    private void updateLayoutIcon(MenuItem switchItem) {
        switch (themeIndex) {
            case 0:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_default, null));
                }
                break;
            case 1:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid_night));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_night, null));
                }

                break;
            case 2:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_default, null));
                }
                break;
            case 3:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid_white));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_white, null));
                }
                break;
            case 4:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_default, null));
                }
                break;
            case 5:
                if (AppSettings.getLayoutIsGrid()) {
                    switchItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid_white));
                } else {
                    switchItem.setIcon(VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.list_white, null));
                }
                break;
        }
    }

    /**
     * Shows a password dialog for the rubric. On a successful unlock, that rubric is marked
     * unlocked and the note opens. The callback's rubricId is the value the dialog passes back,
     * which shadows the method argument.
     */
    @Override
    public void askPasswordAndOpenNote(int noteId, int rubricId) {
        PasswordDialog dialog = PasswordDialog.newInstance(new PasswordDialog.UnlockListener() {
            @Override
            public void onUnlock(int rubricId) {
                NoteUtils.AppUtils.unlock(rubricId);
                RootActivity.this.openNote(noteId, rubricId);
            }
        }, rubricId);

        dialog.show(getSupportFragmentManager(), "Check Password");
    }

    /**
     * Uses the UPGRADE_AFTER_EDIT code, so returning from settings refreshes the presenter and can
     * trigger a recreate in onActivityResult.
     */
    @Override
    public void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivityForResult(intent, UPGRADE_AFTER_EDIT);
        drawer.closeMenu(false);
    }

    @Override
    public void openNoteScreen(int rubricId, int noteId) {
        // The note id and rubric id travel as int extras under these keys. The FAB passes -1 as
        // the note id.
        Intent intent = new Intent(getApplicationContext(), NoteDetailActivity.class);
        intent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", noteId);
        intent.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
        Bundle bundle = new Bundle();
        startActivityForResult(intent, NOTE_REQUEST, bundle);
    }

    /**
     * Detaches and drops the presenter, so a later onLoadFinished goes through the full init path
     * again.
     */
    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        WtfLogger.log("onLoaderReset callback");
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void showNoteActions(int noteId, int position) {
        NoteActionDialog noteActionDialog = NoteActionDialog.newInstance(presenter, noteId, position);
        noteActionDialog.show(getSupportFragmentManager(), "Actions note");
    }

    @Override
    public void refreshNotes() {
        // Re-pushes the stored notes list to the note adapter and reloads the search adapter with
        // every note from the presenter. Both adapters must already exist, having been created in
        // showAllNotesList.
        noteAdapter.updateNotes(notes);
        searchAdapter.replaceNotes(presenter.getAllNotes());
    }

    @Override
    public void showClearRecycleButton() {
        clearRecycleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void recreateView() {
        WtfLogger.log("recreate");
        recreate();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

    }

    @Override
    public void hideClearRecycleButton() {
        clearRecycleLayout.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Loader<Presenter> onCreateLoader(int id, @Nullable Bundle args) {
        WtfLogger.log("onCreateLoader callback");
        // The string key is passed to PresenterLoader so the same loader hands back a
        // RootPresenter across recreation.
        return new PresenterLoader<>(this, "PRESENTER_ROOT");
    }

    /**
     * The parameters are passed to openNoteScreen in the reverse order, because it takes the rubric
     * id first.
     */
    @Override
    public void openNote(int noteId, int rubricId) {
        openNoteScreen(rubricId, noteId);
    }

    @Override
    public void showFolder(int rubricId) {
        // For non-pro users, the interstitial is initialized if needed and shown when nextInt(10)
        // + 1 is below 3. That happens for draws of 1 or 2, roughly 2 in 10 calls.
        if (!BillingHelper.isPro()) {
            if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                Appodeal.initialize(RootActivity.this, AdHelper.appodealKey, Appodeal.INTERSTITIAL, App.getInstance().getPersonalAd());
            }

            if (((new Random().nextInt(10) + 1)) < 3) {
                Appodeal.show(RootActivity.this, Appodeal.INTERSTITIAL);
            }

        }

        if (!BillingHelper.isPro()) {
            if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                Appodeal.initialize(RootActivity.this, AdHelper.appodealKey, Appodeal.INTERSTITIAL, App.getInstance().getPersonalAd());
            }

            if ((new Random().nextInt(10) + 1) < 3) {
                Appodeal.show(RootActivity.this, Appodeal.INTERSTITIAL);
            }

        }

        // Storing rubricId before setFilter keeps the header title and the saved instance state in
        // step with the folder the presenter now filters by.
        drawer.closeMenu(false);
        this.rubricId = rubricId;
        presenter.setFilter(rubricId);
    }

    /**
     * Shows the search overlay, focuses the input and opens the keyboard for whichever view
     * currently has focus.
     */
    @Override
    public void openSearch() {
        searchViewContainer.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchOpen = true;
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Presenter> loader, Presenter data) {
        WtfLogger.log("onLoadFinished callback " + Thread.currentThread().getName());
        WtfLogger.log("test load presenter onLoadFinished" + Thread.currentThread().getName());
        // The first delivery initializes the presenter with the current rubricId. rubricId is set
        // in onCreate before initLoader for this reason. Later deliveries, for example after a
        // configuration change, only reattach this activity.
        if (presenter == null) {
            presenter = (RootPresenter) data;
            presenter.init(getApplicationContext(), rubricId);
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }
    }

    /**
     * The presenter is the listener that receives the picked color. The dialog gets an empty
     * arguments bundle.
     */
    @Override
    public void showColorDialog(int noteId) {
        PreColorPickerDialog colorPickerDialog = PreColorPickerDialog.newInstance();

        Bundle args = new Bundle();
        colorPickerDialog.setArguments(args);
        colorPickerDialog.setColorListener(presenter);
        colorPickerDialog.show(getSupportFragmentManager(), "Color text");
    }

    @Override
    public void showNotes(final List<Note> notes) {

            // Replaces the cached list, updates both adapters and the header title for the current
            // rubricId. Like refreshNotes, it requires the adapters built in showAllNotesList.
            this.notes = notes;
            noteAdapter.updateNotes(notes);
            searchAdapter.replaceNotes(presenter.getAllNotes());
            noteAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            headerText.setText(presenter.getTitleForFilter(rubricId));

    }

    /**
     * Applies the same two-in-ten interstitial rule for non-pro users as showFolder, then opens
     * the folder screen. The folder screen's result is handled under RUBRICS_CODE.
     */
    @Override
    public void openFolders() {
        if (!BillingHelper.isPro()) {
            if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                Appodeal.initialize(RootActivity.this, AdHelper.appodealKey, Appodeal.INTERSTITIAL, App.getInstance().getPersonalAd());
            }

            if (((new Random().nextInt(10) + 1)) < 3) {
                Appodeal.show(RootActivity.this, Appodeal.INTERSTITIAL);
            }

        }
        startActivityForResult(new Intent(getApplicationContext(), RubricsActivity.class), RUBRICS_CODE);
    }

    /**
     * The presenter is the dialog's listener, so it performs the deletion for the given note id
     * and list position.
     */
    @Override
    public void showDeleteNoteDialog(int noteId, int position) {
        DeleteNoteDialog deleteNoteDialog = DeleteNoteDialog.newInstance(noteId, position);
        deleteNoteDialog.setListener(presenter);
        deleteNoteDialog.show(getSupportFragmentManager(), "Delete note");
    }

    //==================  overrides and default solutions
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On every activity result, storage read and write permissions are checked, and both are
        // requested together if either is missing.
        boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
        boolean hasPermission2 = (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);

        if (!hasPermission || !hasPermission2) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    UPGRADE_AFTER_EDIT);
        }
        // Settings and note editor results refresh the view. If the result carries UPDATE_VIEW =
        // true, the whole activity is recreated.
        if (requestCode == UPGRADE_AFTER_EDIT || requestCode == NOTE_REQUEST) {
            presenter.refreshView();
            WtfLogger.log("UPDATE_AFTER_EDIT");
            if (data != null) {
                boolean updateView = data.getBooleanExtra("UPDATE_VIEW", false);
                if (updateView) {
                    recreate();
                }
            }

        } else if (requestCode == RUBRICS_CODE) {
            WtfLogger.log("RUBRICS_CODE 432");
            presenter.setSelectionMode(false);
            presenter.refreshView();
        }
    }

    /**
     * An open search is closed first. Only when search is closed does the presenter decide what
     * back does, for example calling exit().
     */
    @Override
    public void onBackPressed() {
        if (searchOpen) {
            closeSearch();
        } else {
            presenter.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the layout from resizing when the keyboard opens for search.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A saved rubricId takes priority over the launch intent. With neither present, the
        // default is 3.
        if (savedInstanceState != null) {
            rubricId = savedInstanceState.getInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY");
        } else {
            rubricId = this.getIntent().getIntExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", 3);
        }

        backToRubric = this.getIntent().getBooleanExtra("BACK_TO_RUBRIC", false);
        setContentView(R.layout.activity_root);
        // ButterKnife fills flBanner and appodealBannerView, which are declared @Nullable because
        // the layout may omit them.
        ButterKnife.bind(this);

        prizeHelperIcon = findViewById(R.id.prizeHelper);
        proIcon = findViewById(R.id.ivPro);


        // Non-pro users get the interstitial set up and the upgrade icons shown. A native banner
        // is tried first, and the Appodeal banner is loaded into the same frame only if the native
        // ad fails.
        if (!BillingHelper.isPro()) {
            AdHelper.initAppodealInterstitial(RootActivity.this, App.getInstance().getPersonalAd());
            prizeHelperIcon.setVisibility(View.VISIBLE);
            proIcon.setVisibility(View.VISIBLE);
            AdFailureCallback adFailureCallback = new AdFailureCallback() {
                @Override
                public void onAdFailed() {
                    AdHelper.initAppodealBanner(RootActivity.this, App.getInstance().getPersonalAd(),
                            flBanner, appodealBannerView);
                }
            };
            AdHelper.loadBannerNativeAd(flBanner, adFailureCallback);

            // The trial screen opens when the offer counter is still 0. This reads the value
            // before the increment below, so only a launch that starts at 0 triggers it.
            if (!BillingHelper.isPro()
                    && App.getInstance().getTimeToOffer() == 0) {
                BillingHelper.startTrialActivity(this);
            }



        } else {
            prizeHelperIcon.setVisibility(View.GONE);
            proIcon.setVisibility(View.GONE);
        }
        // The counter goes 0, 1, 2, 3 over successive onCreate calls and stops at 3. At 3, the
        // offer screen opens once for non-pro users. The shown flag is set even for pro users, so
        // the offer is not retried later.
        if(App.getInstance().getTimeToOffer()!=3) {
            App.getInstance().setTimeToOffer(App.getInstance().getTimeToOffer() + 1);
            App.getInstance().saveTimeToOffer();
        }else{
            if(!App.getInstance().isOfferShown()) {
                if (!BillingHelper.isPro())
                startActivity(new Intent(this,OfferActivity.class));
                App.getInstance().setOfferShown(true);
                App.getInstance().saveState();
            }
        }
        rootPresenter = new PurchaseQuery(
                this,
                new PurchaseRepository(new ContextStorage(getApplicationContext(), new Converter<>())),
                new PurchaseClient(getApplicationContext(), new ActivityStorage(this,
                        new Converter<>()))
        );
        rootPresenter.init();
        initPresenter();
        notesRecyclerView = findViewById(R.id.notes_recycler_view);
        searchRecyclerView = findViewById(R.id.search_rv);
        fab = findViewById(R.id.fab);

        bottomAppBar = findViewById(R.id.bottom_app_bar);
        mainLayout = findViewById(R.id.main_ll);
        rubricsLayout = findViewById(R.id.rubrics_ll);
        otherFolderLayout = findViewById(R.id.other_folder_ll);
        favoritesFolderLayout = findViewById(R.id.favorites_folder_ll);
        aboutAppLayout = findViewById(R.id.about_app_ll);
        recyclerFolderLayout = findViewById(R.id.recycler_folder_ll);
        settingsLayout = findViewById(R.id.settings_ll);
        drawer = findViewById(R.id.drawerlayout);
        headerText = findViewById(R.id.header_tv);
        searchEditText = findViewById(R.id.search_et);
        searchHeaderLayout = findViewById(R.id.search_header_iv);
        clearSearchIcon = findViewById(R.id.clear_search_iv);
        clearRecycleLayout = findViewById(R.id.clear_recycle_iv);
        backSearchIcon = findViewById(R.id.back_search_iv);
        searchViewContainer = findViewById(R.id.search_view_container);
        hambIcon = findViewById(R.id.hamb);
        // Starts or reconnects the presenter loader. Its result reaches onLoadFinished, which
        // supplies the presenter that the listeners below call into.
        LoaderManager.getInstance(this).initLoader(102, null, this);
        headerText.setOnClickListener(view1 -> openFolders());
        hambIcon.setOnClickListener(view -> drawer.openMenu(false));

        rubricsLayout.setOnClickListener(view -> {
            openFolders();
            drawer.closeMenu(false);
        });

        // A new note is opened in the current folder, with -1 as the note id.
        fab.setOnClickListener(view -> openNoteScreen(rubricId, -1));

        // Drawer entries switch the filter through showFolder: -1 for the main entry, 3 for the
        // other-folder entry, 2 for favorites and 1 for the recycler entry.
        mainLayout.setOnClickListener(view -> showFolder(-1));

        otherFolderLayout.setOnClickListener(view -> showFolder(3));

        favoritesFolderLayout.setOnClickListener(v -> showFolder(2));

        // The recycler entry applies the interstitial chance here and again inside showFolder, so
        // it gets two draws per click.
        recyclerFolderLayout.setOnClickListener(v -> {
            if (!BillingHelper.isPro()) {
                if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                    Appodeal.initialize(RootActivity.this, AdHelper.appodealKey, Appodeal.INTERSTITIAL, App.getInstance().getPersonalAd());
                }

                if (((new Random().nextInt(10) + 1)) < 3) {
                    Appodeal.show(RootActivity.this, Appodeal.INTERSTITIAL);
                }

            }

            showFolder(1);
        });

        settingsLayout.setOnClickListener(v -> presenter.onSettingsClick());

        searchHeaderLayout.setOnClickListener(v -> presenter.onSearchClick());

        aboutAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment rateUsFragment = RateUsDialog.newInstance();
                drawer.closeMenu(false);
                rateUsFragment.show(getSupportFragmentManager(), "About");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                int first = new Random().nextInt(10) + 1322;
                int second = new Random().nextInt(10) * first;
                int third = new Random().nextInt(10) + second + first;
                int fourth = new Random().nextInt(10) - third + second * first;
                int fifth = new Random().nextInt(10) + (fourth + 1 + third * second);
                int[] arr = new int[]{first, second, third, fourth, fifth, fifth + fourth, first + third};
                Integer tmp;
                for (int i = 0; i < arr.length; i++) {
                    int min = i;
                    for (int j = i; j < arr.length; j++) {
                        if (arr[j] < arr[min]) {
                            min = j;
                        }
                    }
                    tmp = arr[i];
                    arr[i] = arr[min];
                    arr[min] = tmp;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do Nothing
            }

            // Filters the search list on each keystroke. The null check covers typing before
            // showAllNotesList has created the adapter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchAdapter != null) {
                    searchAdapter.filter(s);
                }
                int[] arr = new int[]{1333, 44, 565, 783, 673, 22, 46, 8};
                Integer tmp;
                for (int i = arr.length - 1; i >= 0; i--)
                    for (int j = i-1; j > 0; j--)
                        if (arr[j] > arr[j+1] && j !=j+1) {
                            tmp = arr[j]; arr[j] =arr[j+1]; arr[j+1]=tmp;

                        }

            }
        });

        backSearchIcon.setOnClickListener(v -> presenter.onSearchBackClick());

        // Clearing the text goes through the TextWatcher, so the search list is refiltered with an
        // empty query.
        clearSearchIcon.setOnClickListener(v -> searchEditText.setText(""));

        clearRecycleLayout.setOnClickListener(v -> presenter.onClearRecycleClick());

        showTutorial();

    }

    /**
     * The layout icon is set on the item at index 0. The menu resource has to keep the layout
     * switch item first for this icon to match the item that toggles it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottomappbar_menu, menu);
        MenuItem item = menu.getItem(0);
        updateLayoutIcon(item);
        return true;
    }

    /**
     * The purchase query is released before the activity is torn down, so its callbacks no longer
     * target this activity.
     */
    @Override
    protected void onDestroy() {
        rootPresenter.dispose();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The sort items map to onSortSelected values 0, 2 and 1, which is not the order the
            // items appear in. Keep this mapping in step with the presenter.
            case R.id.app_bar_sort_by_alp:
                presenter.onSortSelected(0);
                break;
            case R.id.app_bar_sort_by_create:
                presenter.onSortSelected(2);
                break;
            case R.id.app_bar_sort_by_change:
                presenter.onSortSelected(1);
                break;

            // updateLayoutIcon reads the stored layout flag, so it runs after the toggle to
            // reflect the new layout.
            case R.id.app_bar_switch_layout:

                presenter.toggleLayout();
                updateLayoutIcon(item);
                break;
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    /**
     * Search never stays open across a pause: the overlay, query and keyboard are reset each time
     * the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeSearch();
    }


    /**
     * Opens the helper screen from the prize icon, which onCreate shows only for non-pro users.
     */
    @OnClick
    public void onPrizeHelperClicked() {
        Intent intent = new Intent(this, ANSaluteActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the purchase flow from the pro icon.
     */
    @OnClick
    public void onProClicked() {
        BillingHelper.startPurchaseActivity(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Lets the presenter run its startup logic, such as showLockScreen, on each resume. This
        // uses the presenter delivered by the loader.
        presenter.onStartup();
        // Pro users lose the upgrade icons and the banner here as well, which covers a purchase
        // made while the activity was in the background.
        if (BillingHelper.isPro()) {
            try {
                proIcon.setVisibility(View.GONE);
                prizeHelperIcon.setVisibility(View.GONE);
                flBanner.setVisibility(View.GONE);
            } catch (Throwable throwable) {

            }
        }

        // The rate dialog appears only when the counter is exactly 3, and then again on each
        // resume while it stays 3.
        if (App.getInstance().getRateDialogCount() == 3) {
            DialogFragment rateUsFragment = RateUsDialog.newInstance();
            rateUsFragment.show(getSupportFragmentManager(), "About");
        }

    }

    /**
     * Persists the current folder so onCreate restores the same filter after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId);
    }

    /**
     * The presenter listens for the confirmation and empties the recycle bin.
     */
    @Override
    public void showClearRecycleDialog() {
        ClearRecycleDialog clearRecycleDialog = ClearRecycleDialog.newInstance();
        clearRecycleDialog.setListener(presenter);
        clearRecycleDialog.show(getSupportFragmentManager(), "Clear recycle");
    }

    /**
     * Opens the password screen as a separate activity, not a dialog.
     */
    @Override
    public void showLockScreen() {
        Intent intent = new Intent(App.getContext(), PasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Clearing the text refilters the search list through the TextWatcher. Focus moves to the FAB
     * so the search field gives up input, and the keyboard is hidden using the field's window
     * token.
     */
    @Override
    public void closeSearch() {

        searchEditText.setText("");
        searchViewContainer.setVisibility(View.GONE);
        fab.requestFocus();
        searchOpen = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

    }

    /**
     * Builds the notes list from scratch: a grid of spanCount columns or a linear list according
     * to the stored flag, a linear search list, the bottom app bar as toolbar, and both adapters.
     * This must run before showNotes or refreshNotes, which use these adapters.
     */
    @Override
    public void showAllNotesList(List<Note> noteList) {
        notes = noteList;

        RecyclerView.LayoutManager layoutManager;

        if (AppSettings.getLayoutIsGrid()) {
            layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);

        } else {
            layoutManager = new LinearLayoutManager(getApplicationContext());
        }

        notesRecyclerView.setLayoutManager(layoutManager);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        setupToolbar(bottomAppBar);

        try {

            noteAdapter = new NoteAdapter(noteList, RootPresenter.getRubricTitles(),
                    getLayoutInflater(), getApplicationContext(), presenter);
            notesRecyclerView.setAdapter(noteAdapter);

            searchAdapter = new SearchAdapter(presenter.getAllNotes(), getLayoutInflater(), presenter);
            searchRecyclerView.setAdapter(searchAdapter);
            headerText.setText(presenter.getTitleForFilter(rubricId));
            // backToRubric from the launch intent becomes the presenter's initial selection mode
            // once the adapters are in place.
            presenter.setSelectionMode(backToRubric);
        } catch (Exception e) {
            StackTraceElement[] stackTraceElement = e.getStackTrace();
            for (StackTraceElement element : stackTraceElement) {

            }

        }
    }


    /**
     * Sends plain text through the system share chooser.
     */
    @Override
    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, "My notepad"));
    }

    /**
     * Swaps the layout manager on the live list and stores the choice, which later
     * showAllNotesList calls and updateLayoutIcon read.
     */
    @Override
    public void setGridLayout(boolean grid) {
        if (grid) {
            notesRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
        } else {
            notesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        }

        AppSettings.setLayoutIsGrid(grid);

    }
}
