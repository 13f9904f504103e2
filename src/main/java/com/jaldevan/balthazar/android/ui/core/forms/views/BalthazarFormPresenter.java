package com.jaldevan.balthazar.android.ui.core.forms.views;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidationState;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for one step of a dynamic form. It keeps the step's fields, which of them are shown,
 * their values and validation states, and it adds or removes fields in the view as display
 * conditions change. The view order always mirrors displayedFormFieldList.
 */
class BalthazarFormPresenter extends BasePresenter<BalthazarFormMvp.IBalthazarFormView> implements BalthazarFormMvp.IBalthazarFormPresenter {

    private static final String FIELD_CURRENT_DEGREE = "currentDegree";
    private static final String VALUE_CURRENT_DEGREE_COLLEGE = "5832cd2e655165f324c1c0f7";

    private List<FormField> stepFieldList;
    private List<FormField> displayedFormFieldList;
    private Map<String, FormFieldValue> currentFormFieldValues;
    private Map<String, FormFieldValidationState> fieldValidity;
    private Map<String, Boolean> fieldFirstFocus;
    private List<MediaWithFile> stepMedialList;
    private boolean isFormValid = false;
    // Only used when we need to fetch options dynamically via an api call.
    private List<FormField> allFormFieldList = new ArrayList<>();

    // Datasource used to perform API call for dynamic values
    private final ILoginDatasource loginDataSource;

    public BalthazarFormPresenter(final ILoginDatasource loginDatasource) {
        this.fieldValidity = new HashMap<>();
        this.fieldFirstFocus = new HashMap<>();
        this.loginDataSource = loginDatasource;
    }

    /////////////////////////////////////////////////////////////
    // METHODS FROM IBalthazarFormPresenter OVERRIDDEN
    /////////////////////////////////////////////////////////////

    @Override
    public void setFormFieldList(List<FormField> fieldList, @NonNull Map<String, FormFieldValue> formFieldValues, List<MediaWithFile> medialList) {
        // This clears the previous step's view items before the lists are replaced.
        // fieldFirstFocus is kept, so error display for already-focused field names continues.
        if (displayedFormFieldList != null && displayedFormFieldList.size() > 0) {
            view.removeAllItems();
        }

        stepFieldList = fieldList;
        stepMedialList = medialList;
        currentFormFieldValues = formFieldValues;
        displayedFormFieldList = new ArrayList<>();
        // Validity is reset, but values come from the caller's map and are later written back into
        // it.
        fieldValidity.clear();

        if (fieldList != null) {

            // 1st pass : add fields whose display condition is absent or met
            for (int i = 0, max = fieldList.size(); i < max; i++) {

                final FormField field = fieldList.get(i);
                final String fieldName = field.name();
                // Values from the map take precedence. The field's own memberValue is the
                // fallback.
                FormFieldValue value = formFieldValues.get(fieldName);

                if (value == null) {
                    value = field.memberValue();
                }

                // Special case : we never want to start with BooleanThreeState.FALSE for this field
                // We always want to start with UNKNOWN for this field
                if ("schoolContactAcceptance".equalsIgnoreCase(fieldName)
                        && value instanceof FormFieldValueBooleanThreeStates
                        && value.value() == BooleanThreeState.FALSE) {
                    value = FormFieldValueBooleanThreeStates.create(BooleanThreeState.UNKNOWN);
                    formFieldValues.put(fieldName, value);
                }

                final FormDisplayCondition condition = field.displayCondition();
                // If there is a condition and it is not valid, the field mustn't be displayed
                if (condition == null || FormUtils.validateCondition(formFieldValues, condition)) {
                    addFieldForDisplay(formFieldValues, medialList, field, value, -1);
                }

                // Validity is recorded even for fields that are not displayed. refreshFormValidity
                // only reads the displayed ones.
                fieldValidity.put(field.name(), FormUtils.validateField(field, value));

            }

            // Second pass (when all fields added to displayed fields) : take into account fields with conditions
            for (int j = 0, max2 = fieldList.size(); j < max2; j++) {
                FormField field = fieldList.get(j);
                FormFieldValue value = formFieldValues.get(field.name());
                if (value == null) {
                    value = field.memberValue();
                }

                refreshFieldsAfterValueChanged(field, value);

                // If the field causes the fetching of data via API, it is validated without any value for now.
                // We will only perform validation after the items are added and the items are fetched from the api.
                if (field.isFetchApiCall()) {
                    // Fields with API-fetched options are validated with no value until their
                    // options arrive, overriding the first-pass result.
                    fieldValidity.put(field.name(), FormUtils.validateField(field, null));
                }
            }

            refreshFormValidity(true);
        }

        // This runs even when fieldList is null. The list is never cleared here, so only fields
        // not already in it are added.
        for (FormField displayedField : displayedFormFieldList) {
            if (!allFormFieldList.contains(displayedField)) {
                allFormFieldList.add(displayedField);
            }
        }
    }

