/*
 * Builds a FormField from an ApiFormField. Options, display condition, validation rules and label
 * links are delegated to their own mappers. Validation entries carrying a required flag are folded
 * into the field's required state instead of becoming rules, and the RGPD template forces
 * required. The loosely typed memberValue is inspected at runtime and turned into a boolean,
 * string, string-list, single-select or multiple-select value.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldIconTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueListString;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFormFieldMapper implements Mapper<ApiFormField, FormField> {

    /**
     * Keys read from each map-shaped member value: an option id and its list of selected subfield
     * ids.
     */
    private static final String VALUE_ID_KEY = "id";
    private static final String VALUE_SUBFIELD_IDS_KEY = "subfieldIds";

    @Override
    public FormField map(@Nullable ApiFormField apiFormField) {
        if (apiFormField == null) {
            return null;
        }

        List formFieldOptionList = new ListMapper<>(new ApiFormFieldOptionMapper()).map(apiFormField.options);
        FormDisplayCondition formDisplayCondition = new ApiFormFieldOptionsDisplayConditionMapper().map(apiFormField.displayIf);

        List<FormFieldValidation> validationList = new ArrayList<>();
        List<ApiFormFieldValidation> apiFormFieldValidationList = apiFormField.validation;
        ApiFormFieldValidationMapper apiFormFieldValidationMapper = new ApiFormFieldValidationMapper();
        // Defaults used when no validation entry carries a required flag: not required, with an
        // empty message.
        boolean required = false;
        String requiredMessage = "";
        if (apiFormFieldValidationList != null) {
            for (int i = 0; i < apiFormFieldValidationList.size(); i++) {
                ApiFormFieldValidation apiFormFieldValidation = apiFormFieldValidationList.get(i);
                // A "required" entry sets the field's required flag instead of adding a rule
                if (apiFormFieldValidation.required != null) {
                    // Later required entries overwrite earlier ones. Given [required=true msg "A",
                    // required=false msg "B"], the field ends up not required with message "B".
                    required = apiFormFieldValidation.required;
                    requiredMessage = apiFormFieldValidation.message;
                    continue;
                }

                FormFieldValidation formFieldValidation = apiFormFieldValidationMapper.map(apiFormFieldValidation);
                // Validation entries the validation mapper cannot map come back null and are
                // dropped, so validationList holds only usable rules.
                if (formFieldValidation != null) {
                    validationList.add(formFieldValidation);
                }
            }
        }

        FormFieldTemplate template = FormFieldTemplate.fromApiValue(apiFormField.template);
        // An RGPD template forces required to true even if a validation entry said false.
        if (FormFieldTemplate.RGPD == template) {
            required = true;
        }
        List labelLinks =  new ListMapper<>(new ApiChildMapper()).map(apiFormField.labelLinks);
        // values is typed loosely. Only a string is kept; any other shape becomes null.
        String values = apiFormField.values instanceof String ? (String) apiFormField.values : null;
        // A missing name becomes an empty string, so FormField always gets a non-null name.
        String formName = apiFormField.name == null ? "" : apiFormField.name;
        FormFieldValue formFieldMemberValue = mapFormFieldMemberValue(apiFormField);
        // A fetch URI is passed on only when getFromAPICall is set and the URI is not empty; in
        // every other case the field gets null.
        String fetchURI = (apiFormField.getFromAPICall && !TextUtils.isEmpty(apiFormField.fetchURI)) ? apiFormField.fetchURI : null;
        return FormField.create(
                FormFieldType.fromApiValue(apiFormField.type),
                apiFormField.label,
                formName,
                required,
                requiredMessage,
                apiFormField.multiple,
                validationList,
                formFieldOptionList,
                formDisplayCondition,
                FormFieldTemplate.fromApiValue(apiFormField.template),
                apiFormField.autocomplete,
                apiFormField.randomOrder,
                labelLinks,
                values,
                formFieldMemberValue,
                FormFieldIconTemplate.fromApiValue(apiFormField.iconTemplate),
                apiFormField.nbDisplayMax,
                fetchURI,
                apiFormField.autocompleteMinCharacters,
                apiFormField.placeholder);
    }

    /**
     * Dispatches on memberValue's runtime type and returns null when it is null or of an unhandled
     * type. A Boolean becomes a TRUE or FALSE three-state value, a String becomes a string value,
     * a List is decided by its first element, and a Map becomes a single select.
     */
    @Nullable
    private FormFieldValue mapFormFieldMemberValue(ApiFormField apiFormField) {
        Object memberValue = apiFormField.memberValue;
        FormFieldValue formFieldValue = null;
        if (memberValue != null) {
            if (memberValue instanceof Boolean) {
                formFieldValue = (boolean) memberValue ? FormFieldValueBooleanThreeStates.create(BooleanThreeState.TRUE) : FormFieldValueBooleanThreeStates.create(BooleanThreeState.FALSE);
            } else if (memberValue instanceof String) {
                formFieldValue = FormFieldValueString.create((String) memberValue);
            } else if (memberValue instanceof List) {
                List memberValueAsList = (List) memberValue;
                // The list's shape is judged only from element 0. A list whose first item is
                // neither String nor Map, such as a number, gives null.
                if (memberValueAsList.size() > 0) {
                    Object firstValue = memberValueAsList.get(0);
                    if (firstValue instanceof String) {
                        formFieldValue = FormFieldValueListString.create(mapListToStringList(memberValueAsList));
                    } else if (firstValue instanceof Map) {
                        // Example: [{"id":"a","subfieldIds":["x"]},{"subfieldIds":["y"]}] gives
                        // ids ["a"] and subfields {a:[x]}; the second entry has no id and is
                        // skipped.
                        List<String> listIds = new ArrayList<>();
                        ArrayMap<String, List<String>> subfield = new ArrayMap<>();
                        for (int i = 0; i < memberValueAsList.size(); i++) {
                            Object itemList = memberValueAsList.get(i);
                            if (itemList instanceof Map) {
                                Pair<String, List<String>> pairValueList = mapMapToSubfieldTypeValue((Map) itemList);
                                String valueId = pairValueList.first;
                                if (!TextUtils.isEmpty(valueId)) {
                                    listIds.add(valueId);
                                    subfield.put(valueId, pairValueList.second);
                                }
                            }
                        }
                        // If no entry had a usable id, no multiple-select value is created and
                        // null is returned.
                        if (listIds.size() > 0) {
                            formFieldValue = FormFieldValueMultipleSelect.create(listIds, subfield);
                        }
                    }
                } else {
                    // An empty list is read as a multiple select with nothing chosen, not as null.
                    formFieldValue = FormFieldValueMultipleSelect.create(new ArrayList<>(), new HashMap<>());
                }

            } else if (memberValue instanceof Map) {
                Pair<String, List<String>> valueMap = mapMapToSubfieldTypeValue((Map) memberValue);
                String id = valueMap.first;
                // A map without a usable string id gives null rather than a single select.
                if (!TextUtils.isEmpty(id)) {
                    formFieldValue = FormFieldValueSingleSelect.create(id, valueMap.second);
                }
            }
        }
        return formFieldValue;
    }

    @NonNull
    private List<String> mapListToStringList(@NonNull List listToMap) {
        List<String> listString = new ArrayList<>();
        for (int i = 0; i < listToMap.size(); i++) {
            Object objItem = listToMap.get(i);
            if (objItem instanceof String) {
                listString.add((String) objItem);
            }
        }
        return listString;
    }

    /**
     * Reads the "id" and "subfieldIds" entries of one value map. The id is null when it is absent
     * or not a string. The subfield list is empty when absent or not a list, and otherwise holds
     * only its string items.
     */
    private Pair<String, List<String>> mapMapToSubfieldTypeValue(@NonNull Map itemMap) {
        Object idObj = itemMap.get(VALUE_ID_KEY);
        String id = null;
        if (idObj instanceof String) {
            id = (String) idObj;
        }
        Object subfieldIdsObj = itemMap.get(VALUE_SUBFIELD_IDS_KEY);
        List<String> subfieldIds = new ArrayList<>();
        if (subfieldIdsObj instanceof List) {
            subfieldIds = mapListToStringList((List) subfieldIdsObj);
        }
        return new Pair<>(id, subfieldIds);
    }
}
