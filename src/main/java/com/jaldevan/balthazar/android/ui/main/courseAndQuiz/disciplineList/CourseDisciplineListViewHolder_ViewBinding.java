/*
 * Fills a discipline-list row holder with its views and colors, and later releases those views.
 * The constructor looks up six child views of the row by id and stores them in the holder's
 * fields. It then resolves four color resources through the row's context and stores them in the
 * holder as well. The holder can use its view fields only after this constructor has run. Calling
 * unbind sets those fields back to null and refuses a second call.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseDisciplineListViewHolder_ViewBinding implements Unbinder {
  private CourseDisciplineListViewHolder target;

  @UiThread
  public CourseDisciplineListViewHolder_ViewBinding(CourseDisciplineListViewHolder target,
      View source) {
    this.target = target;

    // Each findRequired call throws if the id is absent or the view has the wrong type, so a
    // layout that lacks any of these six ids fails here rather than later. The quoted string names
    // the field in that error.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.item_course_discipline_icon_imageview, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_course_discipline_title_textview, "field 'titleTextView'", TextView.class);
    target.progressBarCompletion = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressBarCompletion'", ProgressBar.class);
    target.layout = Utils.findRequiredView(source, R.id.item_course_discipline_layout, "field 'layout'");
    target.iconStars = Utils.findRequiredViewAsType(source, R.id.ic_stars, "field 'iconStars'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);

    // The colors come from the row's own context, so they follow that context's resources. They
    // are plain ints, which is why unbind leaves them alone.
    Context context = source.getContext();
    target.colorTextUnselected = ContextCompat.getColor(context, R.color.colorGrey);
    target.colorSelected = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorImageUnselectedStart = ContextCompat.getColor(context, R.color.colorIconGradientGreenStart);
    target.colorImageUnselectedEnd = ContextCompat.getColor(context, R.color.colorIconGradientGreenEnd);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDisciplineListViewHolder target = this.target;
    // Setting target to null before clearing the fields means a second unbind hits this check and
    // throws, instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.progressBarCompletion = null;
    target.layout = null;
    target.iconStars = null;
    target.container = null;

  }
}
