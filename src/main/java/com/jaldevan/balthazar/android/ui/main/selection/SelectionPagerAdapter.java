/*
 * Supplies the pages of the selection ViewPager and maps each position to a page type. getItemType
 * turns a position into coaching, results or favorites. getItem builds the fragment for that type,
 * and getPageTitle gives the matching tab label. getCount shows the third (favorites) page only
 * when course-and-quiz content exists. The categories passed in decide which results fragment is
 * created.
 */
package com.jaldevan.balthazar.android.ui.main.selection;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.coaching.CoachingStatsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.testing.TrainingResultsFragment;
import com.jaldevan.balthazar.android.ui.main.selection.favorites.MyFavoritesFragment;

class SelectionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page type constants, shared with SelectionPresenter.onPageSelected to pick the analytics
     * page.
     */
    static final int COACH_FRAGMENT_TYPE = 0;
    static final int FAVORITES_FRAGMENT_TYPE = 1;
    static final int RESULTS_FRAGMENT_TYPE = 2;

    private final boolean isTablet;
    private final Category trainingCategory;
    private final Category categoryTesting;
    private final Category categoryExam;
    private Context context;
    /**
     * True adds the favorites tab at position 2; false limits the pager to positions 0 and 1.
     */
    private boolean hasCourses;

    SelectionPagerAdapter(FragmentManager fm, Context context, boolean hasCourses, boolean isTablet, Category training, Category testing, Category exam) {
        super(fm);

        // Only the application context is kept, so the adapter does not hold on to the calling
        // fragment's context.
        this.context = context.getApplicationContext();
        this.hasCourses = hasCourses;
        this.isTablet = isTablet;
        this.trainingCategory = training;
        this.categoryTesting = testing;
        this.categoryExam = exam;
    }

    @Override
    public Fragment getItem(int position) {

        switch (getItemType(position)) {
            case COACH_FRAGMENT_TYPE:
                return CoachingStatsFragment.Companion.newInstance();
            case FAVORITES_FRAGMENT_TYPE:
                return MyFavoritesFragment.newInstance();
            case RESULTS_FRAGMENT_TYPE:
                // Testing or exam categories select the training results screen; when both are
                // null, the training category (the results category in the course-and-quiz case)
                // goes to the course-and-quiz results screen.
                if (categoryTesting != null || categoryExam != null) {
                    return TrainingResultsFragment.newInstance(categoryTesting, categoryExam);
                }
                return CourseAndQuizResultsFragment.newInstance(trainingCategory);

            default:
                return MyFavoritesFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Example: with hasCourses false the count is 2, so the pager shows coaching and results
        // and the favorites position is never reached.
        return hasCourses ? 3 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = context.getString(R.string.tab_coaching);
                break;
            case 1:
                title = context.getString(R.string.progressionScreen_tab_resultats_title);
                break;
            case 2:
                title = context.getString(R.string.favoritesScreen_navBar_title);
                break;
        }
        return title;
    }

    /**
     * Example: position 1 returns RESULTS_FRAGMENT_TYPE (2), position 2 returns
     * FAVORITES_FRAGMENT_TYPE (1), and position 0 or any other value returns COACH_FRAGMENT_TYPE
     * (0).
     */
    int getItemType(int position) {

        int type;
        switch (position) {
            case 1:
                type = RESULTS_FRAGMENT_TYPE;
                break;
            case 2:
                type = FAVORITES_FRAGMENT_TYPE;
                break;
            default:
                type = COACH_FRAGMENT_TYPE;
        }
        return type;
    }
}
