/*
 * Shows the disciplines under one category as a grid that also holds ads, fading between a
 * progress bar, the list and an error view. The category id comes from the arguments written by
 * newInstance and is checked in onCreate. Each onResume asks the presenter to load it, and each
 * onPause drops the pending load. The presenter answers through the IView methods:
 * setDisciplineList fills the adapter, and the three display methods choose which of the three
 * views is shown. A tapped discipline opens its annals list, either inside the parent training
 * fragment or through the main activity.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsList.TrainingAnnalsListFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class TrainingAnnalsDisciplineListFragment extends BaseMvpFragment<TrainingAnnalsDisciplineListMvp.IPresenter>
        implements TrainingAnnalsDisciplineListMvp.IView {

    /**
     * Prefixing the key with the class name keeps it apart from other argument keys in the same
     * bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = TrainingAnnalsDisciplineListFragment.class.getName()+".categoryId";

    @BindView(R.id.training_discipline_list_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.training_annals_list_errorview)
    ErrorView errorView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    View progressBar;

    private Unbinder unbinder;

    /**
     * Created once and kept across view recreation, because onDestroyView only detaches it from
     * the RecyclerView.
     */
    private AdsListAdapter<TrainingAnnalsDisciplineListItem> adapter;
    private String categoryId;

    /**
     * The category is reduced to its id here; onCreate rejects a fragment whose arguments lack
     * this key.
     */
    public static TrainingAnnalsDisciplineListFragment newInstance(Category category){
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        TrainingAnnalsDisciplineListFragment fragment = new TrainingAnnalsDisciplineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing key means the fragment was not built through newInstance, so it fails at
        // creation instead of silently loading nothing later.
        if(args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)){
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        this.categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRecyclerView();
        setUpErrorView();
    }

    private void setUpRecyclerView(){
        // Built only when the first view is created; later views reuse it with its items still in
        // place.
        if(adapter == null){
            adapter = new AdsListAdapter<>(
                    DatasourceFactory.adsManager(getContext()),
                    new TrainingAnnalsDisciplineListAdapter(presenter),
                    presenter,
                    AdsType.LIST_COURSE_QUIZ,
                    TabletUtils.isTablet(getActivity())
            );
        }
        // Both the column count and each position's span come from the adapter, so the grid takes
        // its shape wholly from it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setUpErrorView(){
        errorView.setErrorTitle(getString(R.string.training_annals_disciplineListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.training_annals_disciplineListScreen_no_content_error_details));
    }

    private void refresh() {
        // getString can still return null if the key was stored with a null value, and in that
        // case no load is started.
        if(categoryId != null) {
            presenter.loadData(categoryId);
        }
    }

    @Override
    public boolean hasDisplayedData() {
        // The presenter reads this before loading: when rows are already shown, it skips the
        // progress bar and refreshes them in place.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the retained adapter outlive this view hierarchy. Unbinding then nulls
        // the bound view fields, which the hide callbacks check for.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means the progress counts are read again each time the screen
        // comes back.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the load here keeps a result from reaching the view while the fragment is
        // paused; the next onResume starts a new one.
        presenter.releaseSubscription();
    }

    @Override
    protected TrainingAnnalsDisciplineListMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets its content and analytics sources from the fragment's context.
        return new TrainingAnnalsDisciplineListPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context)
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding fills the @BindView fields and returns the unbinder that onDestroyView releases.
        View view = inflater.inflate(R.layout.fragment_training_discipline_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setDisciplineList(List<TrainingAnnalsDisciplineListItem> disciplineList) {
        adapter.setItemList(disciplineList);
    }

    @Override
    public void launchAnnalListScreen(Category category) {
        TrainingAnnalsListFragment annalsListFragment = TrainingAnnalsListFragment.newInstance(category);
        Fragment parentFragment = getParentFragment();
        // Inside the training tab, the parent swaps its own content. Otherwise the main activity
        // replaces the content, and with neither host nothing opens.
        if(parentFragment instanceof TrainingFragment){
            ((TrainingFragment) parentFragment).replaceContentFragment(annalsListFragment);
        }else{
            FragmentActivity activity = getActivity();
            if(activity instanceof IMainActivity){
                ((IMainActivity) activity).replaceContentFragment(annalsListFragment, true);
            }
        }
    }

    @Override
    public void displayContentList() {
        // Each listener is cleared before its animation is cancelled, so a pending fade-out cannot
        // run its end callback and set the chosen view INVISIBLE after this call.
        progressBar.animate().setListener(null).cancel();
        errorView.animate().setListener(null).cancel();
        recyclerView.animate().setListener(null).cancel();

        // A fully visible list is left as it is. A hidden list starts from alpha 0, while a list
        // caught mid-fade, say at alpha 0.4, fades back up from that value.
        if(recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f){
            if(recyclerView.getVisibility() != View.VISIBLE){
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
        recyclerView.animate().setListener(null).cancel();
        progressBar.animate().setListener(null).cancel();
        errorView.animate().setListener(null).cancel();

        // Unlike the list, a partly faded progress bar is reset before fading in: at alpha 0.4 it
        // drops to 0 and then rises to 1.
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
        recyclerView.animate().setListener(null).cancel();
        progressBar.animate().setListener(null).cancel();
        errorView.animate().setListener(null).cancel();

        // Same reset as the progress bar: any state short of fully visible restarts the fade from
        // 0.
        if(errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1f){
            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    private void hideContentList(){
        // Only a visible view is faded out. Once alpha reaches 0 it becomes INVISIBLE, which keeps
        // its layout space.
        if(recyclerView.getVisibility() == View.VISIBLE){
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Unbinding may null the field before the fade ends, so the callback
                            // checks it before use.
                            if(recyclerView != null){
                                recyclerView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideProgressBar(){
        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.animate().setListener(null).cancel();
            progressBar.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Same guard as for the list, since unbind nulls this field too.
                            if(progressBar != null){
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideErrorView(){
        if(errorView.getVisibility() == View.VISIBLE){
            errorView.animate().setListener(null).cancel();
            errorView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(errorView != null){
                                errorView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    public void hideAdClickedProgress() {
        // The adapter exists only after the first view has been created, so a call before then is
        // ignored.
        if(adapter != null) {
            adapter.removeAdProgress();
        }
    }
}
