/*
 * The pager adapter counts only the non-null main, testing and exam categories, so the training
 * category passed as categoryResults never adds a page. getItemType turns a position into a type,
 * and both getItem and getPageTitle use that type to choose which category to show.
 */
package com.jaldevan.balthazar.android.ui.main.progression;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.results.mixed.SimpleResultsFragment;

/**
 * Builds one results page per present category, where page positions map to types: 0 course
 * and quiz, 1 exam (or testing when there is no exam), 2 testing.
 */
class ProgressionPagerAdapter extends FragmentStatePagerAdapter {

    static final int COURSE_AND_QUIZ_TYPE = 0;
    static final int EXAM_TYPE = 1;
    static final int TESTING_TYPE = 2;

    private Context context;
    private final Category category;
    private final Category categoryResults;
    private final Category categoryTesting;
    private final Category categoryExam;

    /**
     * Page count: with main and exam present but no testing, the count is 2 and positions 0 and 1
     * are course and exam; with all three present, the count is 3.
     */
    private int existingCategoryCount;

    ProgressionPagerAdapter(FragmentManager fragmentManager, Context context, Category category, Category categoryResults, @Nullable Category categoryTesting, @Nullable Category categoryExam, boolean trophiesOnly) {
        super(fragmentManager);
        // Only the application context is kept, so the adapter holds no reference to the
        // fragment's own context.
        this.context = context.getApplicationContext();
        this.category = category;
        this.categoryResults = categoryResults;
        this.categoryTesting = categoryTesting;
        this.categoryExam = categoryExam;

        this.existingCategoryCount = 0;
        if (category != null) {
            this.existingCategoryCount++;
        }
        if (categoryTesting != null) {
            this.existingCategoryCount++;
        }
        if (categoryExam != null) {
            this.existingCategoryCount++;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // Each page is a new results fragment for the category that matches the position's type.
        switch (getItemType(position)) {
            case COURSE_AND_QUIZ_TYPE:
                return SimpleResultsFragment.Companion.newInstance(category);
            case EXAM_TYPE:
                return SimpleResultsFragment.Companion.newInstance(categoryExam);
            case TESTING_TYPE:
                return SimpleResultsFragment.Companion.newInstance(categoryTesting);
            default:
                return SimpleResultsFragment.Companion.newInstance(categoryResults);
        }
    }

    @Override
    public int getCount() {
        // A null main category lowers this count, but position 0 still maps to the course-and-quiz
        // type.
        return existingCategoryCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String stringTitle = "";

        // The position is mapped to a type through getItemType; a null category gives an
        // empty title.
        switch (getItemType(position)) {
            case EXAM_TYPE:
                if (this.categoryExam != null) {
                    stringTitle = categoryExam.title();
                }
                break;
            case TESTING_TYPE:
                if (this.categoryTesting != null) {
                    stringTitle = categoryTesting.title();
                }
                break;
            case COURSE_AND_QUIZ_TYPE:
                if (this.category != null) {
                    stringTitle = category.title();
                }
                break;
            default:
                break;
        }
        return stringTitle;
    }

    int getItemType(int position) {
        switch (position) {
            case EXAM_TYPE:
                // Position 1 falls back to testing when there is no exam. With main and testing
                // only, page 1 shows testing and there is no page 2.
                return categoryExam != null ? EXAM_TYPE : TESTING_TYPE;
            case TESTING_TYPE:
                return TESTING_TYPE;
            default:
                return COURSE_AND_QUIZ_TYPE;
        }
    }
}
