/*
 * Defines the view and presenter contract for a multi-step form screen on top of the base Mvp
 * interfaces. The presenter takes user events: step validation with field values keyed by string,
 * single-choice selections, back navigation and jumps from the summary. It drives the view to show
 * a step, a per-step summary and the validate button. At the end the view submits the whole form
 * with its per-step values and a guidance system id.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FormStepMvp {

    interface IFormStepView extends Mvp.IView {

        void displayValidateButton();

        void hideValidateButton();

        /**
         * The summary is grouped per FormStep, each step holding a list of string pairs. animate
         * selects whether the change is animated.
         */
        void displaySummary(Map<FormStep, List<Pair<String, String>>> summaryItems, boolean animate);

        void hideSummaryView(boolean animate);

        void notifyCurrentStep(int currentStepIndex);

        void displayAsFirstStep();

        void displayAsOtherSteps();

        /**
         * formValuesMap must be non-null. The summary items travel with each step display.
         */
        void displayFormStep(String title,
                             String description,
                             List<FormField> formFields,
                             @NonNull Map<String, FormFieldValue> formValuesMap,
                             List<MediaWithFile> medias,
                             Map<FormStep, List<Pair<String, String>>> summaryItems);

        /**
         * Receives the form together with the values collected for each step.
         */
        void submitEntireForm(Form form, List<FormStepValues> formStepsValues, String guidanceSystemId);

        IAnalyticsManager getAnalyticsManager();
    }

    interface IFormStepPresenter extends Mvp.IPresenter<IFormStepView> {

        boolean handleBackToPreviousStep();

        void goToNextStep();

        void onSingleChoiceSelectClicked(FormField choiceField, FormFieldValue singleChoiceValue);

        void returnToPreviousStepAfterFetchError(FormField previousField);

        /**
         * Takes the set of mandatory steps together with the step picked in the summary.
         */
        void returnToStepFromSummary(Set<FormStep> mandatoryFormSteps, FormStep selectedStep);

        void setNeedPhoneValidation(boolean isPhoneValidationNeeded);

        void onValidateStepButtonClicked(Map<String, FormFieldValue> formFieldsValues);
    }

}
