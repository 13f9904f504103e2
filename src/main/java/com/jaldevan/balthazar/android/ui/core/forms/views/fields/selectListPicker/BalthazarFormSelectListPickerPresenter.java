/*
 * Turns the fragment's inputs into view calls, and handles a chosen option by posting it on the
 * default EventBus and closing the dialog.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class BalthazarFormSelectListPickerPresenter extends BasePresenter<BalthazarFormSelectListPickerMvp.IView> implements BalthazarFormSelectListPickerMvp.IPresenter {

    @Override
    public void setAutocomplete(boolean autocomplete) {
        if (autocomplete) {
            view.displayAutocompleteEditText();
        } else {
            view.hideAutocompleteEditText();
        }
    }

    @Override
    public void setOptionsToDisplay(List<FormFieldOption> optionsList) {
        view.setItemList(optionsList);
    }

    @Override
    public void onOptionSelected(FormFieldOption option) {
        // Posted before finishScreen, so subscribers get the option; the view's own
        // onOptionSelected is not used on this path.
        EventBus.getDefault().post(new OnSelectListOptionSelectedEvent(option));
        view.finishScreen();
    }
}
