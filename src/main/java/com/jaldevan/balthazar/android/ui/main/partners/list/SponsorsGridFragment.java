/*
 * Shows sponsors in a grid on a main-screen page, in one of two modes chosen from the arguments.
 * In category mode the presenter is asked to load data; in domain mode it is handed a domain and
 * its sponsor list taken from the arguments. The presenter then drives the screen through the view
 * callbacks, and each display method fades in its own view (progress bar, grid or error view) and
 * fades out the other two. Selecting a sponsor opens a details pager, and on tablets the first
 * domain sponsor is opened at once. The three view fields are bound in onCreateView and cleared in
 * onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsPagerActivity;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorsGridFragment extends AbstractMainFragment<PartnersListMvp.IPresenter> implements PartnersListMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Argument keys: onCreate checks the category key first, and only when it is absent does the
     * domain key select domain mode, with the sponsors key read alongside it.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "category_id_extra_key";
    private static final String DOMAIN_EXTRA_KEY = "domain_extra_key";
    private static final String SPONSORS_FOR_DOMAIN_EXTRA_KEY = "sponsors_extra_key";

    @BindView(R.id.list_errorview)
    protected ErrorView errorView;
    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.list_progressbar)
    View progressBar;
    private Unbinder unbinder;

    private SponsorsGridAdapter adapter;

    private String categoryId;
    private Domain domainFilter;
    private List<SponsorWithMedias> sponsorsForDomainFilter;
    /**
     * True in category mode and false in domain mode; only in category mode may setUserVisibleHint
     * show the more-menu icon.
     */
    private boolean modeUserWishedDomains;

    /**
     * Looked up by id in the inflated layout and non-null only when that layout contains this
     * view, which is how onViewCreated decides isTablet.
     */
    private ConstraintLayout tabletConstraintLayout;
    private boolean isTablet;
    /**
     * Starts false in onCreate and is read only by setUserVisibleHint to choose the more-menu icon
     * state.
     */
    private boolean hasMoreDomainsButton;
    private boolean isVisible;

    private ShowcaseView showcaseView;

    /**
     * Category-mode factory: it stores only the category id, so onCreate sets
     * modeUserWishedDomains to true and onViewCreated calls loadData.
     */
    public static SponsorsGridFragment newInstance(Category category) {

        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());

        SponsorsGridFragment fragment = new SponsorsGridFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Domain-mode factory; the raw ArrayList cast requires the passed list to be an ArrayList at
     * runtime, otherwise the cast throws ClassCastException.
     */
    public static SponsorsGridFragment newInstance(Domain domain, List<SponsorWithMedias> sponsorsForDomain) {

        Bundle args = new Bundle();
        args.putParcelable(DOMAIN_EXTRA_KEY, domain);
        args.putParcelableArrayList(SPONSORS_FOR_DOMAIN_EXTRA_KEY, (ArrayList) sponsorsForDomain);

        SponsorsGridFragment fragment = new SponsorsGridFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With neither key present, categoryId and domainFilter both stay null, so onViewCreated
        // takes the domain branch with null arguments.
        Bundle args = getArguments();
        if (args != null && args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
            modeUserWishedDomains = true;
        } else if (args != null && args.containsKey(DOMAIN_EXTRA_KEY)) {
            modeUserWishedDomains = false;
            domainFilter = args.getParcelable(DOMAIN_EXTRA_KEY);
            sponsorsForDomainFilter = args.getParcelableArrayList(SPONSORS_FOR_DOMAIN_EXTRA_KEY);
        }

        hasMoreDomainsButton = false;
        // Without this call the fragment does not receive onOptionsItemSelected for the more
        // action.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (com.jaldevan.balthazar.android.R.id.action_more == item.getItemId()) {
            presenter.onMenuMoreClicked();
        }
        // Returns true for every item, so the click counts as handled even when it is not the more
        // action.
        return true;
    }

    @Override
    public void onPageVisible(int position, boolean isRefresh) {

        // The listener can be null while the fragment is not attached, so the icon call is skipped
        // then.
        if (activityListener != null) {
            activityListener.setupSearchIcon(false);
        }
    }

    /**
     * Setup the menu display according to the fragment visibility and mode
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (activityListener != null) {
            // The search icon is hidden in both branches; only a visible fragment in category mode
            // passes hasMoreDomainsButton on to the more icon.
            if (isVisible && modeUserWishedDomains) {
                activityListener.setupSearchIcon(false);
                activityListener.setupMoreMenuIcon(hasMoreDomainsButton);
            } else {
                activityListener.setupSearchIcon(false);
                activityListener.setupMoreMenuIcon(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These calls must come before unbind, because unbind sets recyclerView to null.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        // After this the view fields are null; the fade-out listeners test them for null because
        // an animation can end after the view is destroyed.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Hides the showcase overlay on detach so it does not stay on screen after the fragment
        // leaves.
        if (showcaseView != null) {
            showcaseView.hide();
            showcaseView = null;
        }

    }

    @Override
    protected PartnersListMvp.IPresenter createPresenter() {
        Context context = getContext();
        // Shared preferences get the application context rather than the fragment's context.
        return new PartnersListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context.getApplicationContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_list_with_domains, container, false);

        tabletConstraintLayout = rootView.findViewById(com.jaldevan.balthazar.android.R.id.constraintlayout);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid's span count uses TabletUtils instead, so these two tablet checks are
        // independent.
        isTablet = (tabletConstraintLayout != null);

        // The adapter must exist before loading starts, because setSponsorsListForDomain calls
        // adapter.setItemList.
        setupVerticallRecyclerView();

        // In domain mode this passes null.
        presenter.setCategoryId(categoryId);
        if (categoryId != null) {    // User wanted to see sponsors from a specific category
            presenter.loadData();
        } else {
            presenter.loadSponsorsForDomain(domainFilter, sponsorsForDomainFilter);
        }
    }

    private void setupVerticallRecyclerView() {
        // Tablets get 4 columns and phones 2; for example, 10 sponsors fill 3 rows on a tablet and
        // 5 on a phone.
        int spanCount = TabletUtils.isTablet(getActivity()) ? 4 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SponsorsGridAdapter(presenter, TabletUtils.isTablet(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void launchPartnerDetailsScreen(Sponsor selectedSponsor, int itemIndex) {
        // Marks the tapped cell as selected in the grid before the details pager opens.
        adapter.setSelectedPosition(itemIndex);

        List<Sponsor> sponsorsForDomainList = new ArrayList<Sponsor>();
        // Domain mode passes sponsorsForDomainFilter, where the null check on selectedSponsor
        // either adds every sponsor or none; category mode passes only the selected sponsor.
        if (sponsorsForDomainFilter != null) {
            for (SponsorWithMedias sponsor : sponsorsForDomainFilter) {
                if (selectedSponsor != null) {
                    sponsorsForDomainList.add(sponsor.sponsor());
                }
            }
        } else if (selectedSponsor != null) {
            sponsorsForDomainList.add(selectedSponsor);
            // The pager receives a one-item list, so the index is reset to 0 to point at that
            // item.
            itemIndex = 0;
        }
        // In category mode domainFilter is null here unless setSponsorsListForDomain has already
        // stored a domain.
        PartnersDetailsPagerActivity.start(getContext(), domainFilter, sponsorsForDomainList, itemIndex);
    }

    @Override
    public void displayContentList() {

        // The listener is cleared before cancel, because cancel ends the animation and a pending
        // hide listener would otherwise set the list INVISIBLE; the list then fades in only if it
        // is not already fully shown.
        recyclerView.animate().setListener(null).cancel();
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                //The animator will not work in this case, because the view is not even visible yet
                //lets show the view to be able to animate it.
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
        // Unlike the list, the bar restarts from alpha 0 even when it was partly faded; for
        // example, alpha 0.5 jumps to 0 and then fades up to 1.
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {

        // Fills the error view with the no-result icon, title and text before it fades in.
        errorView.setErrorIcon(com.jaldevan.balthazar.android.R.drawable.sad);
        errorView.setErrorTitle(com.jaldevan.balthazar.android.R.string.sponsorsListScreen_noResult_title_text);
        errorView.setErrorText(com.jaldevan.balthazar.android.R.string.sponsorsListScreen_noResult_description_text);
        errorView.setErrorButtonListener(null, null);

        AnimateUtils.showFadeIn(errorView);

        hideContentList();
        hideProgressBar();
    }

    private void hideContentList() {

        // Only a visible list is faded out; at the end it becomes INVISIBLE, so it keeps its
        // layout space.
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

    private void hideProgressBar() {

        // Same fade-out pattern as hideContentList: cancel the old animation, fade to 0, then set
        // INVISIBLE.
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

    private void hideErrorView() {

        // Same fade-out pattern, applied to the error view.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();

            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void openProfilingScreen() {

        // Starts the login activity with the intent for editing the profile.
        Intent intent = LoginActivity.getEditProfilingStartingIntent(getContext());
        startActivity(intent);
    }

    @Override
    public void openMoreDomainsScreen() {
    }

    @Override
    public void setSponsorsListForDomain(List<Object> itemList, Domain domain) {
        // Storing the domain here means later launchPartnerDetailsScreen calls pass it to the
        // details pager.
        domainFilter = domain;
        adapter.setItemList(itemList);

        // On tablets this can open the first sponsor's details and reshape the layout straight
        // away.
        if (isTablet) {
            tabletSetSponsorListForDomain(itemList);
        }

        getActivity().setTitle(domain.getDisplayName());

        // The parent's layout-params class depends on which layout was inflated, so the top margin
        // is set to 0 for either type.
        if (recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams recyclerViewParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewParams.topMargin = 0;
            recyclerView.setLayoutParams(recyclerViewParams);
        } else if (recyclerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams recyclerViewParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewParams.topMargin = 0;
            recyclerView.setLayoutParams(recyclerViewParams);
        }
    }

    private void tabletSelectFirstItemForUserWishedDomains(List<Object> itemList) {

        // This looks at index 1 and never at index 0, so a list of 0 or 1 items opens nothing; for
        // example, with three items the second is opened at position 1.
        if (itemList.size() > 1) {
            Object firstItem = itemList.get(1);

            if (firstItem instanceof SponsorWithLogo) {
                launchPartnerDetailsScreen(((SponsorWithLogo) firstItem).sponsor(), 1);
            }
        }
    }

    private void tabletSetSponsorListForDomain(List<Object> itemList) {

        if (isTablet) {
            if (!itemList.isEmpty()) {
                // Details open only when item 0 is a SponsorWithLogo, but a one-item list still
                // gets the layout change whatever its type.
                Object firstItem = itemList.get(0);

                if (firstItem instanceof SponsorWithLogo) {
                    launchPartnerDetailsScreen(((SponsorWithLogo) firstItem).sponsor(), 0);
                }

                if (itemList.size() == 1) { // Single sponsor: the details container is stretched between the guidelines
                    UIUtils.changedLeftAndRightConstraints(tabletConstraintLayout,
                            com.jaldevan.balthazar.android.R.id.fragment_container,
                            com.jaldevan.balthazar.android.R.id.guideline_02,
                            com.jaldevan.balthazar.android.R.id.guideline_08);
                    recyclerView.setVisibility(View.GONE);  // if there are less than 2 items so list should be hidden
                }
            }
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // Hands the error button click to the presenter.
        presenter.onErrorButtonClicked();
    }

    @Override
    public void onDomainTagClicked(Domain domain, int domainIndex) {
    }
}
