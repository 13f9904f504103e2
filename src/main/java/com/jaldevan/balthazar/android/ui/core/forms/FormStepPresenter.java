/*
 * Runs a multi-step form as a back stack of per-step value holders, whose top entry is the step on
 * screen. A single-choice select or a validate click stores values into the top entry, then asks
 * FormUtils for the next step using every value entered so far. When no step remains, the first
 * call shows a summary and the next one submits the form. Going back pops the stack; returning
 * from the summary pops down to a chosen step but keeps the popped values so its fields are
 * refilled. Only the form, the media list and the back stack survive parcelling.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormStepPresenter extends BasePresenter<FormStepMvp.IFormStepView> implements FormStepMvp.IFormStepPresenter, Parcelable {
    /**
     * Rebuilds through the Parcel constructor, which reads the three fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<FormStepPresenter> CREATOR = new Creator<FormStepPresenter>() {
        @Override
        public FormStepPresenter createFromParcel(Parcel in) {
            return new FormStepPresenter(in);
        }

        @Override
        public FormStepPresenter[] newArray(int size) {
            return new FormStepPresenter[size];
        }
    };
    private final Form form;
    private final List<MediaWithFile> mediaList;
    /**
     * The top entry is the current step; popFormStepValues never removes the last remaining entry,
     * so once a step is shown the stack stays non-empty.
     */
    private final List<FormStepValues> formValuesBackStack;
    /**
     * Rebuilt from the back stack on every display, and the LinkedHashMap keeps steps in the order
     * they were visited.
     */
    private Map<FormStep, List<Pair<String, String>>> summary = new LinkedHashMap<>();
    /**
     * Values of steps dropped by returnToStepFromSummary, keyed by step name; it is cleared only
     * there, so while non-empty every display merges these values back in.
     */
    private Map<String, FormStepValues> formStepValuesPopped = new HashMap<>();
    private boolean needPhoneNumberValidation;
    private boolean isSummaryDisplayed;
    /**
     * Set as a side effect of building the summary, from the label of the schoolContactAcceptance
     * field.
     */
    private boolean isSchoolContactAccepted;
    private IAnalyticsManager analyticsManager;


    /**
     * None of the summary, popped values or flags is parcelled, so a restored presenter starts
     * with the summary hidden and shows the top step on attach.
     */
    protected FormStepPresenter(Parcel in) {
        form = (Form) in.readValue(Form.getFormClassLoader());
        mediaList = in.createTypedArrayList(MediaWithFile.getClassLoader());
        formValuesBackStack = in.createTypedArrayList(FormStepValues.CREATOR);
    }

    public FormStepPresenter(Form form, List<MediaWithFile> mediaList) {
        this.form = form;
        this.mediaList = mediaList;
        formValuesBackStack = new ArrayList<>();
    }

    @Override
    public void attachView(FormStepMvp.IFormStepView view) {
        super.attachView(view);

        // Fetched again on each attach because detachView clears it; super.attachView must run
        // first so this.view is set.
        analyticsManager = this.view.getAnalyticsManager();
        // A fresh presenter has an empty stack, so this pushes the first step; a restored one
        // shows its current top step again.
        displayCurrentFormStep();
    }

    @Override
    public void detachView() {
        super.detachView();
        analyticsManager = null;
    }

    @Override
    public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue formFieldValue) {
        FormStepValues currentFormStepValues = getCurrentFormValues();
        List<FormField> formFields = currentFormStepValues.getStep().fieldList();
        // Auto-advance applies only when the clicked field is the step's sole field; otherwise the
        // value waits for the validate button.
        if (formFields != null && formFields.size() == 1 && formField.equals(formFields.get(0))) {
            // case of step with only one "select" field with not multiple selection option and
            // all other rules met => automatically validate step on user selection
            Map<String, FormFieldValue> fieldsValues = new HashMap<>();
            fieldsValues.put(formField.name(), formFieldValue);
            // Unlike the validate path, earlier values of the step are not removed before adding.
            currentFormStepValues.addValues(fieldsValues);
            goToNextStep();
        }
    }

    @Override
    public void onValidateStepButtonClicked(Map<String, FormFieldValue> fieldsValues) {
        FormStepValues currentFormStepValues = getCurrentFormValues();

        // remove previous values of step
        currentFormStepValues.removeValues();

        // Values are stored even if validation fails, so redisplaying the step shows what the user
        // typed.
        currentFormStepValues.addValues(fieldsValues);

        boolean isStepCompleteAndValid = FormUtils.validateCurrentStep(currentFormStepValues.getStep().fieldList(), fieldsValues);

        if (isStepCompleteAndValid) {
            goToNextStep();
        }
    }

    private void trackValidateStep() {
        // Null between detachView and the next attachView.
        if (analyticsManager == null) {
            return;
        }
        FormStep formStep = getCurrentFormValues().getStep();
        if (formStep != null) {
            AnalyticsUtils.trackValidateProfilingStep(analyticsManager, formStep);
        }
    }

    @Override
    public boolean handleBackToPreviousStep() {
        boolean handledEvent = true;
        // With the summary shown, back only hides it; the stack is untouched, so the last step
        // stays current.
        if (isSummaryDisplayed) {
            view.hideSummaryView(true);
            isSummaryDisplayed = false;
        } else {
            // False at the first step, which lets the caller handle back itself.
            handledEvent  = popFormStepValues();
            if (handledEvent) {
                displayCurrentFormStep();
            }
        }
        return handledEvent;
    }

    private void displayCurrentFormStep() {
        // With one entry this is the first step; with none, the form's first step is pushed and
        // also treated as first.
        boolean isFirstStep = formValuesBackStack.size() <= 1;
        if (formValuesBackStack.size() == 0) {
            isFirstStep = true;
            pushFormStepValues(new FormStepValues(form.stepList().get(0)));
        }
        FormStepValues currentFormStepValues = getCurrentFormValues();
        doDisplayStep(currentFormStepValues.getStep());

        if (isFirstStep) {
            view.displayAsFirstStep();
        } else {
            view.displayAsOtherSteps();
        }
    }

    private void doDisplayStep(FormStep step) {
        Map<String, FormFieldValue> entries = new HashMap<>();
        // Popped values go in first and back-stack values then override any same-named field.
        if (formStepValuesPopped.isEmpty()) {
            entries = getEnteredValues();
        } else {
            for (FormStepValues formStepValue : formStepValuesPopped.values()) {
                entries.putAll(formStepValue.getValues());
            }
            int size = formValuesBackStack.size();
            for (int i = 0; i < size; i++) {
                FormStepValues formStepValues = formValuesBackStack.get(i);
                entries.putAll(formStepValues.getValues());
            }
        }

        List<FormField> fieldAndSubfieldList = step.fieldList();

        // prepare summary for entered fields values
        buildSummary();

        view.displayFormStep(step.name(), step.title(), fieldAndSubfieldList, entries, mediaList, summary);
        view.notifyCurrentStep(step.getStepIndex());

        // case of step with only one "select" field with not multiple selection option
        boolean displayValidationButton = true;
        // The button is hidden only for a lone SELECT field with a DEFAULT or WITH_SUBFIELDS
        // template that is not multiple; its selection then advances through
        // onSingleChoiceSelectClicked.
        if (fieldAndSubfieldList != null && fieldAndSubfieldList.size() == 1){
            FormField field = fieldAndSubfieldList.get(0);
            EnumSet<FormFieldTemplate> possibleTemplateValues = EnumSet.of(FormFieldTemplate.DEFAULT, FormFieldTemplate.WITH_SUBFIELDS);

            if (FormFieldType.SELECT.equals(field.type()) && possibleTemplateValues.contains(field.template())) {
                displayValidationButton = field.multiple();
            }
        }
        if (!displayValidationButton) {
            view.hideValidateButton();
        } else {
            view.displayValidateButton();
        }

        // track profile step
        analyticsManager.sendPage(AnalyticsPage.PROFILE_STEP, step.name());
    }

    @Override
    public void goToNextStep() {
        trackValidateStep();
        // The next step is chosen from all values on the path, so earlier answers can change the
        // branch taken.
        FormStep nextFormStep = getNextStep();
        if (nextFormStep != null) {
            pushFormStepValues(new FormStepValues(nextFormStep));
            displayCurrentFormStep();
        } else {
            String entryPhoneNumber = null;
            // Read before the summary check; at this point the top entry is the last step, which
            // is where the phone value is looked up.
            if (needPhoneNumberValidation){
                entryPhoneNumber = getPhoneFieldNumber();
            }

            // Two passes: the first shows the summary, the second, with the summary showing,
            // submits the form with the whole back stack.
            if (!isSummaryDisplayed) {
                buildSummary();
                isSummaryDisplayed = true;
                view.displaySummary(summary, isSchoolContactAccepted);
            } else {
                view.submitEntireForm(form, formValuesBackStack, entryPhoneNumber);
            }
        }
    }

    @Override
    public void returnToStepFromSummary(Set<FormStep> detailedSummary, FormStep skippedToStep) {
        formStepValuesPopped.clear();
        List<FormStep> reversedList = new ArrayList<>(detailedSummary);
        // Walks from the latest step back. For example, stack [A,B,C] and target A: C's top entry
        // is saved and popped, then B's, and the loop breaks at A, leaving [A].
        Collections.reverse(reversedList);
        for (FormStep step : reversedList) {
            if (step.name() == null) {
                continue;
            }

            // Step names are compared case-insensitively, and a step with a null name is skipped
            // without popping.
            if (step.name().equalsIgnoreCase(skippedToStep.name())) {
                break;
            } else {
                // The top entry is saved only when it can actually be popped, matching the guard
                // in popFormStepValues.
                if (formValuesBackStack.size() > 1) {
                    FormStepValues formStepList = formValuesBackStack.get(formValuesBackStack
                            .size() - 1);
                    formStepValuesPopped.put(step.name(), formStepList);
                }
                popFormStepValues();
            }
        }
        isSummaryDisplayed = false;

        doDisplayStep(skippedToStep);
        // A return to step index 0 also restyles the view as the first step.
        if (skippedToStep != null && skippedToStep.getStepIndex() == 0 && view != null) {
            view.displayAsFirstStep();
        }
    }

    @Override
    public void returnToPreviousStepAfterFetchError(FormField formField) {
        // The field is not used; this behaves like a back press.
        handleBackToPreviousStep();
    }

    @Override
    public void setNeedPhoneValidation(boolean needPhoneNumberValidation) {
        this.needPhoneNumberValidation = needPhoneNumberValidation;
    }

    private String getPhoneFieldNumber() {
        // The field name looked up is the PHONE type's API value, within the current (last) step
        // only.
        FormFieldValue value = getCurrentFormValues().getValue(FormFieldType.PHONE.apiValue());
        if (value instanceof FormFieldValueString) {
            return ((FormFieldValueString) value).value();
        }
        // An empty string is returned when the value is absent or not a string value.
        return "";
    }

    private FormStepValues getCurrentFormValues() {
        // The stack must be non-empty; ArrayList.get(-1) would throw IndexOutOfBoundsException.
        return formValuesBackStack.get(formValuesBackStack.size() - 1);
    }

    private void pushFormStepValues(FormStepValues formStepValues) {
        formValuesBackStack.add(formStepValues);
    }

    private boolean popFormStepValues() {
        // The last entry is never removed; at one entry the view is shown as first step and false
        // is returned.
        if (formValuesBackStack.size() > 1) {
            formValuesBackStack.remove(formValuesBackStack.size() - 1);
            return true;
        } else if (formValuesBackStack.size() == 1) {
            view.displayAsFirstStep();
        }
        return false;
    }

    private FormStep getNextStep() {
        FormStep currentStep = getCurrentFormValues().getStep();
        Map<String, FormFieldValue> enteredValuesMap = getEnteredValues();
        return FormUtils.getNextStep(form.stepList(), currentStep, enteredValuesMap);
    }

    @NonNull
    private Map<String, FormFieldValue> getEnteredValues() {
        // Steps are merged in stack order, so a later step's value wins for a repeated field name.
        int size = formValuesBackStack.size();
        Map<String, FormFieldValue> entries = new HashMap<>();
        for (int i = 0; i < size; i++) {
            FormStepValues formStepValues = formValuesBackStack.get(i);

            entries.putAll(formStepValues.getValues());
        }
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(form);
        dest.writeTypedList(mediaList);
        dest.writeTypedList(formValuesBackStack);
    }

    private void buildSummary() {
        // Cleared first so steps popped since the last build drop out of the summary.
        summary.clear();
        for (FormStepValues formStepValues : formValuesBackStack) {
            addStepValuesToSummary(formStepValues.getStep(), formStepValues);
        }
    }

    private void addStepValuesToSummary(FormStep currentStep, FormStepValues formStepValues) {
        List<Pair<String, String>> stepValuesList = new ArrayList<>();
        Map<String, FormFieldValue> values =  formStepValues.getValues();
        for (Map.Entry<String, FormFieldValue> valuesEntry : values.entrySet()) {
            Pair<String, String> summaryItemEntry = getLabelsForField(currentStep, valuesEntry.getKey(), valuesEntry.getValue());
            if (summaryItemEntry != null) {
                stepValuesList.add(summaryItemEntry);
                // Updated only when the field produced a label pair, so an unlabelled or empty
                // acceptance value leaves the flag as it was.
                if ("schoolContactAcceptance".equalsIgnoreCase(valuesEntry.getKey())) {
                    isSchoolContactAccepted = Boolean.TRUE.toString().equalsIgnoreCase(summaryItemEntry.second);
                }
            }
        }
        summary.put(currentStep, stepValuesList);
    }

    private Pair<String, String> getLabelsForField(FormStep step, String key, FormFieldValue entry) {
        // Null drops the entry from the summary: empty key, no field of that name
        // (case-insensitive), or an empty label or value label.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<FormField> fields = step.fieldList();
        for (FormField field : fields) {
            if (field.name().equalsIgnoreCase(key)) {
                String fieldTitle = field.label();
                String fieldValue = FormUtils.getValueAsLabelForField(field, entry);
                if (!TextUtils.isEmpty(fieldTitle) && !TextUtils.isEmpty(fieldValue)) {
                    return new Pair<>(fieldTitle, fieldValue);
                }
            }
        }
        return null;
    }

}
