/*
 * Connects ChallengeFragment's annotated fields and click handlers to views in its inflated
 * layout. ChallengeFragment.onCreateView gets this object from ButterKnife.bind, and onDestroyView
 * calls unbind. The constructor looks up each view and fails if one is missing. It keeps the three
 * clickable views in fields so that unbind can remove their listeners later. unbind clears
 * everything and throws when called a second time.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class ChallengeFragment_ViewBinding implements Unbinder {
  private ChallengeFragment target;

  /**
   * The clickable views are held only so that unbind can remove their listeners.
   */
  private View view2131296424;

  private View view2131296426;

  private View view2131296428;

  @UiThread
  public ChallengeFragment_ViewBinding(final ChallengeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.card_discipline_random_quiz, "field 'cardQuizPerso' and method 'onClickQuizPerso'");
    target.cardQuizPerso = view;
    view2131296424 = view;
    // The debouncing listener filters repeated quick clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQuizPerso();
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.card_random_quiz, "method 'onClickRandomQuiz'");
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRandomQuiz();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_planning, "method 'onClickCardPlanning'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCardPlanning();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFragment target = this.target;
    // Calling unbind twice is an error, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardQuizPerso = null;
    target.contentContainer = null;
    target.scrollView = null;

    // Removing the listeners stops the views from still reaching the fragment after unbinding.
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
  }
}
