/*
 * Extends the base fragment binding. The superclass binds its own fields first, then this
 * constructor looks up the five views this fragment declares, each of them required and typed.
 * unbind() clears these five fields before calling the superclass, and a second call throws
 * because target is already null.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment_ViewBinding;

public class TestingResultsFragment_ViewBinding extends ContentResultsFragment_ViewBinding {
  private TestingResultsFragment target;

  @UiThread
  public TestingResultsFragment_ViewBinding(TestingResultsFragment target, View source) {
    // Runs first, so the inherited views, such as the error view the fragment uses, are bound
    // before this class's fields.
    super(target, source);

    this.target = target;

    target.txtSectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_section_title, "field 'txtSectionTitle'", TextView.class);
    target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", ViewGroup.class);
    target.cardFlop = Utils.findRequiredViewAsType(source, R.id.card_flop, "field 'cardFlop'", ViewGroup.class);
    target.groupTopFlop = Utils.findRequiredViewAsType(source, R.id.group_topflop, "field 'groupTopFlop'", ViewGroup.class);
    target.recyclerViewCharts = Utils.findRequiredViewAsType(source, R.id.recycler_view_charts, "field 'recyclerViewCharts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TestingResultsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSectionTitle = null;
    target.cardTop = null;
    target.cardFlop = null;
    target.groupTopFlop = null;
    target.recyclerViewCharts = null;

    // Called last, so the base class clears its own bindings after this subclass has released its
    // fields.
    super.unbind();
  }
}
