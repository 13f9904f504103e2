/*
 * Implements the select-list picker presenter by passing each call straight to the attached view,
 * with no state or logic of its own.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.autocomplete

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerMvp
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter

class BalthazarFormFieldAutocompletePresenter : BasePresenter<BalthazarFormSelectListPickerMvp.IView>(),
        BalthazarFormSelectListPickerMvp.IPresenter {

    /**
     * The flag only decides which of the two view calls is made, and nothing is stored, so calling
     * again with the other value switches the field back.
     */
    override fun setAutocomplete(autocomplete: Boolean) {
        if (autocomplete) view.displayAutocompleteEditText() else view.hideAutocompleteEditText()
    }

    override fun setOptionsToDisplay(optionsToDisplay: List<FormFieldOption>) {
        view.setItemList(optionsToDisplay)
    }

    override fun onOptionSelected(optionSelected: FormFieldOption) {
        view.onOptionSelected(optionSelected)
    }

}
