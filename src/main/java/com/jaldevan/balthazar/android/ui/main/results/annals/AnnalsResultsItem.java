/*
 * Row model for the annals results list: a fixed category plus exam and grade progressions that
 * are filled in after construction through setters.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;

class AnnalsResultsItem {

    private final Category category;
    /**
     * Both progressions stay null until a setter is called, so readers must handle a missing
     * value.
     */
    private ExamProgression examProgression;
    private AnnalsGradeProgression gradeProgression;

    public AnnalsResultsItem(Category category) {
        this.category = category;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    static AnnalsResultsItem create(Category category) {
        return new AnnalsResultsItem(category);
    }

    /* Getters and setters */

    public Category category() {
        return category;
    }

    public ExamProgression examProgression() {
        return examProgression;
    }

    public void setExamProgression(ExamProgression examProgression) {
        this.examProgression = examProgression;
    }

    public AnnalsGradeProgression gradeProgression() {
        return gradeProgression;
    }

    public void setGradeProgression(AnnalsGradeProgression gradeProgression) {
        this.gradeProgression = gradeProgression;
    }

}
