/*
 * Turns a menu category into the screen shown for it, branching on the category's content type
 * and, for some types, on the build flavor or tablet mode. Most branches build a fragment, and the
 * last step hands it to the main view to replace the menu content. The profile, share and rating
 * cases may act at once, by starting an activity or showing a dialog, and leave no fragment. A
 * second overload opens the results screen on a given tab and ignores every other type.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainView;
import com.jaldevan.balthazar.android.ui.main.about.AboutFragment;
import com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.TabletCourseAndQuizFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.superdiscipline.SuperDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.instructions.PagerPostsFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.JobTestListFragment;
import com.jaldevan.balthazar.android.ui.main.news.list.NewsListFragment;
import com.jaldevan.balthazar.android.ui.main.partners.PartnersFragment;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.grid.SponsorsByDomainGridFragment;
import com.jaldevan.balthazar.android.ui.main.progression.ProgressionFragment;
import com.jaldevan.balthazar.android.ui.main.results.dimensionTest.DimensionTestResultsFragment;
import com.jaldevan.balthazar.android.ui.main.secondaryMenu.SecondaryMenuFragment;
import com.jaldevan.balthazar.android.ui.main.selection.SelectionFragment;
import com.jaldevan.balthazar.android.ui.main.test.SingleTestFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.profile.UserProfileActivity;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;

public class NavigationUtils {

    private NavigationUtils(){}

    public static void getMainFragmentForCategory(Category category, IMainView mainView, boolean tabletMode){
        // This stays null for content types the switch does not list, such as GAME, EXAM or
        // TESTING, so the current content is left as it is. A null content type throws
        // NullPointerException on the switch, unlike in the tab overload.
        AbstractMainFragment fragment = null;

        final ContentType contentType = category.contentType();
        switch (contentType) {
            case HOME:
                fragment = SelectionFragment.newInstance(category);
                break;
            case COURSE_AND_QUIZ:
                // The flavor check comes before tablet mode, so that flavor always gets the
                // super-discipline list. The tablet layout is used only outside both named
                // flavors.
                if (FlavorUtils.isAppFondationOrange()){
                    fragment = SuperDisciplineListFragment.newInstance(category);
                } else if (tabletMode && !FlavorUtils.isAppCahier()) {
                    fragment = TabletCourseAndQuizFragment.newInstance(category);
                }
                else {
                    fragment = CourseDisciplineListFragment.newInstance(category);
                }
                break;
            case DIMENSION_TEST:
                fragment = SingleTestFragment.Companion.newInstance(category);
                break;
            case TRAINING:
                fragment = TrainingFragment.newInstance(category);
                break;
            case RESULTS:
                if (FlavorUtils.isAppBilanCompetences()) {
                    fragment = DimensionTestResultsFragment.Companion.newInstance(category);
                } else {
                    fragment = ProgressionFragment.newInstance(category);
                }
                break;
            case ADVENTURE:
                fragment = FlavorUtils.getAdventureFragment(category);
                break;
            case SECONDARY_MENU:
                fragment = SecondaryMenuFragment.newInstance(category);
                break;
            case PARTNERS:
                if ( FlavorUtils.isAppBilanCompetences() ) {
                    // In this flavor the category is not passed on, and the grid is built with a
                    // fixed true argument.
                    fragment = SponsorsByDomainGridFragment.Companion.newInstance(true);
                } else {
                    fragment = PartnersFragment.newInstance(category);
                }
                break;
            case AGENDA:
                fragment = EventsListFragment.newInstance();
                break;
            case NEWS:
                fragment = NewsListFragment.newInstance(category);
                break;
            case APPLICATION_CATALOG:
                fragment = ApplicationCatalogFragment.newInstance(category);
                break;
            case PROFILE:
                // Outside this flavor the profile opens as a separate activity and no fragment is
                // set, so the menu content is not replaced.
                if (FlavorUtils.isAppCahier()){
                    fragment = UserProfileFragment.newInstance(category);
                }
                else {
                    mainView.startActivity(UserProfileActivity.getStartingIntent(mainView.getContext()));
                }
                break;
            case SHARE:
                mainView.displayShareApplicationDialog();
                break;
            case ABOUT:
                fragment = AboutFragment.newInstance(category);
                break;
            case APPLICATION_RATING:
                final Context context = mainView.getContext();
                // The store page is for this app's own package, using the market-scheme-first
                // fallback in createStoreIntent.
                mainView.startActivity(IntentUtils.createStoreIntent(context, context.getPackageName()));
                break;
            case JOB_LIST:
                fragment = JobListFragment.newInstance();
                break;
            case JOB_TESTS:
                fragment = JobTestListFragment.newInstance(category);
                break;
            case INSTRUCTIONS:
                fragment = PagerPostsFragment.Companion.newInstance(category);
                break;
        }

        if (fragment != null) {
            mainView.replaceMenuContentFragment(fragment);
        }
    }

    /**
     * Only RESULTS is handled, opening the progression screen at tabIndex. A null or any other
     * content type leaves the view unchanged.
     */
    public static void getMainFragmentForCategory(Category category, int tabIndex, IMainView mainView){
        AbstractMainFragment fragment = null;

        final ContentType contentType = category.contentType();
        if (contentType != null) {
            switch (contentType) {
                case RESULTS:
                    fragment = ProgressionFragment.newInstance(category, tabIndex);
                    break;
            }
        }
        if (fragment != null) {
            mainView.replaceMenuContentFragment(fragment);
        }
    }
}
