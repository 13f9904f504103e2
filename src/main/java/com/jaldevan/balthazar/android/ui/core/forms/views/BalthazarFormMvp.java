/*
 * Defines the contract between a form view and its presenter. The view exposes list edits on form
 * items, with or without a target index, plus error state, subfield display and validity and
 * navigation callbacks. The presenter receives field value, option and focus events, fetch
 * requests and the field list to render.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

interface BalthazarFormMvp {

    interface IBalthazarFormView extends Mvp.IView {
        void removeAllItems();

        void removeItem(int index);

        /**
         * Overloads without an index differ from the indexed ones only by that index argument.
         */
        void addItem(FormField field, FormFieldValue value, List<MediaWithFile> fieldHintMediaList);

        void addItem(FormField field, FormFieldValue formFieldValue, List<MediaWithFile> fieldHintMediaList, int index);

        /**
         * Select items carry their own option list, separate from plain items.
         */
        void addSelectItem(FormField field, FormFieldValue value, List<FormFieldOption> options, List<MediaWithFile> fieldHintMediaList);

        void addSelectItem(FormField field, FormFieldValue formFieldValue, List<FormFieldOption> options, List<MediaWithFile> fieldHintMediaList, int index);

        void setFieldErrorState(FormField field, boolean error, String message);

        void onSelectSingleChoiceSelected(FormField formField, FormFieldValue formFieldValue);

        void displaySubfieldSelection(FormField field, FormFieldValue value, FormFieldOption option);

        void notifyFormValidityChanged(boolean fieldValuesValid);

        void returnToPreviousStepAfterFetchError(FormField formField);

        void onSchoolContactAcceptanceChanged(Boolean isAccepted, boolean propagateEvent);
    }

    interface IBalthazarFormPresenter extends Mvp.IPresenter<IBalthazarFormView> {

        void onFieldValueChanged(FormField formField, FormFieldValue formFieldValue);

        void onFieldOptionSelected(FormField field, FormFieldValue value, String optionValue);

        void onFieldFocusChange(FormField form, boolean hasFocus);

        void refreshFormValidity(boolean fieldValuesValid);

        /**
         * Options are fetched for one field and delivered through the given callback as a list.
         */
        void onFetchApiCallNeeded(FormField field, NetworkCallback<List<FormFieldOption>> networkCallback);

        void onFetchOptionsRetryFailed(FormField field);

        void setFormFieldList(List<FormField> fields, @NonNull Map<String, FormFieldValue> entries, List<MediaWithFile> fieldHintMediaList);

        void setFormFieldList(List<FormField> fields, Map<String, FormFieldValue> entries, List<MediaWithFile> fieldHintMediaList,
                              List<FormField> profileFields);
    }

}
