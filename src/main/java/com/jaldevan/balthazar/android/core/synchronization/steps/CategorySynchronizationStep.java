/*
 * Fetches the category list through the superclass's list flow, then on save stores it and turns
 * it into feature flags in shared preferences. startStep requests categories with a
 * SimpleListNetworkCallback bound to this step. saveStep runs the superclass save first and, only
 * when hasContentChanged is set, scans the categories for course-and-quiz, job and partner types.
 * The job and partner flags are then cleared again if no jobs or sponsors are stored locally.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.util.List;
import java.util.Map;

public class CategorySynchronizationStep extends SimpleListSynchronizationStep<Category> {

    private final static String LOG_TAG = CategorySynchronizationStep.class.getSimpleName();

    private final SharedPreferencesUtils sharedPreferencesUtils;
    private final IStaticContentManager storageManager;

    public CategorySynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IStaticContentManager storageManager, SharedPreferencesUtils sharedPreferencesUtils) {
        super(listener, networkManager);
        this.storageManager = storageManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getCategoryList(new SimpleListNetworkCallback<Category>(this));
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // The superclass save runs first; the checks below then read the inherited
        // hasContentChanged and contentList.
        super.saveStep();

        if (hasContentChanged) {
            // A null list leaves all three flags as they were, while the list is still passed to
            // storeCategoryList below.
            if (contentList != null) {
                boolean hasCourseAndQuiz = false;
                boolean hasJobList = false;
                boolean hasPartners = false;

                // parse the category list to check if they are some configured options (like course & quiz)
                for (Category category : contentList) {
                    // Each category sets at most one flag, and JOB_LIST and JOB_TESTS both count
                    // as a job category. Example: [COURSE_AND_QUIZ, JOB_TESTS, PARTNERS] sets all
                    // three flags, and the loop breaks after the third item.
                    if (category.contentType() == ContentType.COURSE_AND_QUIZ) {
                        hasCourseAndQuiz = true;
                    } else if (category.contentType() == ContentType.JOB_LIST || category.contentType() == ContentType.JOB_TESTS) {
                        hasJobList = true;
                    } else if (category.contentType() == ContentType.PARTNERS) {
                        hasPartners = true;
                    }

                    if (hasCourseAndQuiz && hasJobList && hasPartners)
                        break; // no need to continue the loop as all info are set
                }

                // All three flags are written, so a type missing from the new list turns its flag
                // off.
                sharedPreferencesUtils.setHasCourseAndQuiz(hasCourseAndQuiz);
                sharedPreferencesUtils.setHasJobList(hasJobList);
                sharedPreferencesUtils.setHasPartners(hasPartners);
            }

            // store the category list
            storageManager.storeCategoryList(contentList);

            // no stored job list: mark job list as unavailable
            List<Job> jobList = storageManager.getJobList();
            // This runs after setHasJobList above, so the job list ends up enabled only when a
            // job category exists and jobs are stored.
            if (jobList == null || jobList.isEmpty()) {
                sharedPreferencesUtils.setHasJobList(false);
            }

            // no stored sponsors: mark partners as unavailable
            Map<String, Sponsor> sponsorsMap = storageManager.getSponsorsMap();
            // Same rule as for jobs: partners stay enabled only when a partners category exists
            // and the stored sponsor map has at least one entry.
            if (sponsorsMap == null || sponsorsMap.isEmpty()) {
                sharedPreferencesUtils.setHasPartners(false);
            }
        }
    }
}
