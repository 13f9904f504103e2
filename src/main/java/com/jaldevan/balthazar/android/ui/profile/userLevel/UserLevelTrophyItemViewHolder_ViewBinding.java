/*
 * Assigns the four views of a level cell to the holder's fields by id and clears them in unbind,
 * which fails if called twice. Each lookup throws if the view is missing or has another type.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class UserLevelTrophyItemViewHolder_ViewBinding implements Unbinder {
  private UserLevelTrophyItemViewHolder target;

  @UiThread
  public UserLevelTrophyItemViewHolder_ViewBinding(UserLevelTrophyItemViewHolder target,
      View source) {
    this.target = target;

    // The id used for each field must match the one declared on the holder's field, or the lookup
    // searches the item layout for a different view.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtPoints = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_points, "field 'txtPoints'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.imgLock = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.img_lock, "field 'imgLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelTrophyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtPoints = null;
    target.imgIcon = null;
    target.imgLock = null;
  }
}
