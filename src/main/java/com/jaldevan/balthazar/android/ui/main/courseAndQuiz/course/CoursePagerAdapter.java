/*
 * Supplies one SingleCourseFragment per post of a course for the phone ViewPager, with tab titles
 * numbered from 1. A SparseArray records the fragments currently instantiated, so
 * notifyItemVisible can tell each live page whether it is the selected one. setCourseList replaces
 * the data and refreshes the pager.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    /**
     * Passed to every fragment; the two-argument constructor keeps it true.
     */
    private boolean displayTitle = true;
    /**
     * Holds only pages between instantiateItem and destroyItem, keyed by pager position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private Category parentCategory;
    private List<Post> courseList = new ArrayList<>();
    private final Context context;
    private boolean isBristolMode;

    public CoursePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        // The application context is kept, so the adapter holds no activity reference.
        this.context = context.getApplicationContext();
        if (DatasourceFactory.contentDatasource(context).getAppConfigurations() != null) {
            isBristolMode = DatasourceFactory.contentDatasource(context).getAppConfigurations().isBristolModeEnabled();
        }
    }

    public CoursePagerAdapter(FragmentManager fragmentManager, Context context, boolean displayTitle) {
        super(fragmentManager);
        this.context = context.getApplicationContext();
        this.displayTitle = displayTitle;
        if (DatasourceFactory.contentDatasource(context).getAppConfigurations() != null) {
            isBristolMode = DatasourceFactory.contentDatasource(context).getAppConfigurations().isBristolModeEnabled();
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        // The post and flags are fixed when the fragment is created; getItem runs only when the
        // FragmentManager holds no fragment for that position.
        return SingleCourseFragment.newInstance(parentCategory, courseList.get(position), displayTitle, isBristolMode);
    }

    @Override
    public int getCount()
    {
        return courseList.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The tab number is one-based: position 0 is formatted with 1.
        return context.getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, position + 1);
    }

    Post getCourseAtPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return courseList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fragment restored by the FragmentManager or a new one from
        // getItem, so recording it here tracks both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        addFragmentForPosition(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        removeFragmentForPosition(position);
    }

    public void setCourseList(Category parentCategory, List<Post> coursePostList) {
        this.parentCategory = parentCategory;
        // The list is stored by reference, and the activity never passes null.
        this.courseList = coursePostList;
        notifyDataSetChanged();
    }

    private void addFragmentForPosition(Fragment fragment, int position) {
        fragments.put(position, fragment);
    }

    private void removeFragmentForPosition(int position) {
        fragments.remove(position);
    }

    /**
     * Returns null for positions whose page is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    public void notifyItemVisible(int viewpagerPosition) {
        // Each tracked fragment that implements IViewPagerItem is told its own position and
        // whether it matches; with pages 0, 1 and 2 alive and viewpagerPosition 1, they get false,
        // true and false.
        for (int i = 0; i < fragments.size(); i++) {
            int position = fragments.keyAt(i);
            Fragment fragment = fragments.get(position);
            if (fragment instanceof IViewPagerItem) {
                ((IViewPagerItem) fragment).onPageVisible(position, position == viewpagerPosition);
            }
        }
    }

}
