/*
 * Shows one discipline as a row of quiz, course and annals tabs over a ViewPager of chapter lists.
 * The host passes one of three arguments: a parcelled discipline item, a category id or a
 * discipline name. onViewCreated forwards it to the presenter, which answers through setupTabs,
 * setupToolbar and returnToHome. setupTabs builds the page list from the presence flags. For
 * flavors with courses it replaces the automatic tabs with a fixed quiz/course/annals row in which
 * absent sections stay visible but disabled. Two custom listeners then translate positions between
 * that fixed row and the shorter page list.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.nispok.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.views.FontCalligraphyTabLayout;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.ChapterListType;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.CourseChapterListFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.CourseChapterListSectionedFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListItem;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DisciplineFragment extends AbstractMainFragment<DisciplineMvp.IPresenter> implements DisciplineMvp.IView {

    private static final String EXTRA_DISCIPLINE = "EXTRA_DISCIPLINE";
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    public static final String EXTRA_DISCIPLINE_NAME = "EXTRA_DISCIPLINE_NAME";

    @BindView(R.id.tablayout)
    FontCalligraphyTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    /**
     * Chooses the colour of disabled tabs. It is set in onViewCreated before any load call, so
     * setupTabs can rely on it.
     */
    private boolean isTablet;

    /**
     * Deep-link entry by category id. onViewCreated checks this key only when no parcelled item is
     * present.
     */
    public static Fragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CATEGORY_ID, categoryId);
        Fragment fragment = new DisciplineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Name-based entry, consulted last in onViewCreated.
     */
    public static Fragment newInstanceByName(String disciplineName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DISCIPLINE_NAME, disciplineName);
        Fragment fragment = new DisciplineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry from the discipline list; the parcelled item wins over the other two keys.
     */
    public static DisciplineFragment newInstance(CourseDisciplineListItem disciplineListItem) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DISCIPLINE, disciplineListItem);
        DisciplineFragment fragment = new DisciplineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;

    @Nullable
    @Override
    protected DisciplineMvp.IPresenter createPresenter() {
        // The presenter gets analytics and content sources built from the current context.
        return new DisiciplinePresenter(DatasourceFactory.analyticsManager(getContext()),
                DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discipline, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = TabletUtils.isTablet(getActivity());
        // The order matters: parcelled item first, then category id, then name. With none of them,
        // or with no arguments, nothing is loaded and no tabs are built.
        if (getArguments() != null) {
            CourseDisciplineListItem category = getArguments().getParcelable(EXTRA_DISCIPLINE);
            if (category != null) {
                presenter.loadData(category);
            } else if (getArguments().getString(EXTRA_CATEGORY_ID) != null) {
                presenter.loadDataByCategoryId(getArguments().getString(EXTRA_CATEGORY_ID));
            } else if (getArguments().getString(EXTRA_DISCIPLINE_NAME) != null) {
                presenter.loadDataByName(getArguments().getString(EXTRA_DISCIPLINE_NAME));
            }
        }
    }


    @Override
    public void setupTabs(final Category category, final boolean hasCourse, final boolean hasQuiz, final boolean hasAnnals) {
        // Pages are always ordered quiz, course, annals, each present only if its flag allows. The
        // course label is also added for flavors with courses even when hasCourse is false, so in
        // those flavors the list always has a course page.
        List<String> types = new ArrayList<>();
        if (hasQuiz) {
            types.add(getString(R.string.common_quiz));
        }
        if (hasCourse || FlavorUtils.hasCourses()) {
            types.add(getString(R.string.alias_common_course));
        }
        if (hasAnnals) {
            types.add(getString(R.string.common_annals));
        }
        // Forwards page changes to onPageSelected, which reports the section to the presenter. If
        // a tab is disabled below, this listener is added again after clearOnPageChangeListeners.
        final ViewPager.OnPageChangeListener sectionListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DisciplineFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(sectionListener);

        // The adapter field is assigned here because onPageSelected reads adapter.tabTypes.
        // setupWithViewPager then creates one tab per page, titled from getPageTitle.
        viewPager.setAdapter(adapter = new DisciplinePagerAdapter(getChildFragmentManager(), getContext(), types, category));
        tabLayout.setupWithViewPager(viewPager);

        // For flavors with courses, picks which fixed tab to disable and which to select. With
        // hasCourse true and hasQuiz false, tab 0 (quiz) is disabled and tab 1 (course) selected.
        // With only annals, tab 1 is disabled and tab 2 selected. With no course but a quiz, or no
        // annals, tab 1 is disabled and tab 0 selected. Other flavors disable nothing here.
        int selectedTabIndex = -1;
        final int disabledTabIndex;
        if (FlavorUtils.hasCourses()) {
            if (!hasCourse && !hasQuiz && hasAnnals) {
                disabledTabIndex = 1;
                selectedTabIndex = 2;
            } else if (hasCourse) {
                if (!hasQuiz) {
                    disabledTabIndex = 0;
                    selectedTabIndex = 1;
                } else {
                    disabledTabIndex = -1;
                }
            } else {
                selectedTabIndex = 0;
                disabledTabIndex = 1;
            }
        } else {
            disabledTabIndex = -1;
        }

        // Replaces the tabs made by setupWithViewPager with a fixed quiz, course and optional
        // annals row, so tab positions no longer match page positions. Both default listeners are
        // cleared and replaced by the custom pair that remaps positions in each direction. In this
        // branch the section listener is added back so page changes still reach onPageSelected.
        if (disabledTabIndex >= 0) {
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.common_quiz)), false);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.alias_common_course)), false);
            if (hasAnnals) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.common_annals)), false);
            }
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new CustomOnTabSelectedListener(viewPager, hasCourse, hasQuiz, hasAnnals));
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new CustomTabLayoutOnPageChangeListener(tabLayout, hasCourse, hasQuiz, hasAnnals));
            viewPager.addOnPageChangeListener(sectionListener);
            // Clicks on this disabled tab show the snackbar with the course-tab message. Tablets
            // use a different disabled colour.
            tabLayout.disableTab(disabledTabIndex, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackarTabNotAvailable(true);
                }
            }, isTablet ? ContextCompat.getColor(getContext(), R.color.greyish_2) : ContextCompat.getColor(getContext(), R.color.colorTabDisabled));
        }

        // In flavors with courses and without a quiz, tab 0 is disabled with the quiz message and
        // the chosen tab is selected after a short delay; when only annals exist, tab 2 is forced.
        // If selectedTabIndex stayed -1, getTabAt returns null and selectTab does nothing.
        if (!hasQuiz && FlavorUtils.hasCourses()) {
            tabLayout.disableTab(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnackarTabNotAvailable(false);
                }
            }, isTablet ? ContextCompat.getColor(getContext(), R.color.greyish_2) : ContextCompat.getColor(getContext(), R.color.colorTabDisabled));
            if (!hasCourse && !hasQuiz && hasAnnals) {
                selectTab(2);
            } else {
                selectTab(selectedTabIndex);
            }

        }

        // The page listener does not fire for the initial page, so page 0 is reported here by
        // hand. This reads adapter.tabTypes.get(0) and therefore needs at least one page.
        onPageSelected(0);

        // A single section, or none, in a flavor without courses needs no tab row. Both the tab
        // layout and the activity's placeholder view, if it has one, are hidden.
        if (types.size() <= 1 && !FlavorUtils.hasCourses()) {
            if (getActivity() != null) {
                tabLayout.setVisibility(View.GONE);
                View tabLayoutPlaceholder = getActivity().findViewById(R.id.tablayout_placeholder);
                if (tabLayoutPlaceholder != null) {
                    tabLayoutPlaceholder.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setupToolbar(CourseDisciplineListItem disciplineListItem) {
        // Only a DisciplineActivity host receives the title; a MainActivity host gets nothing from
        // this method.
        if (disciplineListItem != null && disciplineListItem.category() != null) {
            if (getActivity() instanceof DisciplineActivity) {
                ((DisciplineActivity) getActivity()).setupToolbarTitle(disciplineListItem.category().title());
            } else if (getActivity() instanceof MainActivity) {

            }
        }
    }

    @Override
    public void returnToHome() {
        // Opens home as a new navigation. Only a DisciplineActivity host is finished; a
        // MainActivity host is left running.
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
        if (getActivity() instanceof DisciplineActivity) {
            getActivity().finish();
        }
    }

    /**
     * Posts the selection 10 ms later instead of selecting at once. By then the field may be null
     * or the index out of range, and in either case nothing happens.
     */
    private void selectTab(final int selectedTabIndex) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DisciplineFragment.this.tabLayout != null) {
                    TabLayout.Tab tab = DisciplineFragment.this.tabLayout.getTabAt(selectedTabIndex);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        }, 10);
    }

    private DisciplinePagerAdapter adapter;

    /**
     * Maps a page to its section by comparing the page's label with the localised strings,
     * ignoring case, then notifies the presenter. The position is a page position, not a tab
     * position.
     */
    private void onPageSelected(int position) {
        if (getString(R.string.alias_common_course).equalsIgnoreCase(adapter.tabTypes.get(position))) {
            presenter.onPageCourseSelected();
        } else if (getString(R.string.common_quiz).equalsIgnoreCase(adapter.tabTypes.get(position))) {
            presenter.onPageQuizSelected();
        } else if (getString(R.string.common_annals).equalsIgnoreCase(adapter.tabTypes.get(position))) {
            presenter.onPageAnnalsSelected();
        }
    }

    /**
     * Pages come from the label list given in setupTabs, which is the same list onPageSelected
     * reads; the label alone decides the kind of page.
     */
    private static class DisciplinePagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private final List<String> tabTypes;
        private final Category category;

        DisciplinePagerAdapter(FragmentManager fragmentManager, Context context, List<String> tabTypes, final Category category) {
            super(fragmentManager);
            this.context = context;
            this.tabTypes = tabTypes;
            this.category = category;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            String tabType = tabTypes.get(position);
            // These flavors get the sectioned chapter list and all others the plain one. In both
            // cases any label that is neither course nor quiz yields an annals list.
            if (FlavorUtils.isAppMain() || FlavorUtils.isAppPuissanceAlpha() || FlavorUtils.isAppConcoursAvenir()) {
                if (context.getString(R.string.alias_common_course).equalsIgnoreCase(tabType)) {
                    return CourseChapterListSectionedFragment.newInstance(category, ChapterListType.COURSE);
                } else if(context.getString(R.string.common_quiz).equalsIgnoreCase(tabType)) {
                    return CourseChapterListSectionedFragment.newInstance(category, ChapterListType.QUIZ);
                }  else {
                    return CourseChapterListSectionedFragment.newInstance(category, ChapterListType.ANNALS);
                }
            } else {
                if (context.getString(R.string.alias_common_course).equalsIgnoreCase(tabType)) {
                    return CourseChapterListFragment.newInstance(category, ChapterListType.COURSE);
                } else if(context.getString(R.string.common_quiz).equalsIgnoreCase(tabType)) {
                    return CourseChapterListFragment.newInstance(category, ChapterListType.QUIZ);
                }  else {
                    return CourseChapterListFragment.newInstance(category, ChapterListType.ANNALS);
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTypes.get(position);
        }
    }

    /**
     * Installed only with the fixed tab row; turns a tab position into a page position. With
     * hasCourse true, hasQuiz false and hasAnnals true, the pages are [course, annals], so tab 1
     * goes to page 0 and tab 2 to page 1. The checks run in order and the first match wins;
     * otherwise the tab position is used unchanged.
     */
    static class CustomOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;
        private final boolean hasCourse;
        private final boolean hasQuiz;
        private final boolean hasAnnals;

        CustomOnTabSelectedListener(final ViewPager viewPager, final boolean hasCourse, final boolean hasQuiz, final boolean hasAnnals) {
            this.viewPager = viewPager;
            this.hasCourse = hasCourse;
            this.hasQuiz = hasQuiz;
            this.hasAnnals = hasAnnals;
        }

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            viewPager.setCurrentItem(getMatchingViewPagerPosition(tab.getPosition()));
        }

        private int getMatchingViewPagerPosition(int tabPosition) {
            int viewPagerPosition = tabPosition;
            if (!hasCourse && tabPosition == 0) {
                viewPagerPosition = 0;
            } else if (!hasQuiz && tabPosition == 1) {
                viewPagerPosition = 0;
            } else if (hasAnnals && !hasQuiz && tabPosition == 2) {
                viewPagerPosition = 1;
            }
            return viewPagerPosition;
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {

        }
    }

    /**
     * Counterpart of CustomOnTabSelectedListener; keeps the fixed tab row in step with the pager.
     * The WeakReference means the pager's listener list does not keep the tab layout alive. The
     * last two scroll states decide when tab text may change.
     */
    static class CustomTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<TabLayout> mTabLayoutRef;
        private int mPreviousScrollState;
        private int mScrollState;
        private final boolean hasCourse;
        private final boolean hasQuiz;
        private final boolean hasAnnals;

        CustomTabLayoutOnPageChangeListener(final TabLayout tabLayout, final boolean hasCourse, final boolean hasQuiz, final boolean hasAnnals) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
            this.hasCourse = hasCourse;
            this.hasQuiz = hasQuiz;
            this.hasAnnals = hasAnnals;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING ||
                        mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                // The offset is passed as 0, so the indicator jumps to the mapped tab instead of
                // following a drag between pages.
                tabLayout.setScrollPosition(getMatchingTabPosition(position), 0, updateText);
                // Dachshund layouts also get the scroll forwarded to their own indicator, again
                // with zero offset.
                if (tabLayout instanceof DachshundTabLayout) {
                    ((FontCalligraphyTabLayout) tabLayout).onPageScrolled(getMatchingTabPosition(position), 0f, 0);
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {
            TabLayout tabLayout = mTabLayoutRef.get();
            // When only annals exist, the annals tab (2) is selected whatever the page. Otherwise
            // the mapped tab is selected; the checks against the current selection and the tab
            // count use the raw page position.
            if (tabLayout != null && !hasCourse && !hasQuiz && hasAnnals) {
                TabLayout.Tab tab = tabLayout.getTabAt(2);
                if (tab != null) {
                    tab.select();
                }
            } else if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                TabLayout.Tab TabLayout = tabLayout.getTabAt(getMatchingTabPosition(position));
                if (TabLayout != null) {
                    TabLayout.select();
                }
            }
        }

        /**
         * Maps a page to a tab; the first matching rule wins, otherwise the page position is kept.
         * With hasCourse true and hasQuiz false, page 0 (course) goes to tab 1, the course tab of
         * the fixed row.
         */
        private int getMatchingTabPosition(final int viewPagerPosition) {
            int tabPosition = viewPagerPosition;
            if ((!hasQuiz && viewPagerPosition == 0) || (!hasCourse && viewPagerPosition == 1)) {
                tabPosition = 1;
            } else if (!hasQuiz && viewPagerPosition == 1) {
                tabPosition = 2;
            } else if (hasAnnals && viewPagerPosition == 1) {
                tabPosition = 2;
            }
            return tabPosition;
        }
    }

    /**
     * Shows a snackbar over the top of the content. isCourse true picks the no-course message,
     * false the no-quiz one.
     */
    private void showSnackarTabNotAvailable(final boolean isCourse) {
        int message = isCourse ? R.string.courseAndQuiz_noCourseTab_toast_text : R.string.courseAndQuiz_noQuizTab_toast_text;
        Snackbar snackbar = Snackbar.with(getContext())
                .position(Snackbar.SnackbarPosition.TOP)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(getContext(), R.color.colorOrange))
                .text(message);
        // findViewById on a view also matches the view itself, and contentContainer is bound by
        // this id, so this resolves to contentContainer.
        snackbar.show((ViewGroup) contentContainer.findViewById(R.id.content_container));
        // Text and height limits (4 lines, 200 dp) are applied after show, then requestLayout
        // makes them take effect.
        final TextView snackbarTextView = snackbar.findViewById(R.id.sb__text);
        snackbarTextView.setMaxLines(4);
        snackbar.setMaxHeight(UIUtils.dpToPx(getContext(), 200));
        snackbar.requestLayout();
    }
}
