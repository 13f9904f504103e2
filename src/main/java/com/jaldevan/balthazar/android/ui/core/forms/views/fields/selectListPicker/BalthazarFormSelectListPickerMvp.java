/*
 * Contract between the list-picker dialog and its presenter. The view side shows items, toggles
 * the search field and closes the screen. The presenter side takes the options, the autocomplete
 * flag and the option the user chose.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

public interface BalthazarFormSelectListPickerMvp {

    interface IView extends Mvp.IView {

        void setItemList(List<FormFieldOption> optionsToDisplay);

        void displayAutocompleteEditText();
        void hideAutocompleteEditText();

        void finishScreen();

        void onOptionSelected(FormFieldOption formFieldOption);
    }

    interface IPresenter extends Mvp.IPresenter<BalthazarFormSelectListPickerMvp.IView> {

        void setOptionsToDisplay(List<FormFieldOption> optionsList);
        void setAutocomplete(boolean autocomplete);

        void onOptionSelected(FormFieldOption option);

    }

}
