package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;

/**
 * Forwards the course and quiz availability of a category to its caller.
 */
public class CourseAndQuizAvailabilityCallback implements ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> {

    /**
     * Held strongly, unlike the other callbacks: some callers pass an anonymous caller that
     * nothing else references, and a weak reference would let it be collected before the result
     * arrives.
     */
    private final CourseAndQuizAvailabilityCallbackCaller caller;

    public CourseAndQuizAvailabilityCallback(CourseAndQuizAvailabilityCallbackCaller caller) {
        this.caller = caller;
    }

    @Override
    public void onContentRetrieved(CourseAndQuizAvailabilityCategoryWrapper courseAndQuizAvailabilityWrapper) {
        if (caller != null) {
            caller.onGetCourseAndQuizAvailabilityCompleted(courseAndQuizAvailabilityWrapper);
        }
    }
}