    @Override
    public void setFormFieldList(List<FormField> fieldList, Map<String, FormFieldValue> formFieldValueList, List<MediaWithFile> medialList, List<FormField> allFormFieldList) {
        // The extra fields are added before the step is set up, so the displayed fields are
        // appended after them.
        this.allFormFieldList.addAll(allFormFieldList);
        setFormFieldList(fieldList, formFieldValueList, medialList);
    }

    /**
     * Ajoute un champ la liste des champs à afficher.
     *
     * @param formFieldValues HashMap de tous les champs du screen en cours d'éxecution
     * @param medialList Liste des medias à afficher
     * @param field FormField de champ à afficher
     * @param memberValue Valeur courante du champ
     * @param position Position d'insertion, ou -1 pour ajouter à la fin
     */
    private void addFieldForDisplay(@NonNull Map<String, FormFieldValue> formFieldValues, List<MediaWithFile> medialList, FormField field, FormFieldValue memberValue, int position) {
        // A SELECT field with null options is neither added to the view nor to
        // displayedFormFieldList.
        if (FormFieldType.SELECT.equals(field.type())) {
            List<FormFieldOption> selectableOptions = new ArrayList<>();

            List<FormFieldOption> fieldOptions = field.options();
            if (fieldOptions != null) {
                for (int j = 0; j < fieldOptions.size(); j++) {
                    FormFieldOption option = fieldOptions.get(j);
                    FormDisplayCondition condition = option.displayCondition();
                    if (condition != null) {
                        if (FormUtils.validateCondition(formFieldValues, condition)) {
                            selectableOptions.add(option);
                        }
                    } else {
                        selectableOptions.add(option);
                    }
                }

                if (field.randomOrder()) {

                    // The shuffle happens each time the field is added, so a field that is
                    // re-displayed may show a different order.
                    Collections.shuffle(selectableOptions);
                }

                // A position of -1 appends at the end. Otherwise both the view and the list insert
                // at the same index to stay aligned.
                if (position >= 0) {
                    view.addSelectItem(field, memberValue, selectableOptions, medialList, position);
                    displayedFormFieldList.add(position, field);
                } else {
                    view.addSelectItem(field, memberValue, selectableOptions, medialList);
                    displayedFormFieldList.add(field);
                }
            }
        } else {
            if (position >= 0) {
                view.addItem(field, memberValue, medialList, position);
                displayedFormFieldList.add(position, field);
            } else {
                view.addItem(field, memberValue, medialList);
                displayedFormFieldList.add(field);
            }
        }
    }

    @Override
    public void onFieldValueChanged(FormField field, FormFieldValue memberValue) {
        // Validate field
        FormFieldValidationState validationState = FormUtils.validateField(field, memberValue);
        fieldValidity.put(field.name(), validationState);

        // The view is notified with the accepted flag and whether the current degree value matches
        // the college value.
        if ("schoolContactAcceptance".equalsIgnoreCase(field.name()) && memberValue != null && memberValue.value() instanceof BooleanThreeState) {
            view.onSchoolContactAcceptanceChanged(memberValue.value() == BooleanThreeState.TRUE, isCurrentDegreeCollege());
        }

        // Errors are shown only after the field has lost focus once, so untouched fields do not
        // show errors while being typed in.
        Boolean fieldAlreadyFocused = fieldFirstFocus.get(field.name());
        if (fieldAlreadyFocused != null && fieldAlreadyFocused) {
            dispatchErrorStateToView(field, validationState);
        }

        refreshFieldsAfterValueChanged(field, memberValue);

        // This notifies the view only when overall validity actually flips.
        refreshFormValidity(false);
    }

