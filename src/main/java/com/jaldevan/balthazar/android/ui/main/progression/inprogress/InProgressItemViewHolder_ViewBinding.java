/*
 * Binds the views of one in-progress list row to fields of an InProgressItemViewHolder and sends
 * taps on its course and quiz buttons to the holder's onCourseClicked and onQuizClicked. The
 * constructor looks up each id in the source view, casts it to the expected widget type and stores
 * it on the target. unbind later clears those fields and detaches the click listeners, and it may
 * run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class InProgressItemViewHolder_ViewBinding implements Unbinder {
    private InProgressItemViewHolder target;

    /**
     * Button views kept here so unbind can still reach them and remove their listeners after the
     * target's fields have been set to null.
     */
    private View btnCourseView;
    private View btnQuizView;

    @UiThread
    public InProgressItemViewHolder_ViewBinding(final InProgressItemViewHolder target, View source) {
        this.target = target;

        View view;
        target.disciplineIconImageView = Utils.findRequiredViewAsType(source, R.id.item_home_in_progress_discipline_icon_imageview, "field 'disciplineIconImageView'", ImageView.class);
        target.contextTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_home_in_progress_content_title_textview, "field 'contextTitleTextView'", TextView.class);
        // The description string is the text of the exception thrown when the id is missing from
        // the row layout, so a wrong layout fails at bind time, not at click time.
        view = Utils.findRequiredView(source, R.id.btn_course, "field 'btnCourse' and method 'onCourseClicked'");
        target.btnCourse = Utils.castView(view, R.id.btn_course, "field 'btnCourse'", TextView.class);
        btnCourseView = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives in quick
        // succession, so a double tap opens the course screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCourseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_quiz, "field 'btnQuiz' and method 'onQuizClicked'");
        target.btnQuiz = Utils.castView(view, R.id.btn_quiz, "field 'btnQuiz'", TextView.class);
        btnQuizView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQuizClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InProgressItemViewHolder target = this.target;
        // The first unbind sets target to null, so a second call ends here with an exception
        // instead of touching already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.disciplineIconImageView = null;
        target.contextTitleTextView = null;
        target.btnCourse = null;
        target.btnQuiz = null;

        btnCourseView.setOnClickListener(null);
        btnCourseView = null;
        btnQuizView.setOnClickListener(null);
        btnQuizView = null;
    }
}
