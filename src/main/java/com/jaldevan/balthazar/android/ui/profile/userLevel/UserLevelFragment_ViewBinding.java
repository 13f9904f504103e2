/*
 * Connects UserLevelFragment's bound fields to the views inside its inflated layout and clears
 * them again. The constructor looks up each view by id and resolves two colors from the layout's
 * context; unbind nulls the view fields and may run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class UserLevelFragment_ViewBinding implements Unbinder {
  private UserLevelFragment target;

  @UiThread
  public UserLevelFragment_ViewBinding(UserLevelFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has a
    // different type, so the layout and the field declarations have to change together.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.goalsRecyclerView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.list_recyclerview, "field 'goalsRecyclerView'", RecyclerView.class);
    target.levelRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_levels, "field 'levelRecyclerView'", RecyclerView.class);
    target.levelProgressTextView = Utils.findRequiredViewAsType(source, R.id.user_level_progress_textview, "field 'levelProgressTextView'", TextView.class);
    target.nextLevelDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.user_level_next_level_description_textview, "field 'nextLevelDescriptionTextView'", TextView.class);
    target.txtProgressionPercentDailyGoal = Utils.findRequiredViewAsType(source, R.id.txt_progression_daily_goal, "field 'txtProgressionPercentDailyGoal'", TextView.class);
    target.progressBarDailyGoal = Utils.findRequiredViewAsType(source, R.id.progress_bar_dail_goal, "field 'progressBarDailyGoal'", ProgressBar.class);
    target.txtDailyGoalRemainingPoints = Utils.findRequiredViewAsType(source, R.id.txt_user_daily_goal, "field 'txtDailyGoalRemainingPoints'", TextView.class);
    target.cardDailyGoal = Utils.findRequiredViewAsType(source, R.id.card_daily_goal, "field 'cardDailyGoal'", ViewGroup.class);
    // Colors are resolved only here, against the layout's context, so a later change is seen only
    // when the view is bound again.
    Context context = source.getContext();
    target.colorXP = ContextCompat.getColor(context, R.color.colorXPCurrent);
    target.colorXPDailyGoal = ContextCompat.getColor(context, R.color.light_gold);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelFragment target = this.target;
    // A second unbind call fails here, which is why the fragment drops its Unbinder right after
    // using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the two int colors keep their values. Any fragment code
    // running later, such as a posted runnable, sees null views.
    target.scrollView = null;
    target.goalsRecyclerView = null;
    target.levelRecyclerView = null;
    target.levelProgressTextView = null;
    target.nextLevelDescriptionTextView = null;
    target.txtProgressionPercentDailyGoal = null;
    target.progressBarDailyGoal = null;
    target.txtDailyGoalRemainingPoints = null;
    target.cardDailyGoal = null;
  }
}
