/*
 * Assigns UserGoalItemViewHolder's two text views and divider from a source view and resolves its
 * colorXP value from the source's context. unbind releases the view fields and can run only once.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class UserGoalItemViewHolder_ViewBinding implements Unbinder {
  private UserGoalItemViewHolder target;

  @UiThread
  public UserGoalItemViewHolder_ViewBinding(UserGoalItemViewHolder target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.user_level_goal_description_textview, "field 'descriptionTextView'", TextView.class);
    target.xpTextView = Utils.findRequiredViewAsType(source, R.id.user_level_goal_xp_textview, "field 'xpTextView'", TextView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
    Context context = source.getContext();
    // The color is resolved once when binding and stays as a plain int on the holder; unbind does
    // not clear it.
    target.colorXP = ContextCompat.getColor(context, R.color.colorXP);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGoalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.xpTextView = null;
    target.dividerView = null;
  }
}
