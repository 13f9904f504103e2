/*
 * Validates multi-step forms, turns entered values into maps for the web service, picks the next
 * step to show, renders values as display labels, and pushes locally stored progressions and forms
 * to the server. Step validation hides fields through validateCondition, a recursive AND/OR tree
 * over the current values, and checks the visible ones with validateField. Payload building runs
 * from convertFormValuesForWs down to convertFormFieldValueForWs. getAllFormFields and
 * resetFormFieldValuesNotEntered then add explicit empty values for fields the user never filled.
 * Synchronization reads pending items from IDynamicContentManager, sends them through
 * NetworkManager, and deletes each item from storage only after the server accepts it.
 */
package com.jaldevan.balthazar.android.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaldevan.balthazar.android.core.datasources.MultiProgressionCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiPostFormSelectWithSubFields;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.ConditionOperator;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidationState;
import com.jaldevan.balthazar.android.core.model.form.FormHiddenField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Holder of static helpers and form key constants; the private constructor keeps it from being
 * instantiated.
 */
public class FormUtils {

    public static final String USER_OTHER_ACCOUNTS = "otherAccounts";

    //region Profiling Form

    public static final String PROFILING_FORM_ID_KEY = "profilingId";

    public static final String PROFLING_FORM_LEVEL_OF_EDUCATION = "levelOfEducation";
    public static final String PROFLING_FORM_CURRENT_DEGREE = "currentDegree";

    public static final String PROFILING_FORM_COACHING_OBJECTIVE = "objective";
    public static final String PROFILING_FORM_BAC_TYPE_PRE_2021 = "lv1";

    public static final String PROFLING_FORM_FIELD_COUNTRY = "country";
    public static final String PROFLING_FORM_FIELD_GENDER = "gender";
    public static final String PROFLING_FORM_FIELD_OPTIONAL_TEACHING = "optionalTeaching";
    public static final String PROFLING_FORM_FIELD_LANGUAGE_CHOICE = "languageChoice";
    public static final String PROFLING_FORM_FIELD_SPECIALITY = "specialty";
    public static final String PROFLING_FORM_FIELD_MAJOR = "major";
    public static final String PROFLING_FORM_FIELD_MINOR = "minor";
    public static final String PROFLING_FORM_FIELD_WISHED_DOMAINS = "wishedDomain";
    public static final String PROFLING_FORM_FIELD_ZIP_CODE = "zip";
    /**
     * Same string as PROFLING_FORM_LEVEL_OF_EDUCATION; getLevelOfEducationValue matches profile
     * items against this one, case-insensitively.
     */
    public static final String PROFLING_FORM_FIELD_LEVEL_OF_EDUCATION = "levelOfEducation";
    public static final String PROFLING_FORM_FIELD_CURRENT_DEGREE = "currentDegree";
    public static final String PROFLING_FORM_FIELD_OBTAINED_DEGREE = "obtainedDegree";
    public static final String PROFLING_FORM_FIELD_BRANCH = "branch";

    public static final String PROFLING_FORM_STEP_SCHOOL_INSTITUT = "schoolInstitutStep";
    public static final String PROFLING_FORM_FIELD_PHONE = "phone";
    public static final String PROFLING_FORM_SCHOOL_INSTITUT = "schoolInstitut";
    public static final String PROFLING_FORM_SCHOOL_CONTACT_ACCEPTANCE = "schoolContactAcceptance";

    //endregion

    //region Sponsor Form

    public static final String SPONSOR_FORM_ID_KEY = "sponsorForm";
    public static final String SPONSOR_FORM_SOURCE_ID_KEY = "id";
    public static final String SPONSOR_FORM_SOURCE_TYPE_KEY = "type";
    public static final String SPONSOR_FORM_SOURCE_APPOINTMENTS_KEY = "appointments";

    //endregion

    //region Sign up/update Form

    public static final String SIGNUP_FORM_FIELD_FIRSTNAME = "firstname";
    public static final String SIGNUP_FORM_FIELD_LASTNAME = "lastname";
    /**
     * Sign-up sends the email under the key "identifier", while profile editing uses
     * SIGNUP_FORM_FIELD_EMAIL_FOR_EDIT ("email").
     */
    public static final String SIGNUP_FORM_FIELD_EMAIL = "identifier";
    public static final String SIGNUP_FORM_FIELD_PASSWORD = "password";
    public static final String SIGNUP_FORM_FIELD_BIRHDATE = "birthdate";
    public static final String SIGNUP_FORM_FIELD_EMAIL_FOR_EDIT = "email";

    public static final String SPONSOR_SOURCE_KEY = "source";

    //endregion

    private FormUtils() {
    }

    // region Global form validation

