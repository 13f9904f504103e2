/*
 * Fills the four view fields of an InProgressAnnalsItemViewHolder from its item view when
 * ButterKnife.bind constructs this class, and clears them again in unbind.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class InProgressAnnalsItemViewHolder_ViewBinding implements Unbinder {

    private InProgressAnnalsItemViewHolder target;

    @UiThread
    public InProgressAnnalsItemViewHolder_ViewBinding(InProgressAnnalsItemViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.disciplineIconImageView = Utils.findRequiredViewAsType(source, R.id.item_home_in_progress_discipline_icon_imageview, "field 'disciplineIconImageView'", ImageView.class);
        target.contextTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_home_in_progress_content_title_textview, "field 'contextTitleTextView'", TextView.class);
        target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.item_home_in_progress_content_subtitle, "field 'txtSubtitle'", TextView.class);
        target.btnQuiz = Utils.findRequiredViewAsType(source, R.id.btn_quiz, "field 'btnQuiz'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InProgressAnnalsItemViewHolder target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.disciplineIconImageView = null;
        target.contextTitleTextView = null;
        target.txtSubtitle = null;
        target.btnQuiz = null;
    }
}
