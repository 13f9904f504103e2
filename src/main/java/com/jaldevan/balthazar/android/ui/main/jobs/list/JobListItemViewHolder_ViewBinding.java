/*
 * Fills the title and skills text views of JobListItemViewHolder from the row view, and resolves
 * three colour ints once from the row's context. unbind releases the target and the two views.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the job row's two texts and resolves its three colours once from the row's context.
 */
public class JobListItemViewHolder_ViewBinding implements Unbinder {
  private JobListItemViewHolder target;

  @UiThread
  public JobListItemViewHolder_ViewBinding(JobListItemViewHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.txtSkills = Utils.findRequiredViewAsType(source, R.id.txt_skills, "field 'txtSkills'", TextView.class);

    // The colours are read from the row's context, so they follow its theme and configuration.
    // They are resolved once here, not on every bind.
    Context context = source.getContext();
    target.colorSelected = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorTextSkillsUnselected = ContextCompat.getColor(context, R.color.warm_grey_3);
    target.colorTextTitleUnselected = ContextCompat.getColor(context, R.color.tomato);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The colour fields are plain ints and keep their values; only the view references are
    // released.
    target.itemTitle = null;
    target.txtSkills = null;
  }
}
