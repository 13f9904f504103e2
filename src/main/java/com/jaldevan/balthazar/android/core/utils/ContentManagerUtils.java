/*
 * Builds and persists a content progression only when it differs from the previous one. Each
 * method compares the requested state with the old progression. When the old one is of another
 * type or its tracked values differ, the method creates a progression of the target type, hands it
 * to the content manager's updateProgression and returns it; otherwise it returns null and writes
 * nothing. The old progression's ids map is carried into the new one whatever its type, so the
 * item hierarchy survives a change of progression kind. A null result therefore means no change.
 */
package com.jaldevan.balthazar.android.core.utils;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;

import java.util.List;
import java.util.Map;

/**
 * Utils to help deal with ContentManager
 * Contains only static functions
 */

public class ContentManagerUtils {
    private ContentManagerUtils(){}

    @Nullable
    public static Progression setNewChapterCheckProgression(IDynamicContentManager contentManager, ContentChild course, ContentChild chapter, ChapterCheckProgressionStatus status, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        // status must be non-null when the old progression is already a ChapterCheckProgression,
        // because equals is called on it. For a null or other-typed old progression the check
        // short-circuits and a new one is always written.
        if(!(oldProgression instanceof ChapterCheckProgression) || !status.equals(((ChapterCheckProgression)oldProgression).status())){
            ChapterCheckProgression newProgression = ChapterCheckProgression.create(course, chapter, itemsHierarchy, status);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewQuestionProgression(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, QuestionProgressionStatus status, List<Integer> answeredQuestionsIndex, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }

        // A null status or a null index list always forces a write. Otherwise both the status and
        // the answered indexes must match. List.equals is order-sensitive, so old [0, 2] against
        // new [2, 0] counts as a change and is written.
        if(status == null ||
                !(oldProgression instanceof QuestionProgression) ||
                !status.equals(((QuestionProgression) oldProgression).status()) ||
                answeredQuestionsIndex == null ||
                !answeredQuestionsIndex.equals(((QuestionProgression) oldProgression).questionsAnsweredIndexes())){

            QuestionProgression newProgression = QuestionProgression.create(course, exercise, itemsHierarchy, status, answeredQuestionsIndex);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewCorrectionState(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, CourseProgressionStatus status, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        // The type test is computed once and reused both for the change test and for deciding
        // whether the old grade can be read.
        boolean oldProgressionIsRightType = oldProgression instanceof AnnalsCorrectionProgression;
        if(!oldProgressionIsRightType || !status.equals(((AnnalsCorrectionProgression) oldProgression).status())){
            // The grade is carried over from an old correction progression so that changing the
            // status keeps it; any other old type starts with no grade.
            Float grade = oldProgressionIsRightType ? ((AnnalsCorrectionProgression) oldProgression).grade() : null;
            AnnalsCorrectionProgression newProgression = AnnalsCorrectionProgression.create(course, exercise, itemsHierarchy, status, grade);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewCorrectionGrade(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, float grade, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        boolean oldProgressionIsRightType = oldProgression instanceof AnnalsCorrectionProgression;
        // Returns before anything is built when the stored grade equals the new one. The null test
        // comes first because grade() is unboxed for the == comparison, which would throw on null.
        // A null stored grade therefore always leads to a write, for example null against 12.5.
        if(oldProgressionIsRightType && ((AnnalsCorrectionProgression) oldProgression).grade() != null && ((AnnalsCorrectionProgression) oldProgression).grade() == grade){
            return updatedProgression;
        }
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        // Keeps the status of an existing correction progression so that setting a grade does not
        // reset it; anything else starts as UNREAD.
        CourseProgressionStatus status = CourseProgressionStatus.UNREAD;
        if(oldProgressionIsRightType){
            status = ((AnnalsCorrectionProgression) oldProgression).status();
        }
        AnnalsCorrectionProgression newProgression = AnnalsCorrectionProgression.create(course, exercise, itemsHierarchy, status, grade);
        contentManager.updateProgression(newProgression);
        updatedProgression = newProgression;

        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewAnnalsProgression(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, ExamProgressionStatus status, int timeElapsed, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        boolean oldProgressionIsRightType = oldProgression instanceof ExamProgression;
        // A change in either status or elapsed time triggers a write, so the same status with 120
        // instead of 90 still creates a new ExamProgression. The casts run only after the
        // instanceof test has passed, and status must be non-null once they do.
        if(!oldProgressionIsRightType || !status.equals(((ExamProgression) oldProgression).status()) || ((ExamProgression) oldProgression).timeElapsed() != timeElapsed){
            if(oldProgression != null){
                itemsHierarchy = oldProgression.idsMap();
            }
            ExamProgression newProgression = ExamProgression.create(course, exercise, itemsHierarchy, status, timeElapsed);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewSponsorFormProgression(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, SponsorFormProgressionStatus status, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        // Only the status is compared, using the same rule as for chapter checks: a non-null
        // status is needed once the old progression is a SponsorFormProgression.
        if(!(oldProgression instanceof SponsorFormProgression) || !status.equals(((SponsorFormProgression)oldProgression).status())){
            SponsorFormProgression newProgression = SponsorFormProgression.create(course, exercise, itemsHierarchy, status);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewSponsorFormApppointmentProgression(IDynamicContentManager contentManager, ContentChild course, ContentChild exercise, SponsorFormProgressionStatus status, Progression oldProgression, List<SponsorAppointmentDate> dates){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        // Only the status is compared, against any SponsorFormProgression. The dates list plays no
        // part in the test, so a call with the same status and different dates returns null and
        // stores nothing.
        if(!(oldProgression instanceof SponsorFormProgression) || !status.equals(((SponsorFormProgression)oldProgression).status())){
            SponsorFormAppointmentProgression newProgression = SponsorFormAppointmentProgression.create(course, exercise, itemsHierarchy, status, dates);
            contentManager.updateProgression(newProgression);
            updatedProgression = newProgression;
        }
        return  updatedProgression;
    }

    @Nullable
    public static Progression setNewGoalProgression(IDynamicContentManager contentManager, String key, String value, Progression oldProgression){
        Progression updatedProgression = null;
        Map<String, String> itemsHierarchy = null;
        // A goal progression is matched by its key and value and carries no course or exercise.
        // Both must match for the early return, and key and value must be non-null whenever the
        // old progression is a GoalProgression.
        if(oldProgression instanceof GoalProgression && key.equals(((GoalProgression)oldProgression).key()) && value.equals(((GoalProgression)oldProgression).value())){
            return  updatedProgression;
        }

        if(oldProgression != null){
            itemsHierarchy = oldProgression.idsMap();
        }
        GoalProgression newProgression = GoalProgression.create(itemsHierarchy, key, value);
        contentManager.updateProgression(newProgression);
        updatedProgression = newProgression;

        return  updatedProgression;
    }


}
