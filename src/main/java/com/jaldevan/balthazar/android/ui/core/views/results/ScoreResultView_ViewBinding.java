/*
 * Fills the seven view fields of a ScoreResultView, three ScoreBarViews and four ScoreViews, by id
 * lookup under a source view through ButterKnife's Utils. unbind sets the fields back to null. An
 * instance serves one bind and one unbind.
 */
package com.jaldevan.balthazar.android.ui.core.views.results;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the three score bars and the four score figures.
 */
public class ScoreResultView_ViewBinding implements Unbinder {
  private ScoreResultView target;

  @UiThread
  public ScoreResultView_ViewBinding(ScoreResultView target) {
    // The target itself is the lookup root, so the ids must be in its own hierarchy.
    this(target, target);
  }

  @UiThread
  public ScoreResultView_ViewBinding(ScoreResultView target, View source) {
    this.target = target;

    // The string names the field in the message ButterKnife raises when a view is missing or of
    // another type.
    target.correctScoreBarView = Utils.findRequiredViewAsType(source, R.id.view_score_correct_score_bar_view, "field 'correctScoreBarView'", ScoreBarView.class);
    target.incorrectScoreBarView = Utils.findRequiredViewAsType(source, R.id.view_score_incorrect_score_bar_view, "field 'incorrectScoreBarView'", ScoreBarView.class);
    target.remainingScoreBarView = Utils.findRequiredViewAsType(source, R.id.view_score_remaining_score_bar_view, "field 'remainingScoreBarView'", ScoreBarView.class);
    target.correctScoreView = Utils.findRequiredViewAsType(source, R.id.view_score_correct_score_view, "field 'correctScoreView'", ScoreView.class);
    target.incorrectScoreView = Utils.findRequiredViewAsType(source, R.id.view_score_incorrect_score_view, "field 'incorrectScoreView'", ScoreView.class);
    target.remainingScoreView = Utils.findRequiredViewAsType(source, R.id.view_score_remaining_score_view, "field 'remainingScoreView'", ScoreView.class);
    target.extraScoreView = Utils.findRequiredViewAsType(source, R.id.view_score_other_score_view, "field 'extraScoreView'", ScoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreResultView target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding holds no reference to the view
    // afterwards.
    this.target = null;

    target.correctScoreBarView = null;
    target.incorrectScoreBarView = null;
    target.remainingScoreBarView = null;
    target.correctScoreView = null;
    target.incorrectScoreView = null;
    target.remainingScoreView = null;
    target.extraScoreView = null;
  }
}
