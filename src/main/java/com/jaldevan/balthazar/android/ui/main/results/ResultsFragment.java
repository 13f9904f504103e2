/*
 * Shows a ViewPager of results pages for the subcategories of one category, identified by an id
 * taken from the fragment arguments. onCreate reads the id, onCreateView inflates and binds the
 * pager, and onViewCreated attaches a ResultsPagerAdapter before asking the presenter to load the
 * category. The presenter answers through setCategoryItemList, which fills the adapter. Page
 * changes flow from the pager back to the presenter. onDestroyView releases the bindings created
 * in onCreateView.
 */
package com.jaldevan.balthazar.android.ui.main.results;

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

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

@Deprecated
public class ResultsFragment extends AbstractMainFragment<ResultsMvp.IPresenter>
        implements ResultsMvp.IView, ViewPager.OnPageChangeListener {

    @BindView(R.id.results_viewpager)
    ViewPager resultsViewPager;

    /**
     * Argument key under which newInstance stores the category id for onCreate.
     */
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.results.ResultsFragment.categoryId";

    private String categoryId;

    private ResultsPagerAdapter adapter;
    private Unbinder unbinder;

    /**
     * Only the id is kept, not the Category object; a null category fails at category.id().
     */
    public static ResultsFragment newInstance(final Category category) {
        final Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());

        final ResultsFragment fragment = new ResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // A missing arguments bundle or key throws. A null id stored under the key passes this
        // check.
        if (args == null || !args.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        } else {
            categoryId = args.getString(CATEGORY_ID_BUNDLE_KEY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view references bound in onCreateView; the unbinder is single use and is
        // recreated on the next onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ResultsMvp.IPresenter createPresenter() {
        final Context context = getContext();
        return new ResultsPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context)
        );
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_results, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(final View view,@Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ResultsPagerAdapter(getChildFragmentManager());

        // Keeps up to three pages on each side alive. For example, at page 3, pages 0 to 6 stay
        // created, so results pages are not rebuilt on short swipes.
        resultsViewPager.setOffscreenPageLimit(3);
        resultsViewPager.setAdapter(adapter);
        resultsViewPager.addOnPageChangeListener(this);

        // The load starts only after the adapter exists, because the presenter's callback writes
        // into it.
        presenter.loadCategory(categoryId);
    }

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return resultsViewPager;
    }


    /**
     * A null list leaves the adapter empty. For a non-empty list, page 0 is reported to the
     * presenter directly, since it appears without any swipe.
     */
    @Override
    public void setCategoryItemList(final List<Category> categoryList) {
        adapter.setItemList(categoryList);

        if(categoryList != null && categoryList.size() > 0){
            presenter.onPageSelected(0);
        }
    }

    /**
     * Forwards each page change to the presenter.
     */
    @Override
    public void onPageSelected(int position) {
        presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