    public static boolean validateCurrentStep(List<FormField> stepFieldList, Map<String, FormFieldValue> formValues) {

        // A null or empty step is reported as invalid, so a step with no fields can never be
        // passed through this check.
        if (stepFieldList == null || stepFieldList.isEmpty()) {
            return false;
        }

        boolean currentStepValid = true;

        for (int i = 0; i < stepFieldList.size(); i++) {

            FormField currentField = stepFieldList.get(i);

            // Fields without a display condition are always checked; fields whose condition is not
            // met are hidden and skipped, so they never block the step.
            boolean conditionMet = true;
            FormDisplayCondition displayCondition = currentField.displayCondition();
            if (displayCondition != null) {
                conditionMet = validateCondition(formValues, displayCondition);
            }

            if (conditionMet) {
                // A field with no entry in formValues passes null to validateField, which accepts
                // it only when the field is not required.
                FormFieldValidationState validationState = validateField(currentField, formValues.get(currentField.name()));
                // A null validation state counts as invalid.
                boolean fieldValidationState = validationState != null && validationState.isValid();
                currentStepValid = currentStepValid && fieldValidationState;

                // If we encounter an invalid field, it's useless to check the following ones :
                if (!currentStepValid) {
                    break;
                }
            }
        }

        // Example: fields [A optional empty, B required empty, C]; A is valid, B fails, the loop
        // stops there and false is returned without looking at C.
        return currentStepValid;
    }

    /**
     * Evaluates a condition tree: a node with sub-conditions combines their recursive results with
     * its AND/OR operator, and a leaf compares the current value of the field named by
     * criteriaName with conditionValues.
     */
    public static boolean validateCondition(Map<String, FormFieldValue> formValues, @NonNull FormDisplayCondition displayCondition) {

        ConditionOperator operator = displayCondition.operator();
        List<FormDisplayCondition> conditions = displayCondition.conditions();
        List<String> conditionValues = displayCondition.conditionValues();

        boolean displayConditionListIsEmpty = conditions == null || conditions.isEmpty();
        boolean displayConditionValueListIsEmpty = conditionValues == null || conditionValues.isEmpty();

        // Without sub-conditions nor values, there is nothing to check: the field is displayed
        if (displayConditionListIsEmpty && displayConditionValueListIsEmpty) {
            return true;
        }

        // When both sub-conditions and values are present, only the sub-conditions are used and
        // conditionValues is ignored.
        if (!displayConditionListIsEmpty) {

            // Collects one result per evaluated child; under AND the loop stops at the first
            // false, while under OR every child is evaluated.
            List<Boolean> conditionListEval = new ArrayList<>(conditions.size());

            // If there is conditions that must be watched, we use displayConditionList :
            for (int i = 0, n = conditions.size(); i < n; i++) {

                FormDisplayCondition condition = conditions.get(i);
                boolean conditionValidation = validateCondition(formValues, condition);
                conditionListEval.add(conditionValidation);

                // If we encounter an invalid field, it's useless to check the following ones :
                if (!conditionValidation && ConditionOperator.AND.equals(operator)) {
                    break;
                }
            }

            // Second pass folds the collected results: AND needs all true, OR needs at least one
            // true.
            if (ConditionOperator.AND.equals(operator)) {

                boolean listEvalAcc = true;
                for (int i = 0, n = conditionListEval.size(); i < n; i++) {
                    listEvalAcc = listEvalAcc && conditionListEval.get(i);
                    // It's useless to continue if there is a false inside :
                    if (!listEvalAcc) {
                        break;
                    }
                }

                return listEvalAcc;

            } else if (ConditionOperator.OR.equals(operator)) {

                boolean listEvalAcc = false;
                for (int i = 0, n = conditionListEval.size(); i < n; i++) {
                    listEvalAcc = listEvalAcc || conditionListEval.get(i);
                    // It's useless to continue if there is a true inside :
                    if (listEvalAcc) {
                        break;
                    }
                }

                return listEvalAcc;
            }

            // An operator that is neither AND nor OR makes a node with sub-conditions evaluate to
            // false.
            return false;

        } else if (!displayConditionValueListIsEmpty) {

            // We don't have conditions inside this condition, we use the value inside conditionValueList :
            FormFieldValue formFieldValue = formValues.get(displayCondition.criteriaName());
            // A leaf whose criteria field has no entered value is false, whatever the operator.
            if (formFieldValue == null) {
                return false;
            }

            Object fieldValue = formFieldValue.value();

            // The accumulator starts true for AND and false for OR; any other operator leaves it
            // false. Example: value "b" with conditionValues ["a","b"] gives false under AND and
            // true under OR.
            boolean equityAccValue = ConditionOperator.AND.equals(operator);
            for (int i = 0, n = conditionValues.size(); i < n; i++) {

                String conditionValue = conditionValues.get(i);
                boolean equity = false;

                // Strings match by exact equality and lists by containment; other value types
                // (Boolean, Date, BooleanThreeState) never match, so they count as false here.
                if (fieldValue instanceof String) {
                    equity = ((String) fieldValue).equals(conditionValue);
                } else if (fieldValue instanceof List) {
                    equity = ((List) fieldValue).contains(conditionValue);
                }

                if (ConditionOperator.AND.equals(operator)) {
                    equityAccValue = equityAccValue && equity;
                } else if (ConditionOperator.OR.equals(operator)) {
                    equityAccValue = equityAccValue || equity;
                }
            }

            return equityAccValue;
        }

        return false;
    }

    //endregion

    //region Field Validation

