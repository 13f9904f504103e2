/*
 * Links TabletChallengeFragment's annotated fields to views in the inflated layout and sends
 * clicks on the quiz-of-the-day card to onClickRandomQuiz. The constructor fills the fields.
 * unbind, called from the fragment's onDestroyView, clears them and removes the listener, so the
 * fragment keeps no references to destroyed views.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TabletChallengeFragment_ViewBinding implements Unbinder {
  private TabletChallengeFragment target;

  /**
   * Kept so that unbind can remove the click listener installed in the constructor.
   */
  private View view7f0900ac;

  @UiThread
  public TabletChallengeFragment_ViewBinding(final TabletChallengeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. If the id is missing from the layout, or a typed lookup finds the
    // wrong view type, binding fails with an exception that names the field.
    target.cardQuizPerso = Utils.findRequiredView(source, R.id.card_discipline_random_quiz, "field 'cardQuizPerso'");
    view = Utils.findRequiredView(source, R.id.card_random_quiz, "field 'cardQuizOfDay' and method 'onClickRandomQuiz'");
    target.cardQuizOfDay = view;
    view7f0900ac = view;
    // The debouncing listener swallows rapid repeat clicks, so a quick double tap does not launch
    // the quiz twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRandomQuiz();
      }
    });
    target.containerPlanning = Utils.findRequiredViewAsType(source, R.id.container_planning, "field 'containerPlanning'", ViewGroup.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'rootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletChallengeFragment target = this.target;
    // Clearing target first makes a second unbind fail at once with this exception instead of
    // running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardQuizPerso = null;
    target.cardQuizOfDay = null;
    target.containerPlanning = null;
    target.rootView = null;

    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
  }
}
