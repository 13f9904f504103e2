/*
 * Supplies one page fragment per Category in the training pager, chosen by the category's content
 * type, and uses the category title as the tab title. setItemList replaces the whole list, and
 * getItemObject gives the fragment the Category behind a page position.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList.TrainingAnnalsDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment;

import java.util.ArrayList;
import java.util.List;

class TrainingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty so that getCount is 0 before the first setItemList.
     */
    private List<Category> itemList = new ArrayList<>();


    TrainingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // The pager asks only for positions 0..getCount()-1, so this lookup stays in bounds.
        Category item = itemList.get(position);

        // ANNALS maps to the annals discipline list. TESTING and EXAM share the testing discipline
        // list fragment and are told apart by the TrainingType argument.
        switch (item.contentType()) {
            case ANNALS:
                return TrainingAnnalsDisciplineListFragment.newInstance(item);
            case TESTING:
                return TrainingTestingDisciplineListFragment.newInstance(item, TrainingType.TESTING);
            case EXAM:
                return TrainingTestingDisciplineListFragment.newInstance(item, TrainingType.EXAM);
        }

        return null;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itemList.get(position).title();
    }

    /**
     * Stores the caller's list reference and tells the pager to refresh its page count and titles.
     */
    public void setItemList(List<Category> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    Category getItemObject(int position) {
        // The bounds check makes an out-of-range position such as -1 or size() yield null instead
        // of throwing.
        if(position >= 0 && position < itemList.size()) {
            return itemList.get(position);
        } else {
            return null;
        }
    }
}
