/*
 * A dialog that lets the user pick a grade from 0 to maxGrade in half-point steps. The arguments
 * carry an optional starting grade and the maximum; onCreate reads them, and onCreateDialog builds
 * an AlertDialog around an inflated view. In that view the seek bar runs over twice the maximum,
 * so each step is 0.5. OK sends the halved seek bar value to the target fragment if it is the
 * correction fragment and then dismisses; Cancel only dismisses.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.FormatUtils;

public class TrainingAnnalsCorrectionGradeDialogFragment extends DialogFragment  {

    public static final String TAG = "TrainingAnnalsCorrectionGradeDialogFragment";
    /**
     * Written only when a starting grade exists, so an absent key means no grade.
     */
    private static final String GRADE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionGradeDialogFragment.grade"; // Float
    private static final String MAX_GRADE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionGradeDialogFragment.maxGrade"; // Int

    @BindView(R.id.annals_correction_grade_dialog_grade_textview) TextView gradeTextView;
    @BindView(R.id.annals_correction_grade_dialog_grade_seekbar) SeekBar gradeSeekBar;

    private int maxGrade;

    /**
     * Null when no grade was passed; inflateView may clamp it into range.
     */
    private Float initialGrade;

    public static TrainingAnnalsCorrectionGradeDialogFragment newInstance(Float initialGrade, int maxGrade) {

        Bundle bundle = new Bundle();
        // A Bundle float cannot hold null, so a null grade is stored as a missing key.
        if (initialGrade != null) {
            bundle.putFloat(GRADE_BUNDLE_KEY, initialGrade);
        }
        bundle.putInt(MAX_GRADE_BUNDLE_KEY, maxGrade);

        TrainingAnnalsCorrectionGradeDialogFragment fragment = new TrainingAnnalsCorrectionGradeDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a maximum the dialog dismisses right away instead of building a scale.
        if (args != null && args.containsKey(MAX_GRADE_BUNDLE_KEY)) {
            if (args.containsKey(GRADE_BUNDLE_KEY)) {
                initialGrade = args.getFloat(GRADE_BUNDLE_KEY);
            } else {
                initialGrade = null;
            }
            maxGrade = args.getInt(MAX_GRADE_BUNDLE_KEY);
        } else {
            dismiss();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.training_annals_annalsContentScreen_correction_grade_change_dialog_title);
        builder.setMessage(R.string.training_annals_annalsContentScreen_correction_grade_change_dialog_message);
        // inflateView binds the seek bar and text view, so they are set only from this point on.
        builder.setView(inflateView(builder));
        builder.setPositiveButton(R.string.common_alert_OkButton_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onPositiveButtonClicked();
            }
        });
        builder.setNegativeButton(R.string.common_alert_cancelButton_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onNegativeButtonClicked();
            }
        });

        AlertDialog dialog = builder.create();
        return dialog;
    }

    private View inflateView(AlertDialog.Builder builder) {
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        final View view = inflater.inflate(R.layout.dialog_annals_correction_grade, null);
        ButterKnife.bind(this, view);

        // With maxGrade 20 the bar runs from 0 to 40, and progress 29 becomes the grade 14.5.
        gradeSeekBar.setMax(maxGrade * 2);
        // The listener is attached before setProgress below, so a starting value other than 0
        // already updates the grade text and colour.
        gradeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refreshGradeText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing
            }
        });

        int initialProgress;
        // With no grade the bar starts at progress maxGrade, which is the middle of the scale: 20
        // of 40, shown as 10.
        if (initialGrade == null) {
            initialProgress = maxGrade;
        } else {
            // Out-of-range grades are clamped, so 25 with a maximum of 20 starts at progress 40,
            // and -3 starts at 0.
            if (initialGrade > maxGrade) {
                initialGrade = (float)maxGrade;
            } else if (initialGrade < 0) {
                initialGrade = 0.0f;
            }
            // Multiply by 2 as the size is maxGrade * 2
            initialProgress = Math.round(initialGrade * 2);
        }
        gradeSeekBar.setProgress(initialProgress);
        if (initialProgress == 0) {
            refreshGradeText(0);
        }

        return view;
    }

    private void refreshGradeText(int progress) {
        float currentGrade = getActualProgress(progress);
        gradeTextView.setText(FormatUtils.formatGrade(currentGrade));
        // The colour depends on the grade relative to maxGrade, so the same grade can show
        // differently on another scale.
        int color = FormatUtils.getGradeColor(getContext(), currentGrade, maxGrade);
        gradeTextView.setTextColor(color);
    }

    private void onPositiveButtonClicked() {
        final Fragment targetFragment = getTargetFragment();
        // With no target, or a target of another type, the chosen grade is dropped and the dialog
        // still closes.
        if (targetFragment instanceof TrainingAnnalsCorrectionDetailsFragment) {
            ((TrainingAnnalsCorrectionDetailsFragment) targetFragment)
                    .onGradeChosen(getActualProgress(gradeSeekBar.getProgress()));
        }
        dismiss();
    }

    private void onNegativeButtonClicked() {
        dismiss();
    }

    /**
     * For example, progress 7 becomes 3.5; this reverses the doubling used to set the bar's max
     * and starting progress.
     */
    private float getActualProgress(int progress) {
        // We divide by two because the scale is two times the maximum grade,
        // so that half grades like 5.5 or 3.5 can be selected
        return progress / 2.0f;
    }
}
