/*
 * Fills DisciplineFragment's three view fields from the given view and empties them on unbind. The
 * binding keeps its target only until unbind, so calling unbind twice throws.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.FontCalligraphyTabLayout;

/**
 * Binds the tabs, the pager of chapter lists and the content container of DisciplineFragment.
 */
public class DisciplineFragment_ViewBinding implements Unbinder {
  private DisciplineFragment target;

  @UiThread
  public DisciplineFragment_ViewBinding(DisciplineFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if source lacks the id or holds a view of another type, and the
    // quoted field name goes into the error. The tabs must be a FontCalligraphyTabLayout, not just
    // any tab layout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", FontCalligraphyTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisciplineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are nulled after the target is released, so the fragment keeps no view from
    // the unbound layout.
    target.tabLayout = null;
    target.viewPager = null;
    target.contentContainer = null;
  }
}
