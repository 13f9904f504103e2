/*
 * Shows the exam's overall grade from a header item. update picks the explanation text and the
 * text color from two facts: whether every expected grade has arrived, and whether a maximum total
 * exists. It then fills the grade text through FormatUtils.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.FormatUtils;

class TrainingAnnalsCorrectionListHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_training_annals_correction_header_grade_textview)
    TextView gradeTextView;

    @BindView(R.id.item_training_annals_correction_header_nograde_explanation_textview)
    TextView noGradeExplanationTextView;

    /**
     * Binds both text views from the inflated row before update uses them.
     */
    private TrainingAnnalsCorrectionListHeaderViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    static TrainingAnnalsCorrectionListHeaderViewHolder newInstance(final Context context, final ViewGroup parent) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_training_annals_correction_header, parent, false);
        return new TrainingAnnalsCorrectionListHeaderViewHolder(itemView);
    }

    void update(final TrainingAnnalsCorrectionListHeaderItem item) {
        final Context context = itemView.getContext();

        final Integer totalGrade = item.totalGrade();
        final float grade = item.grade();
        final int textColor;
        // An incomplete set of grades always shows grey with the no-grade explanation. A complete
        // set uses the grade color only when a maximum total exists, and grey otherwise.
        if (item.isGradeComplete()) {
            noGradeExplanationTextView.setText(R.string.training_annals_annalsContentScreen_correction_with_grade_explanation_text);

            if (totalGrade == null) {
                textColor = ContextCompat.getColor(context, R.color.colorGrey);
            } else {
                textColor = FormatUtils.getGradeColor(context, grade, totalGrade);
            }
        } else {
            noGradeExplanationTextView.setText(R.string.training_annals_annalsContentScreen_correction_no_grade_explanation_text);
            textColor = ContextCompat.getColor(context, R.color.colorGrey);
        }

        // The Integer total becomes a nullable float, so formatGrade receives null, not 0, when no
        // correction carries a maximum grade.
        gradeTextView.setText(FormatUtils.formatGrade(context, item.isGradeComplete(),
            grade, totalGrade == null ? null : totalGrade.floatValue()));
        gradeTextView.setTextColor(textColor);
    }
}