    public static FormFieldValidationState validateField(FormField field, FormFieldValue value) {

        // Dispatches on the runtime type of the wrapped value, in this order: null, String, Date,
        // List, Boolean, BooleanThreeState; any other type is rejected with an empty message.
        boolean isFieldValid = false;
        // Stays empty for the type-based TEXT, EMAIL and PHONE checks, so those failures carry no
        // message of their own.
        String errorMessage = "";

        // A missing value is valid only for an optional field; requiredErrorMessage is attached
        // even when the result is valid.
        if (value == null) {
            isFieldValid = !field.required();
            return FormFieldValidationState.create(field, isFieldValid, field.requiredErrorMessage());
        }

        Object valueObject = value.value();

        if (valueObject instanceof String) {

            String stringValue = (String) valueObject;

            // An empty string is treated exactly like a missing value.
            if (TextUtils.isEmpty(stringValue)) {
                isFieldValid = !field.required();
                return FormFieldValidationState.create(field, isFieldValid, field.requiredErrorMessage());
            }

            // DATE values stored as strings are parsed as ISO 8601 and go to the date rules; if
            // parsing returns null, the raw string falls through to the regex rules below. The
            // cast expects DATE fields to hold a FormFieldValueString.
            if (field.type() == FormFieldType.DATE) {

                Date dateValue = ISO8601DateFormatter.parseISOString(((FormFieldValueString) value).value());

                if (dateValue != null) {
                    return getFormFieldValidationStateForDate(field, dateValue);
                }
            }

            // With a validation list, each non-null pattern must match the whole string (matches,
            // not find), and the first failing rule's message is returned.
            List<FormFieldValidation> formFieldValidationList = field.validationList();

            if (formFieldValidationList != null && formFieldValidationList.size() > 0) {

                for (int i = 0; i < formFieldValidationList.size(); i++) {

                    FormFieldValidation formFieldValidation = formFieldValidationList.get(i);
                    Pattern controlPattern = formFieldValidation.control();

                    if (controlPattern == null) {
                        continue;
                    }

                    if (!controlPattern.matcher(stringValue).matches()) {
                        return FormFieldValidationState.create(field, false, formFieldValidation.errorMessage());
                    }
                }
            } else {

                // We validate the field depending on his type :
                switch (field.type()) {
                    // These type checks run only when the field has no validation list; a field
                    // with regex rules skips them.
                    case TEXT:
                    case SECURE_TEXT:
                        isFieldValid = ValidatorUtils.validateNotEmpty(stringValue);
                        return FormFieldValidationState.create(field, isFieldValid, errorMessage);
                    case EMAIL:
                        isFieldValid = ValidatorUtils.validateEmail(stringValue);
                        return FormFieldValidationState.create(field, isFieldValid, errorMessage);
                    default:
                        break;
                }
            }

            // Reached after the regex loop passes or when the switch falls through, so a phone
            // number is checked by libphonenumber even when it already satisfied its patterns.
            if (FormFieldType.PHONE.equals(field.type())) {
                isFieldValid = validatePhoneNumber(stringValue);
                errorMessage = "";
                return FormFieldValidationState.create(field, isFieldValid, errorMessage);
            }

            // finally, if there is no particular validation to do, we return the field as valid :
            isFieldValid = true;
            return FormFieldValidationState.create(field, isFieldValid, errorMessage);
        }

        // Date objects are checked only against the date rules; the required flag adds nothing
        // because a date is present.
        if (valueObject instanceof Date) {

            Date dateValue = (Date) valueObject;
            return getFormFieldValidationStateForDate(field, dateValue);
        }

        if (valueObject instanceof List) {

            List listValue = (List) valueObject;

            // An empty list is treated exactly like a missing value.
            if (listValue.isEmpty()) {
                isFieldValid = !field.required();
                return FormFieldValidationState.create(field, isFieldValid, field.requiredErrorMessage());
            }

            List<FormFieldValidation> formFieldValidationList = field.validationList();

            // The item-count limit applies only to multiple-choice fields. The first rule with a
            // positive max is used and later ones are ignored; example: max 3 rejects 4 selected
            // items with that rule's message and accepts 3.
            if (formFieldValidationList != null && formFieldValidationList.size() > 0 && field.multiple()) {

                int maxItemNumber = 0;

                for (FormFieldValidation formFieldValidation : formFieldValidationList) {

                    if (formFieldValidation.max() <= 0) {
                        continue;
                    }

                    maxItemNumber = formFieldValidation.max();
                    errorMessage = formFieldValidation.errorMessage();
                    break;
                }

                if (maxItemNumber > 0 && listValue.size() > maxItemNumber) {
                    return FormFieldValidationState.create(field, false, errorMessage);
                }
            }

            return FormFieldValidationState.create(field, true, "");
        }

        if (valueObject instanceof Boolean) {

            Boolean booleanValue = (Boolean) valueObject;

            // A required boolean must be true, and an optional one is always valid; example: a
            // required checkbox left false is invalid.
            isFieldValid = field.required() && !booleanValue ? false : true;
            return FormFieldValidationState.create(field, isFieldValid, field.requiredErrorMessage());
        }

        if (valueObject instanceof BooleanThreeState) {

            BooleanThreeState booleanValue = (BooleanThreeState) valueObject;

            // A required three-state value is rejected only when UNKNOWN, so an explicit FALSE is
            // accepted.
            isFieldValid = field.required() && booleanValue == BooleanThreeState.UNKNOWN ? false : true;
            return FormFieldValidationState.create(field, isFieldValid, field.requiredErrorMessage());
        }

        return FormFieldValidationState.create(field, false, "");
    }

