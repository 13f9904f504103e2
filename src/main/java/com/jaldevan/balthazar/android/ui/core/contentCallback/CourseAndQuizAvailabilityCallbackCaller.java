package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;

/**
 * Receives the course and quiz availability of a category, fetched through
 * CourseAndQuizAvailabilityCallback.
 */
public interface CourseAndQuizAvailabilityCallbackCaller {
    void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper courseAndQuizAvailabilityWrapper);
}
