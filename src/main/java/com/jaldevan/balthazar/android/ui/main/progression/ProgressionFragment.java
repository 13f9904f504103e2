/*
 * Shows a category's progression as swipeable results pages. The factories store the category id
 * and an optional start position in the arguments, and onCreate reads them back. onViewCreated
 * asks the presenter to load the category. The presenter answers through onCategoryLoaded, which
 * builds the pager adapter, hooks the pager to the main tab layout and selects the start page.
 * Each page change is turned into a page type by the adapter and passed back to the presenter.
 * onDestroyView undoes the tab hookup and the view binding.
 */
package com.jaldevan.balthazar.android.ui.main.progression;

import android.content.Context;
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
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

public class ProgressionFragment extends AbstractMainFragment<ProgressionMvp.IPresenter> implements ProgressionMvp.IView, ViewPager.OnPageChangeListener {

    /**
     * Argument keys: the category id must be present, while the position is optional and defaults
     * to 0.
     */
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.home.ProgressionFragment.categoryId";
    private static final String POSITION_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.home.ProgressionFragment.position";

    public static final String KEY_FOCUSED_ON_USER_TROPHY = "focusedOnUserTrophy";

    public static final int STATS_TAB_POSITION = 0;
    public static final int USER_LEVEL_TAB_POSITION = 3;

    @BindView(R.id.home_main_content_viewpager)
    ViewPager viewPager;

    private ProgressionPagerAdapter adapter;
    private Unbinder unbinder;

    private String categoryId;
    private int position;

    /**
     * No position is stored, so onCreate falls back to page 0, the course-and-quiz page.
     */
    public static ProgressionFragment newInstance(Category category) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_BUNDLE_KEY, category.id());

        ProgressionFragment fragment = new ProgressionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static ProgressionFragment newInstance(Category category, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        bundle.putInt(POSITION_BUNDLE_KEY, position);

        ProgressionFragment fragment = new ProgressionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same as the two-argument factory, but it also stores true under KEY_FOCUSED_ON_USER_TROPHY.
     */
    public static ProgressionFragment newInstanceFocusedOnUserTrophies(Category category, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        bundle.putInt(POSITION_BUNDLE_KEY, position);
        bundle.putBoolean(KEY_FOCUSED_ON_USER_TROPHY, true);

        ProgressionFragment fragment = new ProgressionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Fails at creation when the arguments or the id are missing, so loadCategory is never
        // called without an id.
        if (bundle == null || !bundle.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        this.categoryId = bundle.getString(CATEGORY_ID_BUNDLE_KEY);
        // A missing position gives 0, so the pager opens on its first page.
        this.position = bundle.getInt(POSITION_BUNDLE_KEY, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching must happen before unbind, because unbind sets viewPager to null.
        this.detachViewPagerFromMainTabLayout(viewPager);

        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    protected ProgressionMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ProgressionPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The unbinder is kept so that onDestroyView can release the binding made here.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(false);
        }

        // The pager stays empty here; it is filled only when the presenter calls back
        // onCategoryLoaded.
        this.presenter.loadCategory(categoryId);
    }

    // === Getters ===

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return viewPager;
    }

    // === ViewPager.OnPageChangeListener ===

    @Override
    public void onPageScrolled(int page, float offset, int pixelOffset) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int page) {
        // adapter is non-null here because this listener is registered only in onCategoryLoaded,
        // after the adapter is built. For example, page 1 with no exam category maps to
        // TESTING_TYPE.
        int pageType = adapter.getItemType(page);

        if (presenter != null) {
            presenter.onPageSelected(pageType);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Do nothing
    }

    // === MVP methods ===

    @Override
    public void onCategoryLoaded(Category category, Category trainingCategory, @Nullable Category testingCategory, @Nullable Category examCategory) {
        // A fresh adapter is built on each callback, with trophiesOnly passed as false.
        adapter = new ProgressionPagerAdapter(getChildFragmentManager(), getContext(), category, trainingCategory, testingCategory, examCategory, false);
        viewPager.setAdapter(adapter);
        setupViewPagerForMainTabLayout(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Selects the start position from the arguments, for example 2 for the testing page when
        // all three categories exist.
        viewPager.setCurrentItem(position);
        int pageType = adapter.getItemType(position);
        // Reports the start page's type directly, because the listener only reports later page
        // changes.
        presenter.onPageSelected(pageType);
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

}
