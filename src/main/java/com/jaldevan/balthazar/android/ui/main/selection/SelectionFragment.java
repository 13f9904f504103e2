/*
 * Shows a tabbed page of coaching, results and favorites screens in a ViewPager that is shared
 * with the main tab layout. onCreate reads the category title from the arguments and sets the
 * toolbar. onCreateView binds the views, attaches the pager and forwards page changes to the
 * presenter. onViewCreated asks the presenter to load the category, and the presenter answers
 * through setupTabs, which builds the SelectionPagerAdapter. onDestroyView detaches the pager from
 * the tab layout before unbinding it, because the pager is only valid while this fragment's view
 * exists.
 */
package com.jaldevan.balthazar.android.ui.main.selection;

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
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class SelectionFragment extends AbstractMainFragment<SelectionMvp.IPresenter> implements SelectionMvp.IView {

    /**
     * Bundle key under which newInstance stores the category title and onCreate reads it back.
     */
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";

    @BindView(R.id.home_main_content_viewpager) ViewPager viewPager;

    /**
     * Stays null when the fragment was created without arguments or without this key, and the
     * toolbar is then set up with a null title.
     */
    private String categoryTitle;
    /**
     * Null until the presenter calls setupTabs, so the page listener and onResume both check it
     * before use.
     */
    private SelectionPagerAdapter adapter;
    private Unbinder unbinder;

    //region Factory

    public static SelectionFragment newInstance(Category category) {
        // Only the category title is kept, not the Category itself, so the caller must pass a
        // non-null category.
        Bundle args = new Bundle();
        args.putString(CATEGORY_TITLE, category.title());

        SelectionFragment fragment = new SelectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    //endregion

    //region Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate, before any view exists, so the toolbar title is ready
        // before the first layout.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(CATEGORY_TITLE)) {
                categoryTitle = bundle.getString(CATEGORY_TITLE);
            }
        }

        setupToolbar(categoryTitle, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //remove viewpager from main tablayout
        detachViewPagerFromMainTabLayout(viewPager);

        //unbind views
        unbinder.unbind();
        // Cleared so that a later onCreateView stores a fresh binding for the new view.
        unbinder = null;
    }

    //endregion

    //region MVP

    @Override
    protected SelectionMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter receives the content datasource for category lookups and the analytics
        // manager for page reports, both built from this fragment's context.
        return new SelectionPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Links the pager to the shared tab layout; onDestroyView undoes this with
        // detachViewPagerFromMainTabLayout.
        setupViewPagerForMainTabLayout(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes that happen before setupTabs has built the adapter are not
                // reported.
                if (adapter != null) {
                    // The position is mapped to a page type (0 coaching, 1 results, 2 favorites)
                    // so the presenter can send the matching analytics page.
                    int type = adapter.getItemType(position);
                    if (presenter != null) {
                        presenter.onPageSelected(type);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //setup toolbar
        if (activityListener != null) {
            // The search icon is shown because displaySearchIcon returns true, and the overflow
            // menu is hidden.
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(false);
        }

        //load subcategories
        presenter.loadCategory(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            if (adapter.getCount() == 1) {
                setupToolbar(getString(R.string.tab_challenge), false);
            }
        }
    }

    //endregion

    //region Abstract methods

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return viewPager;
    }

    @Override
    public void setupTabs(Category categoryTraining, Category categoryTesting, Category categoryExam) {
        // The course-and-quiz preference decides whether the adapter shows three tabs or two.
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(getContext());
        boolean hasCourseAndQuiz = preferencesUtils.hasCourseAndQuiz();

        // A new adapter replaces any earlier one each time the presenter delivers categories.
        adapter = new SelectionPagerAdapter(getChildFragmentManager(), getContext(), hasCourseAndQuiz, TabletUtils.isTablet(getActivity()), categoryTraining, categoryTesting, categoryExam);
        viewPager.setAdapter(adapter);
        //report the first page as selected
        int type = adapter.getItemType(0);
        // Setting the adapter does not notify the page listener for the initial page, so page 0 is
        // reported here by hand.
        presenter.onPageSelected(type);
    }

    //endregion

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

}
