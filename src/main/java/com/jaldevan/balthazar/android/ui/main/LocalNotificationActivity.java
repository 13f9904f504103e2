/*
 * Opens a single content screen from a local notification or a deeplink. readExtras works out a
 * ContentType, first from an intent extra and then from the intent's URI. It then asks the content
 * datasource for the first category of that type, and the callback passes the category to
 * displayLocalNotificationFragment, which picks a fragment for the type. If no category or
 * fragment can be found, the activity starts the main screen as a new navigation and finishes.
 * upNavigation records whether the type came from the extra, and back handling uses it to decide
 * whether the main screen must be relaunched first.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.ContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.MySchoolsFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.lang.ref.WeakReference;

/**
 * LocalNotificationActivity is opened when a local notification is clicked.<br>
 * In a view, it displays the corresponding screen according to the content type.
 */
public class LocalNotificationActivity extends BaseMvpActivity implements IMainActivity {

    /**
     * Holds the ContentType's API string, not the enum itself.
     */
    private static final String EXTRA_CONTENT_TYPE = "extra_content_type";

    @BindView(R.id.notifscreen_tablayout)
    TabLayout           screenTabLayout;

    /**
     * Null until readExtras resolves a type; it is never cleared afterwards, so it is non-null
     * whenever the category callback runs.
     */
    private ContentType contentType;
    /**
     * True only when the type came from the intent extra, not from the deeplink URI.
     */
    private boolean     upNavigation;

    /**
     * A null content type leaves the extra out, so readExtras reads a null string and then falls
     * back to the intent's data URI.
     */
    public static void start(Context context, @Nullable ContentType contentType) {
        Intent notifIntent = new Intent(context, LocalNotificationActivity.class);
        if (contentType != null) {
            notifIntent.putExtra(EXTRA_CONTENT_TYPE, contentType.apiValue());
        }
        context.startActivity(notifIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before binding and before readExtras, because the category
        // callback and setupToolbar both look up views in this layout.
        setContentView(R.layout.activity_local_notification);
        ButterKnife.bind(this);

        readExtras();
        setupToolbar();
    }

    private void readExtras() {
        Intent intent = getIntent();

        String contentTypeApiValue = intent.getStringExtra(EXTRA_CONTENT_TYPE);
        contentType = ContentType.fromApiValue(contentTypeApiValue);
        // An UNKNOWN type is turned into null so that the deeplink URI branch below gets a chance.
        if (contentType == ContentType.UNKNOWN) {
            contentType = null;
        }
        else {
            upNavigation = true;
        }

        if (contentType == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // In this branch contentType stays null, so the category lookup below is skipped
                // and only the main screen and the profiling screen are started.
                if (uri.toString().contains(getString(R.string.app_deeplink_profiling_path))) {
                    // If it is a profiling deeplink, launch main activity and send directly to profiling
                    launchMainScreenAsNewNavigation();
                    startActivity(LoginActivity.getEditProfilingStartingIntent(this));
                    finish();
                }
                else {
                    // Search content type from uri
                    contentType = IntentUtils.getContentTypeFromDeeplinkUri(this, uri);
                }
            }
        }

        // For APPLICATION_RATING the store intent is started and the category lookup still runs;
        // the switch in displayLocalNotificationFragment has no case for that type, so when a
        // category arrives it reaches default, relaunches the main screen and finishes.
        if (contentType != null) {
            ContentDatasource datasource = (ContentDatasource) DatasourceFactory.contentDatasource(getApplicationContext());
            datasource.getFirstCategoryForContentType(contentType, new FirstCategoryWithContentTypeCallback(this));
            if (contentType.equals(ContentType.APPLICATION_RATING)) {
                startActivity(IntentUtils.createStoreIntent(this, getPackageName()));
            }
        }
    }

    /**
     * Builds the first fragment from the resolved contentType and the category received. A null
     * category, or a type with no matching case, sends the user to the main screen and finishes
     * this activity, so it never remains with an empty container.
     */
    public void displayLocalNotificationFragment(Category category) {
        if (category != null) {
            String title = category.title();
            // The title is set only when the category has one; otherwise the toolbar keeps
            // whatever title it already shows.
            if (title != null) setToolbarTitle(title);
            BaseMvpFragment firstFragment = null;
            // Only some types use the category itself; PARTNERS, PROFILE, AGENDA and JOB_LIST
            // build their fragment without it.
            switch (contentType) {
                case COURSE_AND_QUIZ:
                    firstFragment = CourseDisciplineListFragment.newInstance(category);
                    break;
                case PARTNERS:
                    firstFragment = MySchoolsFragment.Companion.newInstance();
                    break;
                case PROFILE:
                    firstFragment = UserProfileFragment.newInstance();
                    break;
                case AGENDA:
                    firstFragment = EventsListFragment.newInstance();
                    break;
                case JOB_LIST:
                    firstFragment = JobListFragment.newInstance();
                    break;
                case EXAM:
                    firstFragment = TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.EXAM);
                    break;
                case TESTING:
                    firstFragment = TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.TESTING);
                    break;
                case TRAINING:
                    firstFragment = TrainingFragment.newInstance(category);
                    break;
                case APPLICATION_CATALOG:
                    firstFragment = ApplicationCatalogFragment.newInstance(category);
                    break;
                default:
                    break;
            }

