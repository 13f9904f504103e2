/*
 * Hosts a swipeable set of training pages, one per Category passed to displayTrainingCategories.
 * onCreate reads the category id from the arguments, onViewCreated sets up the pager and adapter,
 * and only then asks the presenter to load the category. The presenter answers through
 * displayTrainingCategories, which fills the adapter and reports the first page as selected. Page
 * changes reach the presenter with the matching Category, and replaceContentFragment lets pages
 * swap the main content through the activity listener.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.instructions.InstructionsDialogFragment;

import java.util.List;

public class TrainingFragment extends AbstractMainFragment<TrainingMvp.IPresenter> implements TrainingMvp.IView, ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the category id; newInstance writes it and onCreate requires it.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.TrainingFragment.categoryId";

    @BindView(R.id.training_viewpager)
    ViewPager trainingViewPager;

    private Unbinder unbinder;

    private TrainingPagerAdapter adapter;

    private String categoryId;


    /**
     * Only the id is stored, not the Category object, so category must be non-null.
     */
    public static TrainingFragment newInstance(Category category) {

        Bundle arguments = new Bundle();
        arguments.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        TrainingFragment fragment = new TrainingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Missing arguments or a missing key throw IllegalArgumentException, so the fragment must
        // be built through newInstance.
        if(arguments != null && arguments.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            categoryId = arguments.getString(CATEGORY_ID_EXTRA_KEY);
        } else  {
            throw new IllegalArgumentException("Fragment must be created with a category id.");

        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releases the ViewPager binding; the next onViewCreated builds a new adapter.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingMvp.IPresenter createPresenter() {
        // The presenter gets the content data source, the analytics manager and the shared
        // preferences instance, all obtained from the fragment's current context.
        return new TrainingPresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.analyticsManager(getContext()), SharedPreferencesUtils.getInstance(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_training, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new TrainingPagerAdapter(getChildFragmentManager());
        trainingViewPager.setAdapter(adapter);
        // Registers this fragment so that each swipe reaches onPageSelected below.
        trainingViewPager.addOnPageChangeListener(this);

        // Loading starts only once the adapter exists, because displayTrainingCategories writes
        // into it.
        presenter.loadCategory(categoryId);
    }

    /**
     * The base class gets its tab pager here; the value is null before onCreateView binds it and
     * after onDestroyView.
     */
    @Override
    protected ViewPager getTabLayoutViewPager() {
        return trainingViewPager;
    }

    @Override
    public void displayTrainingCategories(List<Category> categories) {

        // The adapter keeps the list reference itself. With an empty list, no page is reported as
        // selected.
        adapter.setItemList(categories);
        if(categories != null && categories.size() > 0) {
            Category firstCategory = categories.get(0);
            presenter.onPageSelected(firstCategory);
            // The first page is shown without a page change event, so notify it by hand
            onPageVisible(0, true);
        }
    }

    @Override
    public void displayExamInstructions() {
        // Shown on the fragment's FragmentManager, tagged with the dialog class's simple name.
        InstructionsDialogFragment fragment = InstructionsDialogFragment.Companion.newInstance();
        fragment.show(getFragmentManager(), InstructionsDialogFragment.class.getSimpleName());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignore
    }

    @Override
    public void onPageSelected(int position) {
        // getItemObject returns null for a position outside the list, and that null goes on to the
        // presenter.
        presenter.onPageSelected(adapter.getItemObject(position));
        // Also tells the base class, through onPageVisible, that this position is showing.
        onPageVisible(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignore
    }

    /**
     * Passes true along to the listener; nothing happens when activityListener is null.
     */
    public void replaceContentFragment(AbstractMainFragment fragment) {
        if(activityListener != null) {
            activityListener.replaceContentFragment(fragment, true);
        }
    }
}
