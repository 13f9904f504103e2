/*
 * Connects ApplicationCatalogFragment to its views. The constructor looks up txt_label_2 and
 * btn_download in the inflated view, assigns the label field, and routes debounced button clicks
 * to onClickButtonDownload. unbind reverses both steps and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class ApplicationCatalogFragment_ViewBinding implements Unbinder {
  private ApplicationCatalogFragment target;

  private View view7f090077;

  @UiThread
  public ApplicationCatalogFragment_ViewBinding(
      final ApplicationCatalogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.txtLabelFree = Utils.findRequiredViewAsType(source, R.id.txt_label_2, "field 'txtLabelFree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClickButtonDownload'");
    view7f090077 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap leads
    // to a single onClickButtonDownload call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickButtonDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationCatalogFragment target = this.target;
    // A second unbind fails here with a clear message instead of dereferencing the already cleared
    // button field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLabelFree = null;

    view7f090077.setOnClickListener(null);
    view7f090077 = null;
  }
}
