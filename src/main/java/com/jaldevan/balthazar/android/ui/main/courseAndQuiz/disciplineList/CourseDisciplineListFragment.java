/*
 * Shows the disciplines of one category as a grid grouped into sections, with a stats card and an
 * ad card in the header, as the view side of the discipline-list presenter. newInstance stores the
 * category id and title, and onCreate reads them back. Each onResume asks the presenter to load
 * that id and each onPause releases its subscriptions. The presenter then switches between list,
 * progress bar and error view, which fade in and out, and a stats event received while started
 * makes it reload stats.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail.DisciplineActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDisciplineListFragment extends AbstractMainFragment<CourseDisciplineListMvp.IPresenter> implements CourseDisciplineListMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Holds the view bindings made in onCreateView; onDestroyView releases them and nulls this
     * field, so bound views are only usable between those two calls.
     */
    private Unbinder unbinder;

    // Argument keys
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.disciplineList.CourseDisciplineListFragment.categoryId";
    private static final String CATEGORY_TITLE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.disciplineList.CourseDisciplineListFragment.categoryTitle";
    /**
     * Read from the arguments in onCreate; only the id is checked there, while the title is passed
     * on to the discipline screen as it is and may be null.
     */
    private String categoryId;
    private String categoryTitle;

    /**
     * Created anew in each setUpRecyclerView call, so once per view creation, and refilled by
     * every setDisciplineList call.
     */
    private SectionedRecyclerViewAdapter adapter;

    /**
     * A discipline card takes one grid column and a section header the whole row, so a phone row
     * holds two cards and a tablet row five.
     */
    private static final int PHONE_SPAN_COUNT = 2;
    private static final int TABLET_SPAN_COUNT = 5;

    // Interface variables
    private boolean isTablet;
    /**
     * Set in onAttach only when the parent fragment implements the listener; otherwise it stays
     * null and the error view calls only affect this fragment's own views.
     */
    private CourseDisciplineListFragmentListener mListener;

    // Views
    @BindView(R.id.course_discipline_list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.course_discipline_list_errorview)
    ErrorView errorView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    View progressBar;
    @BindView(R.id.header_pub)
    ViewGroup headerAppUnique;
    @BindView(R.id.header_stats)
    ViewGroup headerStats;

    @BindView(R.id.card_stats)
    ThreeValuesStatsLayout cardStats;

    // region Fragment initialization

    public static CourseDisciplineListFragment newInstance(Category category) {

        // Putting the id and title in the arguments bundle lets them survive the system recreating
        // the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        arguments.putString(CATEGORY_TITLE_EXTRA_KEY, category.title());
        CourseDisciplineListFragment fragment = new CourseDisciplineListFragment();
        fragment.setArguments(arguments);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Fails fast when no id was supplied, for example when the fragment was built with the
        // plain constructor instead of newInstance.
        if (arguments == null || !arguments.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        categoryId = arguments.getString(CATEGORY_ID_EXTRA_KEY);
        categoryTitle = arguments.getString(CATEGORY_TITLE_EXTRA_KEY);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.resetSharingCardCount();
        }

        // Unbinding nulls every bound view field; pending fade animations therefore check their
        // view for null before touching it.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected CourseDisciplineListMvp.IPresenter createPresenter(){
        Context context = getContext();
        // Every data source comes from DatasourceFactory for the current context, plus the
        // screenshot-mode flag from the application.
        return new CourseDisciplineListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.adsManager(context),
                SharedPreferencesUtils.getInstance(getContext()),
                DatasourceFactory.getNetworkManager(getContext()),
                DatasourceFactory.loginDatasource(getContext()),
                DatasourceFactory.statsManager(getContext()),
                BaseApplication.isScreenshotMode(getContext()));
    }
    // endregion

    // region View Lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_course_discipline_list, container, false);
        // Binds the annotated view fields and click handlers to the inflated layout; the returned
        // unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before setUpRecyclerView, which reads it to choose the column count;
        // displayErrorView reads it later too.
        isTablet = TabletUtils.isTablet(getActivity());

        setUpRecyclerView();
        setUpErrorView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // activityListener comes from the base class; when present, this screen asks it to show
        // the search icon and whatever displayMoreIcon returns.
        if (activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(displayMoreIcon());
        }

        if (getParentFragment() instanceof CourseDisciplineListFragmentListener) {
            mListener = (CourseDisciplineListFragmentListener) getParentFragment();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means stats events are only delivered while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // endregion

    private void setUpRecyclerView() {
        adapter = new SectionedRecyclerViewAdapter();

        // The lookup below captures spanCount, so headers always span exactly the column count
        // chosen here.
        int spanCount = isTablet ? TABLET_SPAN_COUNT : PHONE_SPAN_COUNT;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers (view type 0) take the full row width
                if (adapter.getSectionItemViewType(position) == 0) {
                    return spanCount;
                }

                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setUpErrorView() {
        errorView.setErrorIcon(R.drawable.sad);
        errorView.setErrorTitle(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_details));
        // The error button carries the profile edit label and its clicks reach
        // onErrorButtonClicked through this fragment.
        errorView.setErrorButtonListener(getString(R.string.profileUserScreen_profiling_infos_edit_button_text), this);
    }

    @Override
    public boolean hasDisplayedData(){
        // Counts every adapter position, section headers included, so a list holding only headers
        // still counts as displayed data.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void launchProfilingScreen() {

        // Clears the first-synchronization state before starting the home screen as a new
        // navigation.
        DatasourceFactory.loginDatasource(getContext()).invalidateFirstSynchronization();

        Intent intent = MainActivity.getHomeStartingIntentAsNewNavigation(getContext());
        startActivity(intent);

    }

    @Override
    public void displayStats(int nbQuestionsAnswered, int nbContentAccessed) {
        // Each setter gets the card's current value along with the new one; answered questions
        // fill the first slot as a percent, content accessed the third as an integer, and the
        // second slot is left as it is.
        cardStats.setValue1Percent(cardStats.getCurrentValue1(), nbQuestionsAnswered);
        cardStats.setValue3Int(cardStats.getCurrentValue3(), nbContentAccessed);
    }

    @OnClick(R.id.card_stats)
    public void onStatsCardClicked() {
        presenter.onStatsCardClicked();
    }

    @OnClick(R.id.card_pub)
    public void onAdCardClicked() {
        presenter.onAdCardClicked();
    }

    @Override
    public void openCatalogScreen(Category category) {
        FragmentActivity activity = getActivity();
        // Only a host implementing IMainActivity can swap in the catalog; under any other host the
        // click does nothing.
        if (activity instanceof IMainActivity) {
            ApplicationCatalogFragment fragment = ApplicationCatalogFragment.newInstance(category);
            ((IMainActivity) activity).replaceContentFragment(fragment, true);
        }
    }

    @Override
    public void showStats() {
        cardStats.setVisibility(View.VISIBLE);
        headerStats.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAdCard() {
        headerAppUnique.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStats() {
        headerStats.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideAdCard() {
        headerAppUnique.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatsUpdated(StatsUpdatedEvent event) {
        // Delivered on the main thread; ignored while no presenter exists.
        if (presenter != null) {
            presenter.loadStats();
        }
    }

    @Override
    public void setDisciplineList(List<CourseDisciplineListItem> listItems) {

        // Every section is rebuilt from scratch on each call.
        adapter.removeAllSections();

        CourseDisciplineListItem currentSuperDisciplineItem = null;
        // LinkedHashMap keeps headers in the order they appear in the list, and that order becomes
        // the section order.
        Map<CourseDisciplineListItem, List<CourseDisciplineListItem>> sectionMap = new LinkedHashMap<>();

        //Create the hashmap with the super disciplines and its disciplines
        for (CourseDisciplineListItem listItem : listItems) {
            // An item whose category is not a DISCIPLINE opens a new section and the disciplines
            // after it join that section. Example: [A, d1, d2, B, d3] gives A→[d1, d2] and B→[d3].
            // The list must start with a header: a leading discipline looks up the null key, finds
            // no list, and add throws. Keys use AutoValue equality, so a second equal header
            // replaces the first one's list with a new empty list.
            if (listItem.category().contentType() != ContentType.DISCIPLINE) {
                currentSuperDisciplineItem = listItem;
                sectionMap.put(currentSuperDisciplineItem, new ArrayList<>());
            } else {
                List<CourseDisciplineListItem> currentDisciplineList = sectionMap.get(currentSuperDisciplineItem);
                currentDisciplineList.add(listItem);
            }
        }

        //Add each super discipline section in the recyclerview
        for (Map.Entry<CourseDisciplineListItem, List<CourseDisciplineListItem>> entry : sectionMap.entrySet()) {
            // A header with no disciplines still gets its own section.
            adapter.addSection(new ExpandableSuperDisciplineSection(entry.getKey(), entry.getValue(), adapter, presenter));
        }

        adapter.notifyDataSetChanged();
    }




    @Override
    public void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack) {
        // Dropped silently when no activity listener is attached.
        if (activityListener != null) {
            activityListener.replaceContentFragment(fragment, addToBackStack);
        }
    }

    @Override
    public void displayDisciplineContent(CourseDisciplineListItem courseDisciplineListItem) {

        // The category title from the arguments goes along with the item; it is null if that
        // argument was missing.
        Intent intent = DisciplineActivity.getStartingIntent(getContext(), courseDisciplineListItem, categoryTitle);
        startActivity(intent);

    }

    @Override
    public void displayContentList() {
        // Cancelling and clearing the listener first stops a running hideContentList fade from
        // setting the list INVISIBLE after this call has shown it.
        recyclerView.animate().setListener(null).cancel();

        // A hidden list is made transparent and then faded in. A visible list caught mid-fade
        // fades up from its current alpha: at 0.4 it animates from 0.4 to 1 with no reset.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.animate().alpha(1f).setListener(null);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {

        progressBar.animate().setListener(null).cancel();

        // Unlike the list, a progress bar that is visible but partly faded is restarted from alpha
        // 0.
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        hideContentList();
        hideProgressBar();

        // Phones show this fragment's own error view and collapse the stats header; tablets hand
        // the empty state to the parent, and nothing appears when no parent listener exists.
        if (!isTablet) {
            errorView.setVisibility(View.VISIBLE);
            hideCardStats();
        } else {
            if (mListener != null) {
                mListener.displayEmptyErrorView();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with loadData in onResume: subscriptions stop while paused and the data is loaded
        // again on every resume.
        presenter.releaseSubscription();
        presenter.releaseSubscriptionStats();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Still null when the id argument was present but held null, in which case nothing is
        // loaded.
        if (categoryId != null){
            presenter.loadData(categoryId);
        }
    }

    private void hideContentList() {
        // Only a visible list is faded out; the end listener then sets INVISIBLE, checking for
        // null because the view may have been unbound by then.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();

            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility((View.INVISIBLE));
                    }
                }
            });
        }
    }

    private void hideProgressBar() {
        // Same fade-out as hideContentList, applied to the progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();

            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) {
                        progressBar.setVisibility((View.INVISIBLE));
                    }
                }
            });
        }
    }

    private void hideErrorView() {
        // Hides both the local error view and, through the parent listener, the tablet one,
        // because either may be showing.
        errorView.setVisibility(View.INVISIBLE);

        if (mListener != null) {
            mListener.hideEmptyErrorView();
        }
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    private void hideCardStats() {
        // GONE takes the stats header out of the layout, while hideStats uses INVISIBLE and keeps
        // its space.
        headerStats.setVisibility(View.GONE);
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

    /**
     * From here to the end of the class the IView callbacks, apart from launchStatsPage, do
     * nothing on this screen. Presenter calls to them have no effect here.
     */
    @Override
    public void showRGPDDialog() {
        // Do nothing, not used in this screen
    }

    @Override
    public void launchStatsPage() {
        // Only a MainActivity host opens the stats screen; any other host ignores the request.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).launchStatsScreen();
        }
    }

    @Override
    public void launchQuizOfTheDay() {
        // Do nothing
    }

    @Override
    public void onDaysStudiedRetrieved(Pair<Integer, Integer> streakData) {
    }

    @Override
    public void launchDeeplink(String deepLink) {
    }

    @Override
    public void setDisciplineListWithSharingCard(List<CourseDisciplineListItem> listItems) {
        //Nothing
    }

    @Override
    public void setDisciplineListWithMissingContent(List<CourseDisciplineListItem> listItems) {
        //Nothing
    }

    @Override
    public void launchAdClick(NativeCustomTemplateAd nativeCustomTemplateAd) {
        //Nothing
    }

    @Override
    public void hideAdClickedProgress() {
        //Nothing
    }

    @Override
    public void openDirectlyChapterQuiz(CourseDisciplineListItem courseDisciplineListItem) {
        //Nothing
    }

    @Override
    public void displayAutoPromoAd(NativeCustomTemplateAd customTemplateAd) {
        //Nothing
    }

    // region interactions interface

    /**
     * Implemented by the parent fragment to be notified of interactions
     * happening in this fragment.
     */
    public interface CourseDisciplineListFragmentListener {

        /**
         * Called whenever this fragment hides its error state, so the parent can hide its own
         * empty view as well.
         */
        void hideEmptyErrorView();

        /**
         * Called on tablets in place of showing the local error view.
         */
        void displayEmptyErrorView();

        void onDisciplineItemClicked(CourseDisciplineListItem item);
    }

    // endregion

}
