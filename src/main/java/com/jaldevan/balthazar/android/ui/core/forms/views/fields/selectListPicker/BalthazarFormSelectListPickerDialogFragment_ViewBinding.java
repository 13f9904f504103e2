/*
 * Fills the picker fragment's four view fields from its inflated layout and clears them again on
 * unbind.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormSelectListPickerDialogFragment_ViewBinding implements Unbinder {
  private BalthazarFormSelectListPickerDialogFragment target;

  @UiThread
  public BalthazarFormSelectListPickerDialogFragment_ViewBinding(
      BalthazarFormSelectListPickerDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout, and typed lookups also fail
    // on a view of another type. The progress bar is kept as a plain View.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.form_select_list_picker_search_edittext, "field 'searchEditText'", EditText.class);
    target.optionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.form_select_list_picker_recycler_view, "field 'optionsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalthazarFormSelectListPickerDialogFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running again. Nulling the
    // fields is what lets the fragment's null checks detect a destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.optionsRecyclerView = null;
    target.progressBar = null;
    target.txtEmpty = null;
  }
}