    /**
     * Checks a date against each rule. A String minimumValue is parsed as ISO 8601, and any date
     * strictly after it fails. Otherwise the control pattern's text is read as a number of years,
     * and the date must fall at least that many years before now.
     */
    @NonNull
    private static FormFieldValidationState getFormFieldValidationStateForDate(FormField field, Date dateValue) {

        List<FormFieldValidation> formFieldValidationList = field.validationList();

        if (formFieldValidationList != null) {

            for (int i = 0; i < formFieldValidationList.size(); i++) {

                FormFieldValidation formFieldValidation = formFieldValidationList.get(i);
                Object min = formFieldValidation.minimumValue();

                if (min instanceof String) {

                    Date minDate = ISO8601DateFormatter.parseISOString((String) min);

                    if (minDate != null && dateValue.after(minDate)) {
                        return FormFieldValidationState.create(field, false, formFieldValidation.errorMessage());
                    }
                } else {

                    Object controlObject = formFieldValidation.control();

                    if (controlObject != null) {

                        try {
                            // Pattern's string form is its source expression; a non-numeric one
                            // throws NumberFormatException, which is caught, so the rule is
                            // silently ignored.
                            int years = Integer.parseInt(String.valueOf(formFieldValidation.control()));

                            // Example: control "18" sets the limit to today minus 18 years, so a
                            // date 17 years ago is after it and fails with the rule's message.
                            if (years > 0) {
                                Date minDate = new Date();
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(minDate);
                                cal.add(Calendar.YEAR, -years);
                                minDate = cal.getTime();

                                if (dateValue.after(minDate)) {
                                    return FormFieldValidationState.create(field, false, formFieldValidation.errorMessage());
                                }
                            }
                        } catch (Exception e) {
                            // Do nothing...
                        }
                    }
                }
            }
        }

        // A null list, or no failing rule, yields a valid state with an empty message.
        return FormFieldValidationState.create(field, true, "");
    }

    /**
     * Numbers without an international prefix are read as belonging to the country of the device's
     * default locale; a parse failure is logged and counts as invalid.
     */
    private static boolean validatePhoneNumber(String phoneNumberString) {

        try {

            Phonenumber.PhoneNumber phoneNumber;
            phoneNumber = PhoneNumberUtil.getInstance().parse(phoneNumberString, Locale.getDefault().getCountry());

            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            Timber.e(e, "Impossible to parse phone number : %s", phoneNumberString);
            return false;
        }
    }

    //endregion

    // region WS Preparation

    public static Map<String, Object> getAllFormFields(@Nullable Form form) {

        // Maps each field name to its field object, covering named step fields and hidden fields;
        // a null form gives an empty map. This map is the second argument of
        // resetFormFieldValuesNotEntered.
        Map<String, Object> fieldMap = new HashMap<>();

        if (form != null) {

            List<FormStep> formStepList = form.stepList();

            for (FormStep currentStep : formStepList) {

                List<FormField> formFieldList = currentStep.fieldList();

                for (FormField currentField : formFieldList) {

                    // Null or unnamed step fields are skipped, since they can't be addressed by
                    // name in the payload.
                    if (currentField == null || TextUtils.isEmpty(currentField.name())) {
                        continue;
                    }

                    fieldMap.put(currentField.name(), currentField);
                }
            }

            List<FormHiddenField> formHiddenFieldList = form.hiddenFieldList();

            for (FormHiddenField currentHiddenField : formHiddenFieldList) {
                // Hidden fields are added last, so one sharing a name with a step field replaces
                // it; they are not filtered for empty names.
                fieldMap.put(currentHiddenField.name(), currentHiddenField);
            }
        }

        return fieldMap;
    }

    public static Map<String, Object> resetFormFieldValuesNotEntered(Map<String, Object> formFilledUpValuesMap, Map<String, Object> formAllFieldsMap) {

        // Works on a copy, so the filled-up map passed in is not changed.
        Map<String, Object> resultMap = new HashMap<>(formFilledUpValuesMap);

        Set<String> formFilledUpValuesMapKeys = formFilledUpValuesMap.keySet();
        Set<String> formAllFieldsMapKeys = formAllFieldsMap.keySet();

        // keySet is a view of the map, so removeAll also removes the filled-up names from
        // formAllFieldsMap itself; afterwards it holds only the fields the user left out.
        formAllFieldsMapKeys.removeAll(formFilledUpValuesMapKeys);

        for (String currentString : formAllFieldsMapKeys) {

            Object currentObject = formAllFieldsMap.get(currentString);

            if (currentObject instanceof FormField) {
                // Each unfilled field gets an explicit empty value of the shape the web service
                // expects for its type.
                resultMap.put(currentString, getResetValueForWS((FormField) currentObject));
            } else if (currentObject instanceof FormHiddenField) {
                // Unfilled hidden fields are always reset to an empty string.
                resultMap.put(currentString, "");
            }
        }

        return resultMap;
    }

