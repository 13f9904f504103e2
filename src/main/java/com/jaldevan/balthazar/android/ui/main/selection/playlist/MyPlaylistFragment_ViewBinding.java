/*
 * Binds MyPlaylistFragment's fields to views found under the given root and routes play-all clicks
 * to onPlayAllPlaylistClicked, while unbind reverses this. Each lookup is required, so a missing
 * id fails at bind time with a message naming the field.
 */
package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.FloatingTextButton;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class MyPlaylistFragment_ViewBinding implements Unbinder {
  private MyPlaylistFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been cleared.
   */
  private View btnPlayAllView;

  @UiThread
  public MyPlaylistFragment_ViewBinding(final MyPlaylistFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_tts_all, "field 'btnPlayAll' and method 'onPlayAllPlaylistClicked'");
    target.btnPlayAll = Utils.castView(view, R.id.btn_tts_all, "field 'btnPlayAll'", FloatingTextButton.class);
    btnPlayAllView = view;
    // A debouncing listener drops rapid repeat clicks, so the play/stop toggle is not fired twice
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayAllPlaylistClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.list_errorview, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlaylistFragment target = this.target;
    // A second unbind throws; the target reference is cleared first, so the binding no longer
    // holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayAll = null;
    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;

    btnPlayAllView.setOnClickListener(null);
    btnPlayAllView = null;
  }
}
