/*
 * Connects a TrainingAnnalsWordingFragment to its inflated layout. The constructor looks up every
 * bound view by id, casts it, stores it in the fragment's fields and attaches debounced click
 * listeners that call the pause and done handlers. unbind reverses all of this, nulling the
 * fragment fields and removing the listeners. The fragment creates an instance through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView, so each instance serves
 * exactly one view lifetime.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class TrainingAnnalsWordingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set to null on unbind, which also marks this binding as
     * cleared.
     */
    private TrainingAnnalsWordingFragment target;

    /**
     * Button views kept only so unbind can remove the click listeners it installed.
     */
    private View examPauseButtonView;
    private View examDoneButtonView;

    @UiThread
    public TrainingAnnalsWordingFragment_ViewBinding(final TrainingAnnalsWordingFragment target, final View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong type throws at once,
        // naming the field in the message, rather than leaving a null field.
        target.headerView = Utils.findRequiredView(source, R.id.training_annals_wording_webview_header_container, "field 'headerView'");
        target.examContainer = Utils.findRequiredView(source, R.id.training_annals_wording_exam_container, "field 'examContainer'");
        target.examTimerTextView = Utils.findRequiredViewAsType(source, R.id.training_annals_wording_timer_textview, "field 'examTimerTextView'", TextView.class);
        // One lookup serves both the field and the click handler, so the error message names both.
        View view = Utils.findRequiredView(source, R.id.training_annals_wording_pause_button_textview, "field 'examPauseButton' and method 'onExamPauseButtonClicked'");
        target.examPauseButton = Utils.castView(view, R.id.training_annals_wording_pause_button_textview, "field 'examPauseButton'", TextView.class);
        this.examPauseButtonView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls onExamPauseButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onExamPauseButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.training_annals_wording_done_button_textview, "field 'examDoneButton' and method 'onExamDoneButtonClicked'");
        target.examDoneButton = Utils.castView(view, R.id.training_annals_wording_done_button_textview, "field 'examDoneButton'", TextView.class);
        this.examDoneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onExamDoneButtonClicked();
            }
        });
        target.annalsInfoContainer = Utils.findRequiredView(source, R.id.training_annals_wording_annals_info_container, "field 'annalsInfoContainer'");
        target.durationContainer = Utils.findRequiredView(source, R.id.training_annals_wording_duration_container, "field 'durationContainer'");
        target.coefficientContainer = Utils.findRequiredView(source, R.id.training_annals_wording_coefficient_container, "field 'coefficientContainer'");
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.training_annals_wording_duration_value_textview, "field 'durationTextView'", TextView.class);
        target.coefficientTextView = Utils.findRequiredViewAsType(source, R.id.training_annals_wording_coefficient_value_textview, "field 'coefficientTextView'", TextView.class);
        target.wordingWebView = Utils.findRequiredViewAsType(source, R.id.training_annals_wording_webview, "field 'wordingWebView'", BalthazarWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final TrainingAnnalsWordingFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.headerView = null;
            target.examContainer = null;
            target.examTimerTextView = null;
            target.examPauseButton = null;
            target.examDoneButton = null;
            target.annalsInfoContainer = null;
            target.durationContainer = null;
            target.coefficientContainer = null;
            target.durationTextView = null;
            target.coefficientTextView = null;
            target.wordingWebView = null;

            // Removing the listeners drops the references from the buttons back to the fragment.
            this.examPauseButtonView.setOnClickListener(null);
            this.examPauseButtonView = null;
            this.examDoneButtonView.setOnClickListener(null);
            this.examDoneButtonView = null;
        }
    }
}
