/*
 * Binds the pager activity's ViewPager and CircleIndicator from its window. unbind sets both
 * fields back to null and throws IllegalStateException if it is called a second time.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

import me.relex.circleindicator.CircleIndicator;

public class PartnersDetailsPagerActivity_ViewBinding implements Unbinder {
  private PartnersDetailsPagerActivity target;

  @UiThread
  public PartnersDetailsPagerActivity_ViewBinding(PartnersDetailsPagerActivity target) {
    // The decor view is the root of the whole window, so lookups also reach views inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnersDetailsPagerActivity_ViewBinding(PartnersDetailsPagerActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.pager_indicator, "field 'viewPagerIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersDetailsPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the guard above.
    this.target = null;

    target.viewpager = null;
    target.viewPagerIndicator = null;
  }
}
