/*
 * Connects the activity's fields and click handlers to the views of its layout, and undoes that in
 * unbind. The one-argument constructor searches from the window's decor view, and every required
 * lookup fails at once if its view is missing. Both clicks go through debouncing listeners. The
 * title string is read from resources. unbind clears fields and listeners and may run only once.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class SchoolBasketFormActivity_ViewBinding implements Unbinder {
  private SchoolBasketFormActivity target;

  /**
   * Kept so that unbind can detach the click listener again.
   */
  private View validateButtonListenerView;
  private View closeButtonView;

  @UiThread
  public SchoolBasketFormActivity_ViewBinding(SchoolBasketFormActivity target) {
    // Uses the decor view as the root, so the search covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBasketFormActivity_ViewBinding(final SchoolBasketFormActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type; the text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.list_error_view, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = view;
    validateButtonListenerView = view;
    // The debouncing listener guards against quick repeated taps triggering the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.btn_close, "method 'onCloseClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.schoolBasketScreen_header_label_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBasketFormActivity target = this.target;
    // A second call throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;
    target.validateButton = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    validateButtonListenerView.setOnClickListener(null);
    validateButtonListenerView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
