/*
 * Connects the course fragment's layout to its fields using ButterKnife's Unbinder contract. The
 * constructor looks up the web view, the text-to-speech button and its progress bar, the quiz
 * button, two optional views and a padding dimension. It attaches debounced click listeners that
 * call the fragment's handlers. It keeps the two clicked views so unbind can detach their
 * listeners, and unbind empties the fragment's view fields. Unbind may run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.FloatingTextButton;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class SingleCourseFragment_ViewBinding implements Unbinder {
  private SingleCourseFragment target;

  /**
   * Text-to-speech button, kept so unbind can remove its click listener.
   */
  private View view7f0a00e3;

  /**
   * Quiz button, kept for the same reason as the text-to-speech button.
   */
  private View view7f0a0147;

  @UiThread
  public SingleCourseFragment_ViewBinding(final SingleCourseFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup that fails with the quoted field description if the layout lacks this id
    // or it has another type.
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.single_course_content_webview, "field 'contentWebView'", BalthazarWebView.class);
    // One lookup serves both the field and the click handler, so the same view is cast below and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tts_button, "field 'ttsButton' and method 'onTextToSpeechButtonClicked'");
    target.ttsButton = Utils.castView(view, R.id.tts_button, "field 'ttsButton'", FloatingActionButton.class);
    view7f0a00e3 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts text-to-speech
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextToSpeechButtonClicked();
      }
    });
    target.ttsProgressBar = Utils.findRequiredViewAsType(source, R.id.tts_progressbar, "field 'ttsProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_quiz, "field 'btnQuiz' and method 'onQuizButtonClicked'");
    target.btnQuiz = Utils.castView(view, R.id.btn_quiz, "field 'btnQuiz'", FloatingTextButton.class);
    view7f0a0147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizButtonClicked();
      }
    });
    // Plain findViewById, so these two fields are null when the inflated layout does not contain
    // these ids.
    target.borderBristol = source.findViewById(R.id.border);
    target.loaderView = source.findViewById(R.id.loader_view);
    Context context = source.getContext();
    // Read once here as whole pixels; unbind does not clear it because it is a number, not a view
    // reference.
    target.floatingButtonPadding = context.getResources().getDimensionPixelSize(R.dimen.floating_button_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleCourseFragment target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebView = null;
    target.ttsButton = null;
    target.ttsProgressBar = null;
    target.btnQuiz = null;
    target.borderBristol = null;
    target.loaderView = null;

    // The listeners capture the fragment, so removing them stops the views from keeping it
    // reachable.
    view7f0a00e3.setOnClickListener(null);
    view7f0a00e3 = null;
    view7f0a0147.setOnClickListener(null);
    view7f0a0147 = null;
  }
}