            if (firstFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The first fragment is not added to the back stack, so pressing back on it
                // reaches handleBack's empty-stack branch.
                transaction.replace(R.id.activity_fragment_container, firstFragment);
                transaction.commit();
            }
            else {
                launchMainScreenAsNewNavigation();
                finish();
            }
        }
        else {
            launchMainScreenAsNewNavigation();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is turned off because titles are written into a custom TextView
            // inside the toolbar; see setToolbarTitle.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar's up arrow and the system back button share handleBack, so both behave the
        // same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    /**
     * Pops a fragment if one is on the back stack. Otherwise it leaves the activity, first
     * starting the main screen when the screen was opened from a deeplink (upNavigation false), so
     * the user does not leave the app with nothing behind.
     */
    private void handleBack() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (!upNavigation) {
                launchMainScreenAsNewNavigation();
            }
            finish();
        }
    }

    private void setToolbarTitle(String title) {
        Toolbar customToolbar = (Toolbar) findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        TextView toolbarTextView = (TextView) customToolbar.findViewById(R.id.activity_toolbar_title_textview);
        toolbarTextView.setText(title);
    }

    @Override
    public void setDisplayUpArrow(boolean displayUpArrow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayUpArrow);
        }
    }


    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    public void setupSearchIcon(boolean displaySearchIcon) {
        //This function should not be used for this activity
    }

    @Override
    public void setupMoreMenuIcon(boolean displayMoreIcon) {
        //This function should not be used for this activity
    }

    /**
     * A true resetBackStack pops every back-stack entry before the replacement. When added to the
     * back stack, the entry is named after the fragment's simple class name.
     */
    private void internalReplaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack, boolean resetBackStack) {
        if (resetBackStack) {
            resetFragmentBackStack();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    @NonNull
    private FragmentManager resetFragmentBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE removes all entries. This pop is asynchronous,
        // unlike popBackStackImmediate in handleBack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return fragmentManager;
    }

    /**
     * A null pager hides the tab strip; otherwise the tabs are shown and linked to the pager's
     * pages.
     */
    private void setupTabLayout(ViewPager viewPager) {
        if (viewPager == null) {
            screenTabLayout.setVisibility(View.GONE);
        }
        else {
            screenTabLayout.setVisibility(View.VISIBLE);
            screenTabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * The up arrow is always shown, whatever displayUpArrow says, and the tab layout follows the
     * pager passed in.
     */
    @Override
    public void setupToolbar(String title, boolean displayUpArrow, @Nullable ViewPager viewPager) {
        setToolbarTitle(title);
        setDisplayUpArrow(true);

        setupTabLayout(viewPager);
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack) {
        internalReplaceContentFragment(fragment, addToBackStack, false);
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack, boolean resetBackStack) {
        internalReplaceContentFragment(fragment, addToBackStack, false);
    }

    @Override
    public void displayShareApplicationDialog() {
        CharSequence applicationName = getPackageManager().getApplicationLabel(getApplicationInfo());
        displayShareDialog(SharingType.APPLICATION, null, applicationName.toString());
    }

    @Override
    public void onLogoutButtonClicked() {
        // Do nothing, we don't care about that here
    }

    @Override
    public void retrySynchronization() {
        // Do nothing, we don't care about that here
    }

    @Override
    public void displayAppBarLayout(boolean display) {

    }

    /**
     * Receives the first category for the requested type and passes it to the activity.
     */
    public class FirstCategoryWithContentTypeCallback implements ContentCallback<Category> {

        /**
         * The activity is held weakly; if it has been cleared when the result arrives, the result
         * is dropped.
         */
        private final WeakReference<LocalNotificationActivity> activityWeak;

        public FirstCategoryWithContentTypeCallback(LocalNotificationActivity activity) {
            activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onContentRetrieved(Category category) {
            LocalNotificationActivity activity = activityWeak.get();
            if (activity != null) {
                activity.displayLocalNotificationFragment(category);
            }
        }
    }
}
