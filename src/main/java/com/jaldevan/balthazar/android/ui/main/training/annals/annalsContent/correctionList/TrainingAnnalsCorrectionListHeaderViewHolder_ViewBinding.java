/*
 * Connects the header row's grade and explanation text views to their views in the inflated
 * layout, and clears both on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsCorrectionListHeaderViewHolder_ViewBinding implements Unbinder {
    private TrainingAnnalsCorrectionListHeaderViewHolder target;

    @UiThread
    public TrainingAnnalsCorrectionListHeaderViewHolder_ViewBinding(TrainingAnnalsCorrectionListHeaderViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and be a TextView; if it is not, the field name
        // string labels the error.
        target.gradeTextView = Utils.findRequiredViewAsType(source, R.id.item_training_annals_correction_header_grade_textview, "field 'gradeTextView'", TextView.class);
        target.noGradeExplanationTextView = Utils.findRequiredViewAsType(source, R.id.item_training_annals_correction_header_nograde_explanation_textview, "field 'noGradeExplanationTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainingAnnalsCorrectionListHeaderViewHolder target = this.target;
        // A cleared target means unbind has already run, so repeating it throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Both fields are nulled so the holder keeps no reference to the released views.
        target.gradeTextView = null;
        target.noGradeExplanationTextView = null;
    }
}