    /**
     * Chooses a reset value: an empty list for multi-select values, WITH_SUBFIELDS or GRID
     * templates, and SELECT fields that are multiple or have nbDisplayMax above 0; false for
     * CHECKBOX; an empty string otherwise. Example: a single SELECT with nbDisplayMax 0 resets to
     * "".
     */
    private static Object getResetValueForWS(FormField formField) {

        Object resultObject = "";

        if (formField.memberValue() instanceof FormFieldValueMultipleSelect || FormFieldTemplate.WITH_SUBFIELDS.equals(formField.template())
                || FormFieldTemplate.GRID.equals(formField.template()) || (FormFieldType.SELECT == formField.type() && (formField.multiple() || formField.nbDisplayMax() > 0))) {
            resultObject = new ArrayList<>();
        } else if (FormFieldType.CHECKBOX == formField.type()) {
            resultObject = false;
        }

        return resultObject;
    }

    //endregion

    // region Form values extraction

    public static Map<String, Object> convertFormValuesForWs(List<FormStep> formStepList, List<Map<String, FormFieldValue>> formValues) {

        // formValues is indexed in parallel with formStepList, one map per step, and must have at
        // least as many entries; a name used in several steps keeps the later step's value.
        Map<String, Object> formValueMap = new HashMap<>();

        for (int i = 0, n = formStepList.size(); i < n; i++) {

            FormStep formStep = formStepList.get(i);
            Map<String, FormFieldValue> formStepValues = formValues.get(i);

            Map<String, Object> stepValueToAdd = convertFormStepValuesForWs(formStep.fieldList(), formStepValues);
            formValueMap.putAll(stepValueToAdd);
        }

        return formValueMap;
    }

    public static Map<String, Object> convertFormStepValuesForWs(List<FormField> stepFieldList, Map<String, FormFieldValue> formStepValues) {

        Map<String, Object> formValueMap = new HashMap<>(stepFieldList.size());

        for (int i = 0; i < stepFieldList.size(); i++) {

            FormField currentField = stepFieldList.get(i);

            String fieldName = currentField.name();

            // Unnamed fields and fields without an entered value are left out of the payload
            // rather than reset; resetFormFieldValuesNotEntered fills those gaps.
            if (TextUtils.isEmpty(fieldName)) {
                continue;
            }

            FormFieldValue formFieldValue = formStepValues.get(fieldName);

            if (formFieldValue == null) {
                continue;
            }

            Object fieldValue = convertFormFieldValueForWs(currentField, formFieldValue);
            formValueMap.put(fieldName, fieldValue);
        }

        return formValueMap;
    }

    /**
     * Converts one value into the web-service shape. SELECT fields with WITH_SUBFIELDS or GRID
     * templates become lists of id/subfield objects, three-state values become booleans, and dates
     * become ISO 8601 strings. Everything else, including other SELECT values, is passed through
     * unchanged.
     */
    @Nullable
    public static Object convertFormFieldValueForWs(@NonNull FormField field, FormFieldValue value) {

        Object valueAsObjectForWs = value.value();

        if (FormFieldType.SELECT.equals(field.type())) {
            if (FormFieldTemplate.WITH_SUBFIELDS.equals(field.template()) || FormFieldTemplate.GRID.equals(field.template())) {

                List<String> selectedValues = new ArrayList<>();
                Map<String, List<String>> subFieldValues = null;

                // Multi-select values supply their list and subfield map as-is. A single select is
                // wrapped into a one-element list and a map keyed by its value. Example: "x" with
                // subfields ["s1"] becomes [{id:"x", subfieldIds:["s1"]}].
                if (valueAsObjectForWs instanceof List && value instanceof FormFieldValueMultipleSelect) {
                    selectedValues = (List<String>) valueAsObjectForWs;
                    subFieldValues = ((FormFieldValueMultipleSelect) value).subFieldValues();
                } else if (valueAsObjectForWs instanceof String && value instanceof FormFieldValueSingleSelect) {
                    String selectedValue = (String) valueAsObjectForWs;
                    selectedValues.add(selectedValue);
                    subFieldValues = new HashMap<>();
                    subFieldValues.put(selectedValue, ((FormFieldValueSingleSelect) value).subFieldValues());
                }

                // If the value has neither shape, selectedValues stays empty and an empty list is
                // sent.
                valueAsObjectForWs = createSubFieldValue(selectedValues, subFieldValues);
            }
        } else if (valueAsObjectForWs instanceof BooleanThreeState) {

            BooleanThreeState booleanValue = (BooleanThreeState) valueAsObjectForWs;
            // Only TRUE maps to true; UNKNOWN is sent as false, the same as FALSE.
            valueAsObjectForWs = BooleanThreeState.TRUE == booleanValue;

        } else if (valueAsObjectForWs instanceof Date) {

            Date date = (Date) valueAsObjectForWs;
            valueAsObjectForWs = ISO8601DateFormatter.formatDate(date);
        }

        return valueAsObjectForWs;
    }

