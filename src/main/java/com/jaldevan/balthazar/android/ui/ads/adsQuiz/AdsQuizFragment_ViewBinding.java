/*
 * Connects an ads quiz fragment to its inflated layout. The constructor finds the ad image view,
 * its progress bar and the click progress view, and routes clicks on the validate text view to
 * onClickContinueButton. unbind clears those fields and removes the listener, and a second call
 * throws.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class AdsQuizFragment_ViewBinding implements Unbinder {
  private AdsQuizFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131296942;

  @UiThread
  public AdsQuizFragment_ViewBinding(final AdsQuizFragment target, View source) {
    this.target = target;

    View view;
    target.adImageView = Utils.findRequiredViewAsType(source, R.id.quiz_ad_imageview, "field 'adImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.quiz_ad_progressbar, "field 'progressBar'", ProgressBar.class);
    target.progressAdClicked = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.progress, "field 'progressAdClicked'");
    view = Utils.findRequiredView(source, R.id.quiz_validate_current_question_textview, "method 'onClickContinueButton'");
    view2131296942 = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before calling the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinueButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsQuizFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImageView = null;
    target.progressBar = null;
    target.progressAdClicked = null;

    view2131296942.setOnClickListener(null);
    view2131296942 = null;
  }
}
