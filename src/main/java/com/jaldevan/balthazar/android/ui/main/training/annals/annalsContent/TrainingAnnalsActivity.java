/*
 * Full-screen activity that shows one category's annals as tabbed pages, opened from an explicit
 * intent or a deep link. onCreate reads the category id and exam flag, builds the toolbar, tabs
 * and pager, then asks the presenter to load the category. The presenter drives the view through
 * the IView methods: it fills the pager or shows an error view, toggles the share menu and closes
 * the screen. The pager sends page selections to the presenter by index, and in exam mode the
 * screen stays on.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

public class TrainingAnnalsActivity extends BaseMvpActivity<TrainingAnnalsMvp.ITrainingAnnalsPresenter>
        implements TrainingAnnalsMvp.IView, CurrentFragmentPagerAdapter.OnPageChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys. Whether the category id extra is present decides if readExtras uses the
     * extras or the deep link data.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity.categoryId";
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity.isExam";

    @BindView(R.id.training_annals_title_textview)
    TextView toolbarTitleTextView;

    @BindView(R.id.training_annals_tablayout)
    TabLayout annalsTabLayout;

    @BindView(R.id.training_annals_main_content_viewpager)
    ViewPager contentViewPager;

    @BindView(R.id.training_annals_errorview)
    ErrorView errorView;

    private TrainingAnnalsPagerAdapter pagerAdapter;

    private String categoryId;
    private boolean isExam;

    /**
     * Read by onCreateOptionsMenu. It starts true, so the share menu shows until the presenter
     * hides it.
     */
    private boolean displayToolbarMenu = true;


    /**
     * Only the category's id travels in the intent; the presenter loads the category again from
     * it.
     */
    public static Intent getTrainingAnnalsStartingIntent(Context context, Category category, boolean isExam) {
        Intent intent = new Intent(context, TrainingAnnalsActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, category.id());
        intent.putExtra(IS_EXAM_EXTRA_KEY, isExam);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before the exam check and the adapter are built, since both read isExam,
        // and before loadCategory, which needs categoryId.
        readExtras();

        if(isExam) {
            // Keeps the display awake for the whole activity while an exam is in progress.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_training_annals);
        // Binding has to follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);

        // Passes this activity to AppsFlyer's sendDeepLinkData, which matters when the activity
        // was opened through a deep link.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        setupToolbar();

        pagerAdapter = new TrainingAnnalsPagerAdapter(getSupportFragmentManager(), getApplicationContext(), isExam);
        contentViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        contentViewPager.setOffscreenPageLimit(2);
        // The activity listens to both the adapter's page-change callback, which it ignores, and
        // the ViewPager's own, whose onPageSelected reaches the presenter.
        pagerAdapter.setOnPageChangeListener(this);
        contentViewPager.addOnPageChangeListener(this);

        presenter.loadCategory(categoryId);
    }

    @Override
    protected TrainingAnnalsMvp.ITrainingAnnalsPresenter createPresenter() {
        Context appContext = getApplicationContext();
        return new TrainingAnnalsPresenter(DatasourceFactory.contentDatasource(appContext), DatasourceFactory.ratingDialogManager(appContext), DatasourceFactory.analyticsManager(appContext));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu. displayToolbarMenu and hideToolbarMenu flip the flag and
        // invalidate the menu so that this method runs again.
        if(displayToolbarMenu){
            getMenuInflater().inflate(R.menu.menu_annals, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share action is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.common_share_action) {
            presenter.onShareButtonClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Explicit launches carry the id extra. Otherwise the id is taken from the intent's data
        // URI, and exam mode is always off.
        if(intent.hasExtra(CATEGORY_ID_EXTRA_KEY)) {
            categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
            isExam = intent.getBooleanExtra(IS_EXAM_EXTRA_KEY, false);
        } else {
            Uri uri = intent.getData();
            categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), uri);
            isExam = false;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.training_annals_toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is turned off because setToolbarTitle writes the title into
        // toolbarTitleTextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // Close clicks go to the presenter rather than finishing directly; finishScreen is the
        // view method that ends the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseToolbarButtonClicked();
            }
        });

        // The tabs follow the pager, and their labels come from the adapter's page titles.
        annalsTabLayout.setupWithViewPager(contentViewPager);

    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void fillViewPager(List<TrainingAnnalsPagerItem> content) {
        // Makes the tabs and pager visible again in case hideContentView hid them earlier.
        annalsTabLayout.setVisibility(View.VISIBLE);
        contentViewPager.setVisibility(View.VISIBLE);

        pagerAdapter.setItemList(content);

        // Filling the pager fires no selection event for the first page, so index 0 is reported to
        // the presenter directly; an empty list reports nothing.
        if(content != null && content.size() > 0) {
            presenter.onPageSelected(0);
        }
    }

    @Override
    public void hideContentView() {
        annalsTabLayout.setVisibility(View.GONE);
        contentViewPager.setVisibility(View.GONE);
    }

    @Override
    public void displayErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.training_annals_annalsContentScreen_noContentError_title));
        errorView.setErrorText(getString(R.string.training_annals_annalsContentScreen_noContentError_detailText));
        // No button listener is set, so the no-content error offers no action.
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void displayToolbarMenu() {
        displayToolbarMenu = true;
        invalidateOptionsMenu();
    }

    @Override
    public void hideToolbarMenu() {
        displayToolbarMenu = false;
        invalidateOptionsMenu();
    }

    @Override
    public void finishScreen() {
        finish();
    }

    /**
     * The adapter-level page callback is unused; selection arrives through the ViewPager's
     * onPageSelected.
     */
    @Override
    public void onPageChanged(int position, Fragment selectedFragment) {
        // ignore
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //ignore
    }

    @Override
    public void onPageSelected(int position) {
        presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //ignore
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }
}
