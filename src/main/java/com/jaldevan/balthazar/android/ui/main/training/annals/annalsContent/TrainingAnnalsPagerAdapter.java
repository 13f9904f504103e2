/*
 * Turns a list of pager items into the pages of a tabbed pager. getCount and getPageTitle read the
 * current item list, and getItem builds a fragment whose kind follows each item's type. The list
 * starts empty and is either replaced with setItemList or grown with addItem. Both call
 * notifyDataSetChanged so the pager re-reads the count, titles and pages.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.annals.quizList.AnnalsQuizListFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList.TrainingAnnalsCorrectionListFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject.TrainingAnnalsSubjectFragment;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsPagerAdapter extends CurrentFragmentPagerAdapter {

    /**
     * Application context, used only to resolve page-title strings, so the adapter keeps no
     * reference to the activity that created it.
     */
    private final Context context;
    /**
     * Forwarded only to correction-list pages; the other page kinds never receive it.
     */
    private final boolean isExam;
    private List<TrainingAnnalsPagerItem> itemList;

    TrainingAnnalsPagerAdapter(FragmentManager fragmentManager, Context context, boolean isExam) {
        super(fragmentManager);
        this.itemList = new ArrayList<>();
        this.isExam = isExam;
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {

        TrainingAnnalsPagerItem pagerItem = itemList.get(position);
        // SUBJECT and CORRECTION_LIST pages read element 0 of the content list, so those items
        // need at least one element of the matching class. QUIZ_LIST casts the whole list to
        // ArrayList, which holds for the list the presenter builds.
        switch (pagerItem.itemType()) {

            case CORRECTION_LIST:
                return TrainingAnnalsCorrectionListFragment.newInstance(pagerItem.annalsCategory(), (Category) pagerItem.contentList().get(0), isExam);

            case QUIZ_LIST:
                ArrayList quizList = (ArrayList) pagerItem.contentList();
                return AnnalsQuizListFragment.newInstance(pagerItem.annalsCategory(), quizList);

            // Reached by SUBJECT, the only type without its own case.
            default:
                return TrainingAnnalsSubjectFragment.newInstance(pagerItem.annalsCategory(), (Post) pagerItem.contentList().get(0));
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(itemList.get(position).itemType().pageTitleResId());
    }

    public void setItemList(List<TrainingAnnalsPagerItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void addItem(TrainingAnnalsPagerItem item) {
        itemList.add(item);
        notifyDataSetChanged();
    }
}
