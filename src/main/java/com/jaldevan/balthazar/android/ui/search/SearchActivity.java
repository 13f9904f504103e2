/*
 * Search screen that turns query text into presenter searches and shows the results in a grid.
 * Queries arrive from a launching or new ACTION_SEARCH intent, from submitting in the SearchView,
 * and from each text change; all of them go to presenter.search. The presenter answers through the
 * view callbacks: onSearchDataRetrieved replaces the adapter's list, and the display methods fade
 * in one of three panels (list, progress bar, error view) while fading out the other two. Item
 * taps reach the presenter through the adapter's view holders, and it calls back the start methods
 * to open the matching screen.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.LocalNotificationActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.events.details.EventActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchMvp.IPresenter> implements SearchMvp.IView, SearchView.OnQueryTextListener {

    /**
     * Created in setUpRecyclerView with the presenter, so item clicks go straight to the
     * presenter.
     */
    private SearchAdapter adapter;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.content_list)
    RecyclerView recyclerView;

    @BindView(R.id.list_progress_bar)
    View progressBar;

    @BindView(R.id.list_error_view_container)
    View errorViewContainer;

    @BindView(R.id.list_error_view)
    ErrorView errorView;

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Views are bound before any setup step, because each setup step reads bound fields, and
     * setUpSearchView already issues a search if the launching intent asked for one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setUpToolbar();
        setUpSearchView();
        setUpRecyclerView();
    }

    @Override
    protected SearchMvp.IPresenter createPresenter() {
        return new SearchPresenter(DatasourceFactory.contentDatasource(this),
                DatasourceFactory.loginDatasource(this),
                DatasourceFactory.analyticsManager(this),
                SharedPreferencesUtils.getInstance(this));
    }

    /**
     * The grid's column count and the width of each position both come from the adapter, so rows
     * can span different numbers of columns.
     */
    private void setUpRecyclerView(){
        adapter = new SearchAdapter(presenter, TabletUtils.isTablet(this));
        GridLayoutManager lm = new GridLayoutManager(this, adapter.getSpanCount());
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow just closes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Links the view to this activity's searchable configuration and keeps the field expanded,
     * then handles a search that may have started this activity.
     */
    private void setUpSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        search(getIntent());
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    /**
     * Stores the new intent so later getIntent calls see it, then runs its query if it is a
     * search.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        search(intent);
    }

    @Override
    public void startCourseActivity(String courseId) {
        CourseActivity.startWithCourseId(this, courseId);
    }

    @Override
    public void startQuizActivity(String quizId) {
        QuizActivity.startWithQuizId(this, quizId);
    }

    @Override
    public void startCategoryActivity(ContentType contentType) {
        LocalNotificationActivity.start(this, contentType);
    }

    @Override
    public void startSponsorActivity(String sponsorId) {

    }

    @Override
    public void startEventActivity(String eventId) {
        EventActivity.start(this, eventId);
    }

    /**
     * Pausing and resuming are forwarded so the presenter can follow the activity's lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * Any other action is ignored. The query is copied into the field without submitting it, and
     * the presenter is called directly instead.
     */
    private void search(@NonNull Intent intent){
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            presenter.search(query);
        }
    }

    /**
     * Cancelling first and dropping the listener stops a running fade-out from setting INVISIBLE
     * after this fade-in. A hidden or partly faded list restarts from alpha 0; for example, a list
     * caught at alpha 0.4 mid-fade-out jumps to 0 and fades up to 1, while a list already fully
     * shown is left as it is.
     */
    @Override
    public void displayContentList() {
        recyclerView.animate().setListener(null).cancel();
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1.0f) {
            recyclerView.setAlpha(0.f);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    /**
     * Same fade-in rule as the list, then the list and error panels are hidden so only the spinner
     * shows.
     */
    @Override
    public void displayProgressBar() {
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1.0f) {
            progressBar.setAlpha(0.f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    /**
     * Shows whatever the error view was last configured with; the two methods below set its
     * content first.
     */
    @Override
    public void displayErrorView() {
        errorViewContainer.animate().setListener(null).cancel();
        if (errorViewContainer.getVisibility() != View.VISIBLE || errorViewContainer.getAlpha() < 1.0f) {
            errorViewContainer.setAlpha(0.f);
            errorViewContainer.setVisibility(View.VISIBLE);
            errorViewContainer.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }


    /**
     * Empty results and failures share one error view, and each call sets every field so none of
     * the other state's text, colours or icon remains.
     */
    @Override
    public void displayEmptyResultView() {
        errorView.setErrorTitle(R.string.searchScreen_emptyView_title);
        errorView.setErrorTitleColorRes(R.color.colorGreyDark);
        errorView.setErrorText(R.string.searchScreen_emptyView_description);
        errorView.setErrorTextColorRes(R.color.colorGrey);
        errorView.setErrorIcon(R.drawable.ic_search_white_36dp);
        errorView.setErrorIconColorRes(R.color.colorGreen);
        displayErrorView();
    }

    @Override
    public void displayErrorResultView() {
        errorView.setErrorTitle(R.string.common_errorView_title_text);
        errorView.setErrorTitleColorRes(R.color.colorGreyDark);
        errorView.setErrorText(R.string.common_noInternet_text);
        errorView.setErrorTextColorRes(R.color.colorGrey);
        errorView.setErrorIcon(R.drawable.img_error);
        errorView.setErrorIconColorRes(R.color.colorRedError);
        displayErrorView();
    }

    /**
     * The whole list is replaced on each result set, not merged.
     */
    @Override
    public void onSearchDataRetrieved(List<Object> searchList) {
        adapter.setItemList(searchList);
    }

    /**
     * Returning true marks the submit as handled, so the SearchView does not also launch its own
     * search intent.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        presenter.search(query);
        return true;
    }

    /**
     * Every keystroke starts a new search, and any throttling is left to the presenter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        presenter.search(newText);
        return true;
    }

    /**
     * Only a visible list is faded, so a hidden one is left untouched. Visibility changes only
     * when the fade ends, and it becomes INVISIBLE rather than GONE so the layout keeps its space.
     * The null check guards against the field being cleared before the callback runs.
     */
    @Override
    public void hideContentList() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same fade-out pattern as hideContentList, applied to the spinner.
     */
    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same fade-out pattern, applied to the error panel's container.
     */
    private void hideErrorView() {
        if (errorViewContainer.getVisibility() == View.VISIBLE) {
            errorViewContainer.animate().setListener(null).cancel();
            errorViewContainer.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (errorViewContainer != null) {
                        errorViewContainer.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
