/*
 * Keeps a running total of the grades earned across graded corrections and compares the count
 * against how many grades are expected. addGrade sums and counts, resetGrade starts a new round,
 * and isGradeComplete turns true once the count reaches the expected number.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

/**
 * Header for Training annals correction list.
 * It contains global training annals correction grade.
 */

public class TrainingAnnalsCorrectionListHeaderItem implements ITrainingAnnalsCorrectionListItem {

    private final int correctionToGradeNumber;
    private float grade;
    private int gradeCount;
    private final Integer totalGrade;

    public TrainingAnnalsCorrectionListHeaderItem(final int correctionToGradeNumber, final Integer totalGrade) {
        this.correctionToGradeNumber = correctionToGradeNumber;
        this.totalGrade = totalGrade;
        this.grade = 0f;
        this.gradeCount = 0;
    }

    /**
     * Example: expecting 2, addGrade(12.5f) then addGrade(7f) gives grade 19.5 and count 2, so the
     * set is complete. With 0 expected it is complete at once.
     */
    public boolean isGradeComplete() {
        return gradeCount == correctionToGradeNumber;
    }

    public float grade() {
        return grade;
    }

    public Integer totalGrade() {
        return totalGrade;
    }

    public void addGrade(final float grade) {
        this.grade += grade;
        gradeCount++;
    }

    public void resetGrade() {
        this.grade = 0f;
        gradeCount = 0;
    }
}