    private void refreshFieldsAfterValueChanged(FormField field, FormFieldValue memberValue) {
        // The value is stored before conditions are evaluated, so conditions that depend on this
        // field see its new value.
        currentFormFieldValues.put(field.name(), memberValue);
        // Check if the field we are modifying has an impact on another field
        for (int j = 0, max2 = stepFieldList.size(); j < max2; j++) {
            FormField currentField = stepFieldList.get(j);

            if (currentField.displayCondition() != null) {

                boolean conditionValid = FormUtils.validateCondition(currentFormFieldValues, currentField.displayCondition());

                // The match is by name, ignoring case.
                int position = getDisplayedFieldPosition(currentField.name());
                if (conditionValid) {

                    // Condition is now valid and this field is missing, we re-add it
                    if (position == -1) {
                        FormFieldValue fieldValue = currentFormFieldValues.get(currentField.name());
                        if (fieldValue == null) {
                            fieldValue = currentField.memberValue();
                        }
                        // The value map passed in is the live one, so conditions on the field's
                        // options see the value just changed.
                        addFieldForDisplay(currentFormFieldValues, stepMedialList, currentField, fieldValue, findPositionForInsertion(j));
                        fieldValidity.put(currentField.name(), FormUtils.validateField(currentField, fieldValue));
                        if (!allFormFieldList.contains(currentField)) {
                            allFormFieldList.add(currentField);
                        }
                    }
                } else {
                    // Condition isn't valid anymore
                    // If the field is present, force a remove of the field and of its value
                    if (position >= 0) {
                        // The list entry, the view item, the stored value and the validity are
                        // removed together so that a hidden field no longer counts toward form
                        // validity and its value is not reused when the field comes back.
                        this.displayedFormFieldList.remove(position);
                        allFormFieldList.remove(currentField);
                        view.removeItem(position);
                        if (currentFormFieldValues != null) {
                            currentFormFieldValues.remove(currentField.name());
                        }
                        fieldValidity.remove(currentField.name());
                    }
                }
            }
        }
    }

    /**
     * Cette méthode calcule la place qui doit être utilisée pour insérer un champ
     * dans la liste des champs du formulaire. Pour cela elle part du pointIndexField et remonte jusqu'à 0 :
     * - Si elle trouve un champ qui est affiché à l'écran dans la liste des displayedFormFieldList, elle retourne
     * l'index situé immédiatement après ce champ
     * - Si aucun champ n'est trouvé elle retourne 0, le début de la liste des champs affichés
     *
     * @param pointIndexField Index de départ (généralement la position du champ à insérer)
     * @return La position d'insertion
     */
    private int findPositionForInsertion(int pointIndexField) {
        // Default when no earlier displayed field is found is the start of the displayed list.
        // Example: with 5 step fields and only fields 0 and 3 shown, inserting step field 4
        // finds field 3 at displayed index 1 and returns 2. Inserting field 1 finds field 0 and
        // returns 1.
        int indexForInsertion = 0;
        // The search walks backwards from the field's step index and stops at the nearest
        // preceding field that is shown.
        for (int i = pointIndexField; i > 0; i--) {
            int displayedPosition = getDisplayedFieldPosition(stepFieldList.get(i - 1).name());
            if (displayedPosition >= 0) {
                // The position right after that field in the displayed list is returned.
                indexForInsertion = displayedPosition + 1;
                break;
            }
        }
        return indexForInsertion;
    }

