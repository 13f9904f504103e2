/*
 * Binds the title text view of one picker row to its ViewHolder through ButterKnife, and clears it
 * again on unbind.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the title of one picker row.
 */
public class BalthazarFormSelectListPickerViewHolder_ViewBinding implements Unbinder {
  private BalthazarFormSelectListPickerViewHolder target;

  @UiThread
  public BalthazarFormSelectListPickerViewHolder_ViewBinding(
      BalthazarFormSelectListPickerViewHolder target, View source) {
    this.target = target;

    // Throws when the row layout lacks this id, so the holder never keeps a null title.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_form_select_list_picker_title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalthazarFormSelectListPickerViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
