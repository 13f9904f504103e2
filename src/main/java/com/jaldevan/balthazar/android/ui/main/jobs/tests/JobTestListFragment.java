/*
 * Shows the job tests of one category as a list and acts as the view side of the job test list
 * contract. The category id comes from the arguments written by newInstance, and every onResume
 * passes it to the presenter's loadData, so progress is reloaded each time the screen comes back.
 * The presenter answers through onDataRetrieved, which fills the adapter that hasDisplayedData
 * later inspects. It also calls the display methods, which fade one of three stacked views (list,
 * progress bar, error view) in and the other two out.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

public class JobTestListFragment extends AbstractMainFragment<JobTestListMvp.IPresenter> implements JobTestListMvp.IView {

    private static final String CATEGORY_ID_BUNDLE_KEY = "category_id_bundle_key";


    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.list_errorview)
    ErrorView errorView;

    @BindView(R.id.list_progressbar)
    View progressBar;

    private Unbinder unbinder;

    private String categoryId;
    private JobTestListAdapter adapter;
    

    /**
     * Only the category id is kept; the presenter loads the category itself from that id.
     */
    public static JobTestListFragment newInstance(@NonNull Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());

        JobTestListFragment fragment = new JobTestListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view exists, so a missing id fails before any layout or loading work.
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_job_list, container, false);

        // The returned Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
        initErrorView();
    }

    @Override
    protected JobTestListMvp.IPresenter createPresenter() {
        return new JobTestListPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    private void initRecyclerView() {
        // The adapter receives the presenter so row holders can forward clicks, so the presenter
        // field must already be set when the view is created.
        adapter = new JobTestListAdapter(presenter);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(listLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), listLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void initErrorView() {
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString(CATEGORY_ID_BUNDLE_KEY);
        }

        // Missing arguments and a missing key both end here, because nothing can be loaded without
        // the id.
        if (categoryId == null) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume shows progress that changed while another screen was on top.
        refresh();
    }

    private void refresh() {
        presenter.loadData(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        unbinder = null;
    }

    // Mvp.IView

    @Override
    public void displayContentList() {
        // setListener(null) runs before cancel so that a fade-out started by hideContentList
        // cannot reach its onAnimationEnd and set the list INVISIBLE after it has been shown.
        recyclerView.animate().setListener(null).cancel();
        // The fade restarts from alpha 0 only when the list is hidden or part-way faded; for
        // example, after an interrupted fade-out left it at alpha 0.4, it jumps to 0 and fades
        // back to 1.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            recyclerView.setAlpha(0f);
            recyclerView.setVisibility(View.VISIBLE);
            // The null listener keeps an earlier hide callback from firing at the end of this
            // fade-in.
            recyclerView.animate().alpha(1f).setListener(null);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().setListener(null).cancel();
        if(progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f){
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.animate().setListener(null).cancel();
        if(errorView.getVisibility() != View.VISIBLE|| errorView.getAlpha() < 1f){
            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    @Override
    public void onDataRetrieved(List<JobTestProgression> items) {
        // Only replaces the adapter's items; the presenter then decides which view is visible
        // through hasDisplayedData.
        adapter.setItemList(items);
    }

    @Override
    public void startJobTestScreen(@NonNull String jobId) {
        JobTestDetailActivity.start(getContext(), jobId);
    }

    @Override
    public void startJobResultScreen(@NonNull String jobId) {
        JobTestResultActivity.start(getContext(), jobId, false);
    }

    @Override
    public boolean hasDisplayedData() {
        // Reads the adapter built in initRecyclerView, so the answer is meaningful only after the
        // view has been created.
        return !adapter.isEmpty();
    }

    @Override
    public void setupToolbarData(String title, boolean displayBackButton) {
        setupToolbar(title, displayBackButton);
    }


    private void hideContentList() {
        // Only a VISIBLE view is faded; one that is already INVISIBLE keeps its state and gets no
        // listener.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE keeps the list's space in the layout, and this
                    // runs only if no later show call has cleared the listener.
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideProgressBar() {
        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideErrorView() {
        if(errorView.getVisibility() == View.VISIBLE){
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

}
