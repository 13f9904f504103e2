/*
 * One row of the picker shows an option's title and, when its title view is a CheckedTextView, a
 * check mark for the current selection. A tap sends the bound option to the presenter, which posts
 * it and closes the dialog.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

class BalthazarFormSelectListPickerViewHolder extends BaseListViewHolder<FormFieldOption> implements View.OnClickListener {

    @BindView(R.id.item_form_select_list_picker_title_textview)
    TextView titleTextView;

    private final BalthazarFormSelectListPickerMvp.IPresenter presenter;

    private FormFieldOption currentItem;

    /**
     * Private, so holders are made only through newInstance, which inflates the row layout. The
     * whole row is the click target.
     */
    private BalthazarFormSelectListPickerViewHolder(View itemView, BalthazarFormSelectListPickerMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        itemView.setOnClickListener(this);
    }

    static BalthazarFormSelectListPickerViewHolder newInstance(Context context, ViewGroup parent, BalthazarFormSelectListPickerMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_form_field_autocomplete, parent, false);
        return new BalthazarFormSelectListPickerViewHolder(view, presenter);
    }

    @Override
    public void update(int position, FormFieldOption currentItem) {
        // Stored even when null, so a tap on such a row passes null to the presenter; in that case
        // the title text keeps its old value.
        this.currentItem = currentItem;
        if (currentItem != null) {
            titleTextView.setText(currentItem.title());
        }
    }

    /**
     * @param currentSelectedItem optional selected item.
     */
    public void update(int position, FormFieldOption currentItem, @Nullable FormFieldOption currentSelectedItem) {
        update(position, currentItem);
        // Values match ignoring case, so a selected value "paris" checks the row whose value is
        // "Paris". The explicit unchecked branch resets recycled holders that were checked for an
        // earlier item.
        if (currentSelectedItem != null &&
                currentSelectedItem.value() != null &&
                currentSelectedItem.value().equalsIgnoreCase(currentItem.value())) {
            if (titleTextView instanceof CheckedTextView) {
                ((CheckedTextView) titleTextView).setChecked(true);
            }
        } else {
            if (titleTextView instanceof CheckedTextView) {
                ((CheckedTextView) titleTextView).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Passes whatever option was last bound, which may be null.
        presenter.onOptionSelected(currentItem);
    }
}
