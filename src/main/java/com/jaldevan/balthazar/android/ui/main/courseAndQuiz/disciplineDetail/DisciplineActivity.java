/*
 * Hosts a single DisciplineFragment in R.id.fragment_container and owns the toolbar around it. It
 * is started either through getStartingIntent with a parcelled discipline item or by a deep link
 * URI, from which a category id, or failing that a discipline name, is read. With a parcelled item
 * the title is known at once, so the toolbar is built in onCreate. On the deep link path the
 * toolbar is built only when the fragment later calls setupToolbarTitle. The activity has no
 * presenter of its own and leaves all loading to the fragment.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListItem;
import com.jaldevan.balthazar.android.ui.search.SearchActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class DisciplineActivity extends BaseMvpActivity implements IToolbarActivity {

    private static final String EXTRA_DISCIPLINE = "EXTRA_DISCIPLINE";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    private boolean isSearchAllowed = true;
    /**
     * Title text for the custom toolbar view. It is set from the parcelled item in onCreate or
     * pushed in by setupToolbarTitle or setupToolbar(String, boolean), and setupToolbar() reads
     * it.
     */
    private String toolbarTitle;

    /**
     * Builds the explicit intent. The item goes in as a Parcelable under EXTRA_DISCIPLINE, which
     * onCreate reads back only when the intent has no data URI; returnLabel is stored under
     * EXTRA_TITLE.
     */
    public static Intent getStartingIntent(Context context, CourseDisciplineListItem disciplineListItem, String returnLabel) {
        Intent startingIntent = new Intent(context, DisciplineActivity.class);
        startingIntent.putExtra(EXTRA_DISCIPLINE, disciplineListItem);
        startingIntent.putExtra(EXTRA_TITLE, returnLabel);
        return startingIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discipline);

        Intent intent = getIntent();
        // A data URI marks a deep link and takes precedence over any extras.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            // The category id is tried first; a null result makes the name-based lookup below the
            // fallback.
            String categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), uri);
            if (categoryId != null) {
                // On recreation the fragment manager restores the existing fragment, so adding one
                // only on first creation avoids stacking a second DisciplineFragment in the
                // container.
                if (savedInstanceState == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, DisciplineFragment.newInstance(categoryId))
                            .commit();
                }
            } else {
                // Passed on even if null; the fragment calls loadDataByName only when the name
                // argument is non-null.
                String disciplineName = IntentUtils.getDisciplineNameFromDeeplinkUri(getApplicationContext(), uri);
                if (savedInstanceState == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, DisciplineFragment.newInstanceByName(disciplineName))
                            .commit();
                }
            }
        } else {
            CourseDisciplineListItem disciplineListItem = getIntent().getParcelableExtra(EXTRA_DISCIPLINE);
            // Without an item or a category the container stays empty, yet the toolbar is still
            // set up below with a null title.
            if (disciplineListItem != null && disciplineListItem.category() != null) {
                this.toolbarTitle = disciplineListItem.category().title();
                if (savedInstanceState == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, DisciplineFragment.newInstance(disciplineListItem))
                            .commit();
                }
            }
            setupToolbar();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu, and with it the search action handled in onOptionsItemSelected, exists only
        // for flavors with search enabled.
        if (FlavorUtils.isSearchEnabled()) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the up arrow) is treated as back. Search opens SearchActivity and still returns
        // false. Anything else goes to the superclass.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            SearchActivity.start(this);
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    /**
     * Called by DisciplineFragment once a title is known. It stores the title and rebuilds the
     * whole toolbar, which is how the deep link path gets its toolbar.
     */
    void setupToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
        setupToolbar();
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.activity_toolbar);
        // Must run before getSupportActionBar, whose result is used without a null check on the
        // next lines.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar so this listener, not the action bar's own up dispatch,
        // handles the navigation icon. supportFinishAfterTransition lets any activity transition
        // play in reverse.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisciplineActivity.this.supportFinishAfterTransition();
            }
        });
        final TextView toolbarTitleTextview = toolbar.findViewById(R.id.activity_toolbar_title);
        toolbarTitleTextview.setText(this.toolbarTitle);
        // With search off no menu item sits on the right, so right padding of the big navigation
        // icon size is added.
        if (!FlavorUtils.isSearchEnabled()) {
            toolbar.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon_big), 0);
        }
    }

    @Override
    public void setupToolbar(String title, boolean allowBackAndSearch) {
        this.toolbarTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ((TextView) findViewById(R.id.activity_toolbar_title_textview)).setText(toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(allowBackAndSearch);
        }
    }

    /**
     * The activity keeps no presenter; DisciplineFragment creates its own.
     */
    @Nullable
    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

}