    //endregion

    // region Next step navigation

    //Seeks the next displayable step after the current step
    public static FormStep getNextStep(List<FormStep> steps, FormStep currentStep, Map<String, FormFieldValue> formValues) {
        // The current step is located with indexOf, so it must be equal to an element of steps;
        // otherwise there is no next step and null is returned.
        int currentStepIndex = steps.indexOf(currentStep);

        if (currentStepIndex < 0) return null;

        boolean nextDisplayableStepFound = false;
        FormStep nextDisplayableStep = null;

        //Loop until next step displayable is found
        for (int i = currentStepIndex + 1; !nextDisplayableStepFound && i < steps.size(); i++) {
            final FormStep nextStep = steps.get(i);
            nextDisplayableStep = nextStep;
            // Every step examined gets its position written into it, including steps that turn out
            // to have nothing to display.
            nextDisplayableStep.setStepIndex(i);

            //Loop through step fields to see if one of them makes the step displayable
            final List<FormField> stepFieldList = nextStep.fieldList();
            for (int j = 0, fieldListSize = stepFieldList.size(); !nextDisplayableStepFound && j < fieldListSize; j++) {

                final FormField currentField = stepFieldList.get(j);

                // A SELECT field is displayable only if at least one of its options is
                if (currentField.type() == FormFieldType.SELECT) {
                    // A SELECT field makes the step displayable only if its own condition passes
                    // and either its options come from an API call and none are loaded yet, or at
                    // least one option has no condition or a passing one.
                    FormDisplayCondition formDisplayCondition = currentField.displayCondition();

                    if (formDisplayCondition != null && !validateCondition(formValues, formDisplayCondition)) {
                        continue;
                    }

                    List<FormFieldOption> formFieldSelectOptions = currentField.options();

                    if (currentField.isFetchApiCall() && (formFieldSelectOptions == null || formFieldSelectOptions.isEmpty())) {
                        nextDisplayableStepFound = true;
                    } else {
                        for (int l = 0, size = formFieldSelectOptions.size(); !nextDisplayableStepFound && l < size; l++) {

                            final FormFieldOption currentFormFieldSelectOption = formFieldSelectOptions.get(l);

                            formDisplayCondition = currentFormFieldSelectOption.displayCondition();

                            if (formDisplayCondition == null || validateCondition(formValues, formDisplayCondition)) {
                                nextDisplayableStepFound = true;
                            }
                        }
                    }
                } else {

                    // Any other field makes the step displayable when it has no condition or its
                    // condition passes; a step with no fields is always skipped.
                    FormDisplayCondition formDisplayCondition = currentField.displayCondition();

                    if (formDisplayCondition == null || validateCondition(formValues, formDisplayCondition)) {
                        nextDisplayableStepFound = true;
                    }
                }
            }
        }

        // Example: steps [A, B, C], current A, B's fields all hidden and C has a visible field; C
        // is returned with stepIndex 2. Null means no displayable step follows.
        if (nextDisplayableStepFound) {
            return nextDisplayableStep;
        }

        return null;
    }

    //endregion

    // region Sub fields utils

    private static List<ApiPostFormSelectWithSubFields> createSubFieldValue(List<String> selectedValues, Map<String, List<String>> subFieldValues) {

        // Builds one entry per selected value, in selection order, with that value's subfield ids
        // looked up in subFieldValues; a value with no entry gets null subfieldIds.
        int size = selectedValues.size();
        List<ApiPostFormSelectWithSubFields> result = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {

            String value = selectedValues.get(i);
            ApiPostFormSelectWithSubFields apiPostFormSelectWithSubFields = new ApiPostFormSelectWithSubFields();
            apiPostFormSelectWithSubFields.id = value;
            apiPostFormSelectWithSubFields.subfieldIds = subFieldValues.get(value);

            result.add(apiPostFormSelectWithSubFields);
        }

        return result;
    }

    //endregion

    //region Display

