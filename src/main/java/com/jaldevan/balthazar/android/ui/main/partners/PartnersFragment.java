/*
 * Shows a category's partner content as swipeable tabs hosted by the main screen's tab layout. The
 * category travels in the fragment arguments from newInstance to onCreate, and onViewCreated hands
 * it to a presenter built from the data sources. The presenter answers through onCategoryLoaded
 * with three categories. Those categories build the pager adapter, and the pager is then wired to
 * the shared tab layout. From then on every page change is reported to the presenter as an item
 * type. onDestroyView undoes the tab layout wiring and then the view binding, in that order.
 */
package com.jaldevan.balthazar.android.ui.main.partners;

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

public class PartnersFragment extends AbstractMainFragment<PartnersMvp.IPresenter> implements PartnersMvp.IView {

    /**
     * Argument key under which newInstance stores the category and onCreate reads it back, so both
     * must use this same key.
     */
    private static final String CATEGORY_BUNDLE = "com.jaldevan.balthazar.android.ui.main.PartnersFragment.category";

    @BindView(R.id.home_main_content_viewpager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private PartnersPagerAdapter adapter;
    private Category category;

    public static PartnersFragment newInstance(Category category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CATEGORY_BUNDLE, category); // category is Parcelable
        PartnersFragment partnersFragment = new PartnersFragment();
        partnersFragment.setArguments(bundle);
        return partnersFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // A fragment built without newInstance has no category, so it fails here at creation
        // instead of later in loadData.
        if(arguments == null || !arguments.containsKey(CATEGORY_BUNDLE)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        category = arguments.getParcelable(CATEGORY_BUNDLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching runs before unbind because unbinding clears the bound viewPager field this
        // call needs.
        detachViewPagerFromMainTabLayout(viewPager);

        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnersMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PartnersPresenter(DatasourceFactory.contentDatasource(context),
                                    DatasourceFactory.analyticsManager(context),
                                    DatasourceFactory.loginDatasource(context),
                                    SharedPreferencesUtils.getInstance(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity listener may be absent, so the search icon is only hidden when one is
        // attached.
        if(activityListener != null) {
            activityListener.setupSearchIcon(false);
        }

        presenter.loadData(category);
    }

    @Override
    protected boolean displaySearchIcon() {
        return false;
    }

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return viewPager;
    }

    @Override
    public void onCategoryLoaded(Category partnersCategory, Category eventsFolder, Category jobsFolder) {
        adapter = new PartnersPagerAdapter(getChildFragmentManager(), getContext(), partnersCategory, eventsFolder, jobsFolder);
        viewPager.setAdapter(adapter);

        setupViewPagerForMainTabLayout(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are turned into item types before the presenter sees them; for
                // example, position 1 gives AGENDA_FRAGMENT_TYPE.
                int pageItemType = adapter.getItemType(position);
                presenter.onPageSelected(pageItemType);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0); // always start on the first tab
        // Reports the first tab explicitly, since selecting the page that is already shown may not
        // reach the listener registered above.
        presenter.onPageSelected(PartnersPagerAdapter.PARTNERS_STUDY_DOMAINS_FRAGMENT_TYPE);
    }

}
