/*
 * Shows the subcategories of one category as a grid of annals items, and opens the annals screen
 * when one is chosen. The category id travels in the arguments set by newInstance and is read back
 * in onCreate. onCreateView binds the RecyclerView, and onViewCreated builds the adapter and grid
 * before asking the presenter to load the category. The presenter later pushes items through
 * setAnnalsList and navigation through launchAnnalsScreen. The adapter is assigned in
 * onViewCreated, so setAnnalsList depends on that having run first.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.content.Context;
import android.content.Intent;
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

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class TrainingAnnalsListFragment extends AbstractMainFragment<TrainingAnnalsListMvp.IPresenter> implements TrainingAnnalsListMvp.IView {

    /**
     * Key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsList.TrainingAnnalsListFragment.categoryId";

    /**
     * Only the category id goes into the arguments; the presenter loads the category again from
     * that id.
     */
    public static TrainingAnnalsListFragment newInstance(Category category) {
        Bundle extras = new Bundle();
        extras.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        TrainingAnnalsListFragment fragment = new TrainingAnnalsListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @BindView(R.id.training_annals_list_recyclerview)
    RecyclerView annalsRecyclerView;

    private String categoryId;
    private TrainingAnnalsListAdapter adapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // A fragment built without newInstance, or whose arguments lack the key, fails here at
        // creation rather than later during loading.
        if (extras == null || !extras.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        } else {
            categoryId = extras.getString(CATEGORY_ID_EXTRA_KEY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view field so the destroyed hierarchy is not kept. The
        // reference is dropped because the binding throws if it is unbound twice.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingAnnalsListMvp.IPresenter createPresenter() {
        // The content datasource is what the presenter uses to load the category and its
        // subcategories.
        Context context = getContext();
        return new TrainingAnnalsListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_training_annals_list, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter shares the fragment's presenter so that each view holder can forward its
        // button taps to it.
        adapter = new TrainingAnnalsListAdapter(presenter, TabletUtils.isTablet(getActivity()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        // The grid asks the adapter how wide each item is; since getSpanSize returns 1, every cell
        // fills one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        annalsRecyclerView.setLayoutManager(layoutManager);
        annalsRecyclerView.setAdapter(adapter);

        // Loading starts only after the RecyclerView has its adapter, so the list the presenter
        // delivers later has somewhere to go.
        presenter.loadCategory(categoryId);
    }

    /// IView

    @Override
    public void setAnnalsList(List<TrainingAnnalsListItem> itemList) {
        // Called by the presenter once the subcategories arrive, replacing the adapter contents.
        adapter.setItemList(itemList);
    }

    @Override
    public void launchAnnalsScreen(Category category, boolean fromExamButton) {
        // fromExamButton is true for an exam tap and false for a revision tap, and is handed on
        // unchanged to the annals activity.
        Intent startingIntent = TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), category, fromExamButton);
        startActivity(startingIntent);
    }

}