    public static String getValueAsLabelForField(FormField field, FormFieldValue value) {

        // Returns null when the field or value is null, or when a select value matches no option.
        if (field == null || value == null) {
            return null;
        }

        String textForValue = null;
        try {
            // Single-select and plain string SELECT values show the title of the first option
            // whose value matches, ignoring case.
            if (value instanceof FormFieldValueSingleSelect) {

                if (field.getPossibleOptions() == null ||
                        field.getPossibleOptions().isEmpty()) {
                    return null;
                }

                for (FormFieldOption option : field.getPossibleOptions()) {
                    if (option.value() != null && option.value().equalsIgnoreCase(((FormFieldValueSingleSelect) value).value())) {
                        textForValue = option.title();
                        break;
                    }
                }
            } else if (field.type() == FormFieldType.SELECT && value instanceof FormFieldValueString) {

                if (field.getPossibleOptions() == null ||
                        field.getPossibleOptions().isEmpty()) {
                    return null;
                }

                for (FormFieldOption option : field.getPossibleOptions()) {
                    if (option.value() != null && option.value().equalsIgnoreCase(((FormFieldValueString) value).value())) {
                        textForValue = option.title();
                        break;
                    }
                }
            } else if (field.type() == FormFieldType.SELECT && value instanceof FormFieldValueMultipleSelect) {

                // Each selected value is matched to an option; its title goes through
                // Domain.removeMasterSuffix and gets the titles of any chosen sub-options in
                // parentheses. Selected values with no matching option are dropped, and the labels
                // are joined one per line. Example: option "a" titled "Maths" with sub-option "s1"
                // titled "Algebra" gives "Maths (Algebra)".
                List<String> optionsValue = ((FormFieldValueMultipleSelect) value).value();
                Map<String, List<String>> subFieldValueMap = ((FormFieldValueMultipleSelect) value).subFieldValues();

                List<String> valueTextList = new ArrayList<>(optionsValue.size());

                for (String optionValue : optionsValue) {
                    for (FormFieldOption option : field.getPossibleOptions()) {

                        if (option.value().equalsIgnoreCase(optionValue)) {

                            String optionLabelTextValue = Domain.removeMasterSuffix(option.title());
                            List<String> subOptionsSelectedValue = subFieldValueMap.get(optionValue);

                            if (subOptionsSelectedValue != null && !subOptionsSelectedValue.isEmpty()) {

                                List<String> subOptionsTitles = new ArrayList<>();
                                for (String subOptionValue : subOptionsSelectedValue) {
                                    for (FormSubFieldOption formSubFieldOption : option.subField().options()) {
                                        if (formSubFieldOption.value().equalsIgnoreCase(subOptionValue)) {
                                            subOptionsTitles.add(formSubFieldOption.title());
                                        }
                                    }
                                }

                                if (!subOptionsTitles.isEmpty()) {
                                    optionLabelTextValue += " (" + android.text.TextUtils.join(", ", subOptionsTitles) + ")";
                                }
                            }

                            valueTextList.add(optionLabelTextValue);
                            break;
                        }
                    }
                }

                textForValue = android.text.TextUtils.join("\n", valueTextList);
            } else if (value instanceof FormFieldValueBooleanThreeStates) {
                // Booleans are shown as "true" or "false"; an UNKNOWN three-state value shows as
                // "false".
                textForValue = ((((FormFieldValueBooleanThreeStates) value).value() == BooleanThreeState.TRUE) ? Boolean.TRUE : Boolean.FALSE).toString();
            } else if (value instanceof FormFieldValueBoolean) {
                textForValue = ((Boolean.TRUE == ((FormFieldValueBoolean) value).value()) ? Boolean.TRUE : Boolean.FALSE).toString();
            } else if (value instanceof FormFieldValueString) {
                textForValue = ((FormFieldValueString) value).value();
            }
        } catch (Exception e) {
            // In each branch textForValue is assigned only after the last step that can throw, so
            // a caught exception leads to a null result.
            Timber.e("Cannot extract display value for field " + field.name());
        }

        return textForValue;
    }

    //endregion

    //region Progression and Forms Synchronization

    public static void tryToSynchronizeProgressions(final IDynamicContentManager dynamicContentManager,
                                                    NetworkManager networkManager,
                                                    final MultiProgressionCallback callback) {

        // Reads pending progressions; an empty or null list reports completion at once. Otherwise
        // the wrapper deletes each batch the server accepted before forwarding it. Batches that
        // fail stay stored for a later attempt. The callback is used without a null check.
        final List<Progression> progressionList = dynamicContentManager.getProgressionToSynchronizeList();

        if (progressionList == null || progressionList.size() <= 0) {
            callback.onAllProgressionsProcessed();
            return;
        }

        networkManager.postProgressionList(progressionList, new MultiProgressionCallback() {
            @Override
            public void onProgressionBatchSuccess(List<Progression> batchProgressionList) {
                dynamicContentManager.deleteProgressionToSynchronize(batchProgressionList);
                callback.onProgressionBatchSuccess(batchProgressionList);
            }

            @Override
            public void onProgressionBatchError(
                    List<Progression> modulesBatchProgressionList,
                    Error error) {
                callback.onProgressionBatchError(modulesBatchProgressionList, error);
            }

            @Override
            public void onAllProgressionsProcessed() {
                callback.onAllProgressionsProcessed();
            }
        });
    }

