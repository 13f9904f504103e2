/*
 * Shows the sponsor domains as a grid, with the user's wished domains ahead of the others. The
 * fragment builds its presenter, binds views with ButterKnife, and on start either asks the
 * presenter to load or, after a partner list was opened from it, redisplays the list it already
 * holds. The presenter calls back setDomainsList and then one of the display methods, which
 * cross-fade among progress bar, list and error view. A tap on a domain comes back through
 * displayPartnersListForDomain, which opens the partner grid activity for that domain.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorsGridActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SponsorDomainsGridFragment extends AbstractMainFragment<SponsorDomainsMvp.IPresenter>
        implements SponsorDomainsMvp.IView, ErrorView.ErrorButtonListener {

    @BindView(R.id.list_errorview)
    protected ErrorView errorView;

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.list_progressbar)
    View progressBar;

    private SponsorsDomainsListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Set once a partner list has been opened; it is not cleared in this class, so every later
     * onStart reuses the cached list instead of reloading.
     */
    private boolean openedDetails;


    /// FACTORIES ////////////


    public static SponsorDomainsGridFragment newInstance() {

        Bundle args = new Bundle();
        SponsorDomainsGridFragment fragment = new SponsorDomainsGridFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /// LIFECYCLE METHODS ////////////


    @Override
    protected SponsorDomainsMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter receives the content, login and analytics sources from the fragment's
        // context.
        return new SponsorDomainsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),DatasourceFactory.analyticsManager(context) );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_simple_list_match_parent, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter before unbinding, so the RecyclerView being destroyed stops holding
        // it while the adapter field outlives the view.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start loads from the presenter; a return from the partner grid only shows the
        // list again when the adapter has items, and otherwise leaves the views as they are.
        if(!openedDetails) {
            presenter.loadData();
        }
        else if(adapter != null && !adapter.isEmpty()) {
            displayContentList();
        }
    }


    /// OTHER METHODS ////////////


    private void setupRecyclerView() {
        // The adapter is created once and kept across view recreation, so a rebuilt view shows the
        // same items.
        if(adapter == null) {
            adapter = new SponsorsDomainsListAdapter(presenter);
        }
        int spanCount ;
        // Tablets get 4 columns and other devices 2; the same count is passed to the padding
        // decoration so spacing matches the columns.
        if (TabletUtils.isTablet(getActivity())) {
        spanCount=4;
        } else {
            spanCount=2;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Called only from onViewCreated on a freshly inflated view, so decorations do not pile up
        // on one RecyclerView.
        recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5, 5, spanCount));
        recyclerView.setAdapter(adapter);
    }



    /// MVP VIEW METHODS /////////////////


    @Override
    public void setDomainsList(Map<DomainWithMedias, List<SponsorWithMedias>> mapUserWishedDomains, Map<DomainWithMedias, List<SponsorWithMedias>> mapOtherWishedDomains) {

        List<DomainWithMedias> domains = new ArrayList<>();

        // Each group is shuffled separately, so order varies per load while wished domains always
        // stay ahead of the others.
        List<DomainWithMedias> listUserDomains = new ArrayList<>(mapUserWishedDomains.keySet());
        List<DomainWithMedias> listOtherDomains = new ArrayList<>(mapOtherWishedDomains.keySet());
        Collections.shuffle(listUserDomains);
        Collections.shuffle(listOtherDomains);

        domains.addAll(listUserDomains);
        domains.addAll(listOtherDomains);

        // Index of the last wished domain in the combined list: with 3 wished domains it is 2;
        // with none it is -1.
        adapter.setLastWishedDomainPosition(listUserDomains.size()-1);
        adapter.setItemList(domains);
    }

    @Override
    public void displayContentList() {
        // Clearing the listener before cancel stops a pending hide listener from setting the view
        // INVISIBLE when the cancelled animation ends.
        recyclerView.animate().setListener(null).cancel();
        if(recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            // A hidden list starts from alpha 0; a partly faded one fades up from its current
            // alpha.
            if(recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.animate().alpha(1).setListener(null);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().setListener(null).cancel();

        // Unlike the list, a bar that is visible but partly faded restarts from alpha 0.
        if(progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() <1f) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
    }

    @Override
    public void displayPartnersListForDomain(Domain domain, List<SponsorWithMedias> listSponsors) {
        // The flag is set before leaving, so the onStart that follows the return skips reloading.
        openedDetails = true;
        startActivity(SponsorsGridActivity.getStartingIntent(getContext(), domain, listSponsors));

    }


    /// ERROR VIEW LISTENER /////////////


    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }


    /// OTHER METHODS ////////////////////


    private void hideContentList() {
        // INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
        if(recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view may have been unbound before the fade ends, so the field can
                    // already be null here.
                    if(recyclerView != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideProgressBar() {
        // Hides by fading to alpha 0 and marking it INVISIBLE at the end, as hideContentList does.
        if(progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideErrorView() {
        // Only a visible error view is faded out; one already hidden is left unchanged.
        if(errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
