/*
 * Shows sponsors either grouped under shuffled domain headers for a category, or as one flat list
 * for a single domain, and opens a sponsor's details when it is tapped. The factory arguments pick
 * the mode in onCreate. onViewCreated then builds the adapters and asks the presenter either to
 * show the loading state or to hand the given domain's sponsors back to setSponsorsListForDomain.
 * The list, progress bar and error view are cross-faded by the display methods. On tablets,
 * detected by a constraint layout in the inflated view, details open in a child fragment beside
 * the list instead of in a pager activity.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.domains.AbstractDomainList;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsPagerActivity;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@Deprecated
public class PartnersListFragment extends AbstractDomainList<PartnersListMvp.IPresenter> implements PartnersListMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Argument keys. onCreate checks the category key first, so it wins if both keys are present.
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

    private PartnersListAdapter adapterVertical;
    private Unbinder unbinder;
    /**
     * Passed to the activity's more-menu icon while this page is visible in category mode.
     * onCreate sets it to false.
     */
    private boolean hasMoreDomainsButton;
    /**
     * Only found in the tablet layout. Its presence is what sets isTablet in onViewCreated.
     */
    private ConstraintLayout tabletConstraintLayout;
    private boolean isTablet;
    private ShowcaseView showcaseView;
    private boolean isVisible;

    private String categoryId;

    /**
     * True only when created from a category. The more-menu icon can be shown only in this mode.
     */
    private boolean modeUserWishedDomains;

    private Domain domainFilter;
    /**
     * Non-null only in domain mode. launchPartnerDetailsScreen checks it before the category map,
     * so it decides which list the details pager receives.
     */
    private List<SponsorWithMedias> sponsorsForDomainFilter;
    /**
     * Map kept from setSponsorListForUserWishedDomains, so a tapped sponsor's siblings in its
     * domain can be passed to the details pager.
     */
    private Map<Domain, List<SponsorWithMedias>> mapSponsorUserWishedDomains;

    public static PartnersListFragment newInstance(Category category) {
        Bundle extras = new Bundle();
        // category.id() is read here, so category must not be null.
        extras.putString(CATEGORY_ID_EXTRA_KEY, category.id());

        PartnersListFragment fragment = new PartnersListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public static PartnersListFragment newInstance(Domain domainFilter, List<SponsorWithLogo> sponsorsForDomainFilter) {
        Bundle extras = new Bundle();
        extras.putParcelable(DOMAIN_EXTRA_KEY, domainFilter);
        // The list is cast to ArrayList to fit the Bundle call, so callers must pass an ArrayList.
        // onCreate reads it back as SponsorWithMedias.
        extras.putParcelableArrayList(SPONSORS_FOR_DOMAIN_EXTRA_KEY, (ArrayList) sponsorsForDomainFilter);

        PartnersListFragment fragment = new PartnersListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
                categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
                modeUserWishedDomains = true;
            } else if (args.containsKey(DOMAIN_EXTRA_KEY)) {
                modeUserWishedDomains = false;
                domainFilter = args.getParcelable(DOMAIN_EXTRA_KEY);
                sponsorsForDomainFilter = args.getParcelableArrayList(SPONSORS_FOR_DOMAIN_EXTRA_KEY);
            }
        }

        hasMoreDomainsButton = false;
        // Required for onOptionsItemSelected to receive the more action from the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (com.jaldevan.balthazar.android.R.id.action_more == item.getItemId()) {
            presenter.onMenuMoreClicked();
        }
        // Returns true for every item, so any selection counts as handled, not only the more
        // action.
        return true;
    }

    @Override
    public void onPageVisible(int pagePosition, boolean isFirstDisplay) {
        if (activityListener != null) {
            activityListener.setupSearchIcon(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;

        if (activityListener != null) {
            // The search icon is switched off in both branches. The more icon appears only while
            // visible in category mode, and then only as hasMoreDomainsButton allows.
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

        // The adapter and layout manager are detached before unbind, because unbind nulls
        // recyclerView.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A showcase still on screen is hidden when the fragment leaves its activity, so it does
        // not linger over the next screen.
        if (showcaseView != null) {
            showcaseView.hide();
            showcaseView = null;
        }
    }

    @Override
    protected PartnersListMvp.IPresenter createPresenter() {
        // getContext() is dereferenced below, so the presenter can only be created while the
        // fragment is attached.
        Context context = getContext();
        return new PartnersListPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context.getApplicationContext())
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = layoutInflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_list_with_domains, container, false);

        tabletConstraintLayout = viewRoot.findViewById(com.jaldevan.balthazar.android.R.id.constraintlayout);

        // Fills the annotated fields. The unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, viewRoot);

        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView has looked up the tablet layout and before the adapter is
        // built, since the adapter takes isTablet.
        isTablet = tabletConstraintLayout != null;

        setupVerticallRecyclerView();
        setupHorizontalRecyclerView(presenter);

        presenter.setCategoryId(categoryId);

        // Category mode only switches the view to its progress state through loadData. Domain mode
        // sends the stored domain and sponsors through the presenter straight back to
        // setSponsorsListForDomain.
        if (categoryId != null) {
            presenter.loadData();
        } else {
            presenter.loadSponsorsForDomain(domainFilter, sponsorsForDomainFilter);
        }
    }

    private void setupVerticallRecyclerView() {
        adapterVertical = new PartnersListAdapter(presenter, isTablet);
        // verticalLayoutManager and verticalScrollListener are inherited from the base class.
        verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 0, 5));
        recyclerView.setAdapter(adapterVertical);
        recyclerView.addOnScrollListener(verticalScrollListener);
    }

    /**
     * These three overrides answer the base class's domain and row lookups by delegating to the
     * vertical adapter.
     */
    @Override
    protected int getDomainPosition(Domain domain) {
        return adapterVertical.getDomainPosition(domain);
    }

    @Override
    protected Object getVerticalAdapterItemAt(int position) {
        return adapterVertical.getItemAt(position);
    }

    @Override
    protected Domain getDomainForItem(int position) {
        return adapterVertical.getDomainForSponsor(position);
    }

    @Override
    public void onDomainTagClicked(Domain domain, int indexPosition) {
        // The presenter routes domain-tag clicks here, and they are forwarded to the base class's
        // domain handling.
        super.onDomainClicked(domain, indexPosition);
    }

    /**
     * Builds one flat row list with each domain followed by its sponsors. For example, the map
     * {X:[s1,s2], Y:[s3]} shuffled to [Y,X] gives [Y, s3, X, s1, s2]. The tab adapter gets the
     * same shuffled order.
     */
    public void setSponsorListForUserWishedDomains(Map<Domain, List<SponsorWithMedias>> mapData) {
        mapSponsorUserWishedDomains = mapData;

        List<Object> listItems = new ArrayList<>();

        List<Domain> listDomains = new ArrayList<>(mapData.keySet());
        // Group order changes on every call because the domains are shuffled.
        Collections.shuffle(listDomains);

        for (Domain domain : listDomains) {
            listItems.add(domain);
            // Every key must map to a non-null list, or this loop throws.
            for (SponsorWithMedias sponsor : mapData.get(domain)) {
                listItems.add(sponsor);
            }
        }

        adapterVertical.setItemList(listItems);
        adapterHorizontalDomains.setItemList(listDomains);

        // -1 means no tab is selected yet, so only the first load selects the first tab and, on
        // tablets, opens the first sponsor.
        if (selectedDomainPosition == -1) {
            adapterHorizontalDomains.setSelectedPosition(0);

            if (isTablet) {
                tabletSelectFirstItemForUserWishedDomains(listItems);
            }
        }
    }

    @Override
    public void launchPartnerDetailsScreen(Sponsor sponsor, int index) {
        // The row is marked selected even when no details screen ends up opening below.
        adapterVertical.setSelectedPosition(index);

        Domain domain = null;
        List<SponsorWithMedias> listSponsorsWithMedias = new ArrayList<>();

        // In domain mode the stored list is used. In category mode the domain is the group that
        // the tapped row belongs to. If the domain or its list is null, nothing opens.
        if (sponsorsForDomainFilter != null) {
            domain = domainFilter;
            listSponsorsWithMedias = sponsorsForDomainFilter;
        } else if (mapSponsorUserWishedDomains != null) {
            domain = adapterVertical.getDomainForSponsor(index);
            listSponsorsWithMedias = mapSponsorUserWishedDomains.get(domain);
        }

        if (listSponsorsWithMedias != null && domain != null) {
            List<Sponsor> listSponsors = new ArrayList<>();
            int selectedIndex = 0;
            // Finds the tapped sponsor by case-insensitive id, defaulting to 0 when there is no
            // match. For example, ids [a, B, c] with a tapped id of b give selectedIndex 1.
            for (int i = 0; i < listSponsorsWithMedias.size(); i++) {
                SponsorWithMedias s = listSponsorsWithMedias.get(i);
                listSponsors.add(s.sponsor());
                if (s.sponsor().id().equalsIgnoreCase(sponsor.id())) {
                    selectedIndex = i;
                }
            }

            // Phones get the whole domain list and the start index for the pager. Tablets show
            // only the tapped sponsor in the side container, and commitAllowingStateLoss avoids an
            // exception if state was already saved.
            if (!TabletUtils.isTablet(getActivity())) {
                PartnersDetailsPagerActivity.start(getContext(), domain, listSponsors, selectedIndex);
            } else {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(com.jaldevan.balthazar.android.R.id.fragment_container, PartnersDetailsFragment.newInstance(sponsor.id(), SponsorFormSourceType.SPONSOR))
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void openMoreDomainsScreen() {
        // Not needed for this fragment
    }

    @Override
    public void displayContentList() {
        // The domain strip background is shown together with the list.
        backgroundRecyclerViewsDomains.setVisibility(View.VISIBLE);

        // Clearing the listener before cancelling stops a pending fade-out from setting the list
        // INVISIBLE after it has been shown again.
        recyclerView.animate().setListener(null).cancel();
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1) {
            // Alpha is reset to 0 only if the list was hidden, so a list caught mid fade-out fades
            // back in from its current alpha.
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
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            // Unlike displayContentList, alpha restarts at 0 even when the bar is partly visible,
            // so it always fades in fully.
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.setErrorIcon(com.jaldevan.balthazar.android.R.drawable.sad);
        errorView.setErrorTitle(com.jaldevan.balthazar.android.R.string.sponsorsListScreen_noResult_title_text);
        errorView.setErrorText(com.jaldevan.balthazar.android.R.string.sponsorsListScreen_noResult_description_text);
        errorView.setErrorButtonListener(null, null);
        AnimateUtils.showFadeIn(errorView);

        hideContentList();
        hideProgressBar();
    }

    private void hideContentList() {
        backgroundRecyclerViewsDomains.setVisibility(View.INVISIBLE);

        // Does nothing if the list is already hidden. The end callback checks for null because
        // onDestroyView may unbind recyclerView before the fade finishes.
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
        // Uses the same fade-then-hide pattern and null check as hideContentList.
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
        // Uses the same fade-then-hide pattern and null check as hideContentList.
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
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    @Override
    public void openProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void setSponsorsListForDomain(List<Object> listItems, Domain domain) {
        // Domain mode has no tabs, so the strip and its background are removed from the layout
        // entirely.
        recyclerViewDomains.setVisibility(View.GONE);
        backgroundRecyclerViewsDomains.setVisibility(View.GONE);

        adapterVertical.setItemList(listItems);

        if (isTablet) {
            tabletSetSponsorListForDomain(listItems);
        }

        // Requires an attached activity. The screen title becomes the domain's display name.
        getActivity().setTitle(domain.getDisplayName());

        // Removes the list's top margin and adds a padding decoration with the arguments 5, 5, for
        // either parent layout type the list can sit in.
        if (recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.topMargin = 0;
            recyclerView.setLayoutParams(params);
            recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5, 5));
        } else if (recyclerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.topMargin = 0;
            recyclerView.setLayoutParams(params);
            recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5, 5));
        }
    }

    public void displayTutorial() {
        if (getActivity() != null) {
            // Points a material-style showcase at the toolbar's more action, with 16sp white text
            // in the asset font. Any exception is logged and swallowed, so the tutorial cannot
            // crash the screen.
            try {
                // Target the "more" menu item
                Target target = new ViewTarget(com.jaldevan.balthazar.android.R.id.action_more, getActivity());

                // Create custom paint
                TextPaint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getString(com.jaldevan.balthazar.android.R.string.fontAvenirBook)));
                textPaint.setColor(Color.WHITE);
                float fontSizeInSp = UIUtils.sp2px(getActivity(), 16);
                textPaint.setTextSize(fontSizeInSp);

                target.getPoint();

                showcaseView = new ShowcaseView.Builder(getActivity())
                        .withMaterialShowcase()
                        .setTarget(target)
                        .setStyle(com.jaldevan.balthazar.android.R.style.CustomShowcaseTheme)
                        .setContentTextPaint(textPaint)
                        .setContentTitlePaint(textPaint)
                        .setContentText(getString(com.jaldevan.balthazar.android.R.string.sponsorsListScreen_action_more_tutorial_text))
                        .build();

                showcaseView.setHideOnTouchOutside(true);
                showcaseView.hideButton();
                showcaseView.show();


                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onShowcaseDisplayed(showcaseView);
                }
            } catch (Exception e) {
                Timber.e(e, "Error when trying to display Showcase View");
            }
        }
    }

    public void showMoreDomainsPlusButton() {
        // Not needed for this view
    }

    private void tabletSelectFirstItemForUserWishedDomains(List<Object> listItems) {
        // Index 1 is used because row 0 of a category list is always a domain header. For example,
        // [X, s1, s2] opens s1 at row 1.
        if (listItems.size() > 1) {
            Object obj = listItems.get(1);
            if (obj instanceof SponsorWithLogo) {
                launchPartnerDetailsScreen(((SponsorWithLogo) obj).sponsor(), 1);
            }
        }
    }

    private void tabletSetSponsorListForDomain(List<Object> listItems) {
        // Domain-mode rows hold only sponsors, so row 0 is the first sponsor.
        if (isTablet && !listItems.isEmpty()) {
            Object obj = listItems.get(0);
            if (obj instanceof SponsorWithLogo) {
                launchPartnerDetailsScreen(((SponsorWithLogo) obj).sponsor(), 0);
            }

            // With a single sponsor, the details container is stretched between the two guidelines
            // and the list is hidden.
            if (listItems.size() == 1) {
                UIUtils.changedLeftAndRightConstraints(tabletConstraintLayout,
                        com.jaldevan.balthazar.android.R.id.fragment_container,
                        com.jaldevan.balthazar.android.R.id.guideline_02,
                        com.jaldevan.balthazar.android.R.id.guideline_08);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
