/*
 * Shows the correction posts of a category, with a grade header in exam mode. newInstance packs
 * the annals and correction category ids and the exam flag into arguments, and onCreate unpacks
 * them. onViewCreated wires the RecyclerView and adapter, then hands the ids and flag to the
 * presenter before asking it to load the correction category. The presenter answers through
 * setCorrectionItemList and opens a correction through launchCorrectionDetailsScreen, and onResume
 * asks it to refresh progression and grades.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity;

import java.util.List;

public class TrainingAnnalsCorrectionListFragment extends MvpFragment<TrainingAnnalsCorrectionListMvp.IPresenter> implements TrainingAnnalsCorrectionListMvp.IView {

    /**
     * Argument keys for the fragment Bundle, written by newInstance and read back in onCreate.
     */
    private static final String ANNALS_CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList.TrainingAnnalsCorrectionListFragment.annalsCategoryId";
    private static final String CORRECTION_CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList.TrainingAnnalsCorrectionListFragment.correctionCategoryId";
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList.TrainingAnnalsCorrectionListFragment.isExam";

    private Unbinder unbinder;

    @BindView(R.id.training_annals_correction_recyclerview)
    RecyclerView correctionListRecyclerView;

    private TrainingAnnalsCorrectionListAdapter adapter;
    private String annalsCategoryId;
    private String correctionCategoryId;
    private boolean isExam;

    /**
     * Stores only the two category ids, not the Category objects, plus the exam flag. Both
     * categories must be non-null, since id() is called on each.
     */
    public static TrainingAnnalsCorrectionListFragment newInstance(final Category annalsCategory,
                                                                   final Category correctionCategory,
                                                                   final boolean isExam) {
        final Bundle args = new Bundle();
        args.putString(ANNALS_CATEGORY_ID_EXTRA_KEY, annalsCategory.id());
        args.putString(CORRECTION_CATEGORY_ID_EXTRA_KEY, correctionCategory.id());
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);
        final TrainingAnnalsCorrectionListFragment fragment = new TrainingAnnalsCorrectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Only the correction category key is checked. A missing annals id reads as null and a
        // missing exam flag as false.
        if (arguments != null && arguments.containsKey(CORRECTION_CATEGORY_ID_EXTRA_KEY)) {

            this.annalsCategoryId = arguments.getString(ANNALS_CATEGORY_ID_EXTRA_KEY);
            this.correctionCategoryId = arguments.getString(CORRECTION_CATEGORY_ID_EXTRA_KEY);
            this.isExam = arguments.getBoolean(IS_EXAM_EXTRA_KEY);

        } else {

            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built for each created view, carrying the presenter and exam flag that
        // every correction row uses.
        adapter = new TrainingAnnalsCorrectionListAdapter(presenter, isExam);
        correctionListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        correctionListRecyclerView.setAdapter(adapter);
        // Spacing value passed to ListPaddingDecoration, which is added once per created view.
        final int recyclerViewPaddingPx = 5;
        correctionListRecyclerView.addItemDecoration(
            new ListPaddingDecoration(getContext(), recyclerViewPaddingPx));

        // The presenter reads the exam flag while building items and reads the annals id when
        // requesting progression, so both are set before loadCategory.
        presenter.setAnnalsCategoryId(annalsCategoryId);
        presenter.setIsExam(isExam);
        presenter.loadCategory(correctionCategoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; because unbinder is then nulled, a second
        // call without a new onCreateView would fail.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingAnnalsCorrectionListMvp.IPresenter createPresenter() {
        // The presenter gets the content datasource that it uses for the category, its children
        // and each correction's progression.
        return new TrainingAnnalsCorrectionListPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_training_annals_correction_list, container, false);
        // Fills correctionListRecyclerView from the inflated layout, which onViewCreated relies on
        // once this method returns.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests progression on every resume; the presenter ignores the call before the first
        // list has loaded and while a round is still pending.
        presenter.refreshProgression();
    }

    @Override
    public void setCorrectionItemList(final List<ITrainingAnnalsCorrectionListItem> itemList) {
        // Replaces the whole adapter list, with the header first when present.
        adapter.setItemList(itemList);
    }

    @Override
    public void launchCorrectionDetailsScreen(final String annalsCategoryId,
                                              final String categoryTitle,
                                              final Post correctionPost,
                                              final boolean isExam) {
        startActivity(TrainingAnnalsCorrectionDetailsActivity.getTrainingAnnalsCorrectionDetailsStartingIntent(
            getContext(), annalsCategoryId, categoryTitle, correctionPost, isExam));
    }
}