    public static void tryToSynchronizeForms(final IDynamicContentManager dynamicContentManager,
                                             final NetworkManager networkManager,
                                             final FormSynchronizationCallback callback) {

        // Sends pending forms one at a time, always the first in storage.
        // SubmitFormNetworkCallback deletes it on success and calls this method again, so the
        // queue drains in order until it is empty and onSuccess fires. A null callback is allowed.
        final List<FormToSynchronize> formToSynchronizeList = dynamicContentManager.getFormToSynchronizeList();

        if (formToSynchronizeList == null || formToSynchronizeList.size() <= 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        final FormToSynchronize formToSynchronize = formToSynchronizeList.get(0);
        final FormType formType = formToSynchronize.formType();

        // SPONSOR and SPONSOR_APPOINTMENTS both go through submitSponsorForm; a type not listed
        // here triggers no request and no callback, stopping the chain.
        switch (formType) {
            case PROFILING: {
                networkManager.submitProfilingForm(formToSynchronize.formValues(),
                        new SubmitFormNetworkCallback(dynamicContentManager, networkManager, callback, formToSynchronize));
                break;
            }
            case SPONSOR: {
                networkManager.submitSponsorForm(formToSynchronize.formValues(),
                        new SubmitFormNetworkCallback(dynamicContentManager, networkManager, callback, formToSynchronize));
                break;
            }
            case SPONSOR_APPOINTMENTS: {
                networkManager.submitSponsorForm(formToSynchronize.formValues(),
                        new SubmitFormNetworkCallback(dynamicContentManager, networkManager, callback, formToSynchronize));
                break;
            }
        }
    }

    /**
     * Posts all pending sponsor ids in a single request; the stored list is cleared only on a
     * successful response, and nothing is reported back to the caller.
     */
    public static void tryToSynchronizeMultiSponsorForm(final IDynamicContentManager dynamicContentManager, NetworkManager networkManager) {

        List<String> sponsorIdToSynchronizeList = dynamicContentManager.getMultiSponsorToSynchronizeList();

        if (sponsorIdToSynchronizeList == null || sponsorIdToSynchronizeList.isEmpty()) {
            return;
        }

        networkManager.postMultiSponsorList(sponsorIdToSynchronizeList, new SubmitMultiSponsorFormNetworkCallback(dynamicContentManager));
    }

    /**
     * Carries everything needed to continue the form queue once the current submission finishes.
     */
    private static class SubmitFormNetworkCallback implements NetworkCallback<Void> {

        private final IDynamicContentManager dynamicContentManager ;
        private final NetworkManager networkManager;
        private final FormSynchronizationCallback callback;
        private final FormToSynchronize formToSynchronize;

        public SubmitFormNetworkCallback(IDynamicContentManager dynamicContentManager, NetworkManager networkManager, FormSynchronizationCallback callback, FormToSynchronize formToSynchronize) {
            this.dynamicContentManager = dynamicContentManager;
            this.networkManager = networkManager;
            this.callback = callback;
            this.formToSynchronize = formToSynchronize;
        }

        @Override
        public void onSuccess(Void response) {
            // Deleting before recursing matters: otherwise getFormToSynchronizeList would return
            // the same first form and it would be submitted again.
            dynamicContentManager.deleteFormToSynchronize(formToSynchronize);
            FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, callback);
        }

        @Override
        public void onError(Error error) {
            // An error stops the chain; this form and the ones after it stay stored for a later
            // call.
            if (callback != null) {
                callback.onError(formToSynchronize);
            }
        }
    }

    private static class SubmitMultiSponsorFormNetworkCallback implements Callback<Void> {

        private final IDynamicContentManager dynamicContentManager;

        public SubmitMultiSponsorFormNetworkCallback(IDynamicContentManager dynamicContentManager) {
            this.dynamicContentManager = dynamicContentManager;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // Non-2xx responses leave the pending ids stored so the next call retries them.
            if (!response.isSuccessful()) {
                return;
            }

            dynamicContentManager.removeMultiSponsorToSynchronizeList();
        }

        /**
         * Network failures are ignored; the ids stay stored for the next attempt.
         */
        @Override
        public void onFailure(Call<Void> call, Throwable t) {}
    }

    /**
     * onSuccess is called once, when no forms remain; onError receives the form whose submission
     * failed, and no further forms are sent.
     */
    public interface FormSynchronizationCallback {

        void onSuccess();

        void onError(FormToSynchronize formToSynchronize);

    }

    //endregion

    //region Getter

    public static String getLevelOfEducationValue(User user) {

        // Returns the first profile item named "levelOfEducation" (case-insensitive) whose valueId
        // is a String; items with non-String valueIds are skipped, and null means none was found.
        if (user == null || user.userProfile() == null || user.userProfile().profileItemList() == null) {
            return null;
        }

        String levelOfEducationValue = null;

        for (UserProfileField currentProfileField :
                user.userProfile().profileItemList()) {

            if (PROFLING_FORM_FIELD_LEVEL_OF_EDUCATION.equalsIgnoreCase(currentProfileField.name()) && currentProfileField.valueId() instanceof String) {

                levelOfEducationValue = (String) currentProfileField.valueId();
                break;
            }
        }

        return levelOfEducationValue;
    }

    /**
     * Same lookup for any field name; fieldName must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public static String getFieldStringValue(User user, String fieldName) {

        if (user == null || user.userProfile() == null || user.userProfile().profileItemList() == null) {
            return null;
        }

        String fieldValue = null;

        for (UserProfileField currentProfileField : user.userProfile().profileItemList()) {

            if (fieldName.equalsIgnoreCase(currentProfileField.name()) && currentProfileField.valueId() instanceof String) {
                fieldValue = (String) currentProfileField.valueId();
                break;
            }
        }

        return fieldValue;
    }

    //endregion

}
