/*
 * Declares the exam done and exam pause button callbacks that an implementing activity handles.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

public interface ITrainingAnnalsActivity {

    void onExamDoneButtonClicked();

    void onExamPauseButtonClicked();
}
