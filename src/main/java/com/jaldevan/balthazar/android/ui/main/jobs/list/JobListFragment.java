/*
 * Shows the job list grouped by domain, along with the inherited horizontal domain bar, and
 * switches between content, progress and error views with fade animations. onCreateView binds the
 * views, then onViewCreated builds the adapter, sets up the domain bar and asks the presenter to
 * load. Loaded data fills both adapters. On phones a tapped job opens JobDetailActivity. On
 * tablets the tapped row is highlighted and the detail is placed in a child fragment, and the
 * first job is opened automatically after each load.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.domains.AbstractDomainList;
import com.jaldevan.balthazar.android.ui.main.jobs.list.details.JobDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.list.details.JobDetailFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

public class JobListFragment extends AbstractDomainList<JobListMvp.IPresenter>
        implements JobListMvp.IView {

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.list_errorview)
    ErrorView errorView;
    @BindView(R.id.list_progressbar)
    View progressBar;

    private JobListAdapter adapter;

    /**
     * Set in onViewCreated; decides between the phone and tablet detail paths.
     */
    private boolean isTablet;

    private Unbinder unbinder;
    private String categoryId;

    /**
     * The argument bundle is empty; nothing is read from it in the fragment.
     */
    public static JobListFragment newInstance() {
        Bundle bundle = new Bundle();
        JobListFragment fragment = new JobListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_list_with_domains,
                container, false);
        // Kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = TabletUtils.isTablet(getActivity());
        initRecyclerView();
        initErrorView();
        setupHorizontalRecyclerView(presenter);
        // Runs last because the presenter's results go into adapter and adapterHorizontalDomains,
        // which must already exist.
        refresh();
    }

    @Override
    protected JobListMvp.IPresenter createPresenter() {
        // The presenter reads jobs from the content datasource and the logged user from the login
        // datasource.
        return new JobListPresenter(
                DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.loginDatasource(getContext()));
    }

    private void initRecyclerView() {
        adapter = new JobListAdapter(this.presenter, TabletUtils.isTablet(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5));
        // Hands the layout manager to the inherited field and registers the inherited scroll
        // listener, so the base class can follow scrolling of this list.
        this.verticalLayoutManager = layoutManager;
        recyclerView.addOnScrollListener(this.verticalScrollListener);
    }

    private void initErrorView() {
    }

    private void refresh() {
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null; the fade-out callbacks below check for null
        // because an animation can end after this point.
        unbinder.unbind();
        unbinder = null;
    }


    /* MVP Implementation */

    @Override
    public void displayContentList() {
        // The domain bar is shown only with content; the other two states leave its visibility
        // unchanged.
        this.backgroundRecyclerViewsDomains.setVisibility(View.VISIBLE);
        // Cancelling the animation and clearing its listener first stops a pending fade-out from
        // setting the view INVISIBLE after it is shown again. The fade-in from alpha 0 runs only
        // when the view is hidden or partly faded, so an already visible list does not flicker.
        recyclerView.animate().setListener(null).cancel();
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            recyclerView.setAlpha(0f);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same cancel-then-fade-in pattern as displayContentList, so that a hide still running
        // cannot undo the show.
        progressBar.animate().setListener(null).cancel();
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
        // Same cancel-then-fade-in pattern as displayContentList.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1f) {
            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    @Override
    public void onDataRetrieved(List<Object> models, List<Domain> domains) {
        // models is the mixed list of Domain headers and jobs; domains feeds the horizontal bar,
        // whose selection is reset to its first entry without animating, and the border position
        // is reset to match.
        adapter.setItemList(models);
        adapterHorizontalDomains.setItemList(domains);
        adapterHorizontalDomains.setSelectedPosition(0, false);
        this.resetBorderXPosition();
        if (isTablet) {
            // Only tablets open a detail automatically, because the detail shares the screen with
            // the list.
            tabletSelectFirstJob(models);
        }
    }

    @Override
    public boolean hasDisplayedData() {
        // The presenter uses this to choose between the progress, content and error views.
        return !adapter.isEmpty();
    }

    @Override
    public void setupToolbarData(String category, boolean isTablet) {
        this.setupToolbar(category, isTablet);
    }

    @Override
    public void startJobDetailScreen(@NonNull Job model, int position) {
        // Phones open a separate screen keyed by job id. Tablets highlight the tapped row and
        // replace the embedded detail fragment.
        if (!isTablet) {
            JobDetailActivity.start(getContext(), model.id());
        } else {
            adapter.setSelectedPosition(position);
            tabletStartJobDetailsScreen(model);
        }
    }

    private void hideContentList() {
        // Fades out only a visible view and sets it INVISIBLE when the fade ends; INVISIBLE keeps
        // its layout space, unlike GONE.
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
        // Same fade-out pattern as hideContentList.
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
        // Same fade-out pattern as hideContentList.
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
    protected Object getVerticalAdapterItemAt(int position) {
        // These three overrides let the base class read the vertical list through the adapter to
        // link rows with domains.
        return this.adapter.getItemAt(position);
    }

    @Override
    protected Domain getDomainForItem(int position) {
        return adapter.getDomainForItem(position);
    }

    @Override
    protected int getDomainPosition(Domain domain) {
        return adapter.getDomainPosition(domain);
    }

    @Override
    public void onDomainTagClicked(Domain domain, int position) {
        // Domain taps are forwarded from the presenter and passed to the base class handler.
        super.onDomainClicked(domain, position);
    }

    /* Utils Tablet */
    private void tabletSelectFirstJob(List<Object> models) {
        // With an empty list or one holding only a header, nothing is selected; if index 1 is not
        // a Job, for example when two headers are adjacent, nothing is opened either.
        if(models.size() > 1) {
            Object first = models.get(1); // 1 car le premier element est toujours un header
            if (first instanceof Job) {
                startJobDetailScreen((Job) first, 1);
            }
        }
    }

    private void tabletStartJobDetailsScreen(Job model) {
        // Each selection replaces whatever is in fragment_container; commitAllowingStateLoss lets
        // the commit go through even after the activity has saved its state, at the cost of that
        // transaction possibly not being restored.
        getChildFragmentManager().beginTransaction()
                .replace(com.jaldevan.balthazar.android.R.id.fragment_container,
                        JobDetailFragment.newInstance(model.id()))
                .commitAllowingStateLoss();
    }
}
