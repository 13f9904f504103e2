/*
 * Turns a list of categories into pager pages, one per category, each a results fragment picked by
 * content type, with the category title as the tab title. setItemList replaces the whole list and
 * tells the pager to re-query.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.main.results.annals.AnnalsResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.testing.TrainingResultsFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
class ResultsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Never null: it starts empty and setItemList swaps a null list for an empty one, so getCount
     * returns 0 rather than failing.
     */
    private List<Category> itemList = new ArrayList<>();

    public ResultsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * TESTING and EXAM share TrainingResultsFragment, with the same category passed as both of its
     * arguments. Unhandled types get a blank Fragment so the page count still matches the list.
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position.
     */
    @Override
    public Fragment getItem(final int position) {
        final Category category = itemList.get(position);
        final ContentType type = category.contentType();

        switch (type) {
            case COURSE_AND_QUIZ:
                return CourseAndQuizResultsFragment.newInstance(category);

            case ANNALS:
                return AnnalsResultsFragment.newInstance(category);

            case TESTING:
            case EXAM:
                return TrainingResultsFragment.newInstance(category, category);

            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return itemList.get(position).title();
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes to it show up here.
     * notifyDataSetChanged makes the pager re-read getCount and the titles.
     */
    public void setItemList(List<Category> itemList) {
        this.itemList = itemList;

        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }

        notifyDataSetChanged();
    }
}