    /**
     * Permet de retourner la position d'un champ à afficher dans la liste des champs à afficher
     * (FormFieldType.SELECT ou item de formulaire normal)
     *
     * @param fieldName Nom du field recherché
     * @return L'index si l'élément est trouvé et -1 sinon
     */
    private int getDisplayedFieldPosition(String fieldName) {
        for (int i = 0; i < this.displayedFormFieldList.size(); i++) {
            // Name matching ignores case, so two fields whose names differ only by case are
            // treated as the same.
            if (fieldName.equalsIgnoreCase(displayedFormFieldList.get(i).name())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onFieldFocusChange(FormField field, boolean hasFocus) {
        if (!hasFocus) {
            // The field is marked as focused once, permanently, so later value changes also
            // dispatch error state.
            fieldFirstFocus.put(field.name(), true);
            dispatchErrorStateToView(field, fieldValidity.get(field.name()));
        }
    }

    @Override
    public void onFieldOptionSelected(FormField field, FormFieldValue memberValue, String selectedValue) {
        if (FormFieldType.SELECT.equals(field.type())) {

            FormFieldOption fo = null;

            List<FormFieldOption> options = field.options();

            if (options != null) {

                for (int i = 0; i < options.size(); i++) {

                    FormFieldOption opt = options.get(i);

                    // selectedValue must not be null.
                    if (selectedValue.equals(opt.value())) {
                        fo = opt;
                        break;
                    }
                }
            }

            // A matching option with a subfield opens subfield selection. Otherwise only
            // single-choice fields notify the view.
            if (fo != null && fo.subField() != null) {
                view.displaySubfieldSelection(field, memberValue, fo);
            } else if (!field.multiple()) {
                // On notifie la vue que le single choice a été sélectionné.
                view.onSelectSingleChoiceSelected(field, memberValue);
            }
        }
    }

    @Override
    public void refreshFormValidity(boolean forceNotification) {
        if (displayedFormFieldList != null) {
            // Check fields
            boolean isValid = true;
            for (int i = 0, max = displayedFormFieldList.size(); i < max; i++) {

                FormField field = displayedFormFieldList.get(i);
                FormFieldValidationState validationResult = fieldValidity.get(field.name());
                // A displayed field with no recorded state counts as invalid.
                boolean isLineValid = validationResult != null && validationResult.isValid();

                if (isValid && isLineValid) {
                    isValid = true;
                } else {
                    isValid = false;
                }

                if (!isValid) {
                    break;
                }
            }

            // We only send the new state if the validity has changed unless we force the hand.
            if (forceNotification || isFormValid != isValid) {
                isFormValid = isValid;
                if (view != null) {
                    view.notifyFormValidityChanged(isValid);
                }
            }
        }
    }

    @Override
    public void onFetchApiCallNeeded(FormField field, NetworkCallback<List<FormFieldOption>> callback) {
        // The live value map and the accumulated field list are passed to the request.
        loginDataSource.getProfilingFormOptions(field, allFormFieldList, currentFormFieldValues, callback);
    }

    @Override
    public void onFetchOptionsRetryFailed(FormField field) {
        view.returnToPreviousStepAfterFetchError(field);
    }

    private void dispatchErrorStateToView(FormField field, FormFieldValidationState validationState) {
        String errorMessage = null;
        // A missing validation state is reported as an error with no message.
        boolean hasError = true;

        if (validationState != null) {
            hasError = !validationState.isValid();
            errorMessage = validationState.errorMessage();
        }

        if (view != null) {
            view.setFieldErrorState(field, hasError, errorMessage);
        }
    }

    /*
     * HELPER
     */

    private boolean isCurrentDegreeCollege() {
        boolean result = false;
        if (currentFormFieldValues != null) {
            FormFieldValue currentDegreeValue = currentFormFieldValues.get(FIELD_CURRENT_DEGREE);
            // Only a single-select value is compared, by its string form and ignoring case.
            if (currentDegreeValue instanceof FormFieldValueSingleSelect && currentDegreeValue.value() != null) {
                // We get the value of the selected Degree and check if it is the college value.
                result = VALUE_CURRENT_DEGREE_COLLEGE.equalsIgnoreCase(currentDegreeValue.value().toString());
            }
        }
        return result;
    }
}
