/*
 * Renders a form as a vertical stack of field views and serves as the view half of an MVP pair
 * with BalthazarFormPresenter. Callers hand field lists to setFormFieldList, and the presenter
 * answers by calling addItem, addSelectItem, removeItem, setFieldErrorState and
 * notifyFormValidityChanged back on this view. Each child is tagged with its FormField, and error
 * display, sub-field results and getValues all use that tag to find a child. User input goes back
 * to the presenter through two listener classes that hold it weakly, and form-level outcomes reach
 * the host through BalthazarFormListener. While attached, the view is registered on the default
 * EventBus so it can receive sub-field selections.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldIconTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldCheckboxType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldChekboxRGPDType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldDateType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPasswordType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPhoneType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldSelectListType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldSelectType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldStaticTextType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldTextType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldView;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnFieldFetchApiCallFocusedListener;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnSelectValueChangedListener;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnValueChangedListener;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.BalthazarFormSubFieldDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.OnSubFieldSelectedEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class BalthazarFormView extends LinearLayout implements BalthazarFormMvp.IBalthazarFormView {

    /**
     * Created once in initView and never replaced, so the public methods that use it without a
     * null check work from construction on.
     */
    private BalthazarFormMvp.IBalthazarFormPresenter presenter;
    private BalthazarFormListener listener;
    /**
     * Recreated in onAttachedToWindow and nulled in onDetachedFromWindow. Field views get the
     * instance current at their creation, so a field built while the view is detached receives
     * null.
     */
    private FormOnValueChangedListener fieldValueChangedListener;
    private FieldFetchApiCallFocusedListener optionsFetchListener;
    private PhoneFieldFocusListener phoneFieldFocusListener;
    /**
     * Overwritten by every phone field that is created, so the last phone field built decides the
     * value; removeAllItems does not reset it.
     */
    private boolean containsAccountKitPhoneField;
    /**
     * Holds the most recent RGPD-template checkbox so setSchoolContactAccepted can tick it later;
     * removeAllItems does not clear it.
     */
    private BalthazarFormFieldView schoolContactAcceptanceFormFieldView;
    /**
     * Read only when a default select field is built, so setFormType must be called before the
     * fields are added to affect them.
     */
    private FormType formViewType = FormType.PROFILING;

    /**
     * Every constructor ends in initView, so the presenter and both listeners exist before any
     * setter or presenter callback can run.
     */
    public BalthazarFormView(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * initView has already attached the presenter, so the first attach calls attachView a second
     * time, and a later attach reconnects after a detach. The new value listener points at the
     * same presenter, so fields built earlier, which keep their old instance, still reach it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //Register to EventBus
        EventBus.getDefault().register(this);
        // Registration here and unregistration on detach keep the EventBus subscription balanced;
        // the default EventBus refuses to register the same subscriber twice.
        if(presenter != null){
            presenter.attachView(this);
            fieldValueChangedListener = new FormOnValueChangedListener(presenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //UnRegister from EventBus
        EventBus.getDefault().unregister(this);
        // The presenter is kept, so the fields and onAttachedToWindow reach it again when the view
        // is attached anew.
        if (presenter != null) {
            presenter.detachView();
        }
        // Phone fields read this field at each callback, so they stop reporting until the view is
        // attached again, while other fields keep the instance they were given.
        fieldValueChangedListener = null;


    }

    /**
     * Supplies an empty mutable map, so every field starts without a value.
     */
    public void setFormFieldList(List<FormField> fieldList, List<MediaWithFile> mediaWithFileList) {
        presenter.setFormFieldList(fieldList, new HashMap<String, FormFieldValue>(), mediaWithFileList);
    }

    /**
     * Forwards to the presenter.
     */
    public void setFormFieldList(List<FormField> fieldList, @NonNull Map<String, FormFieldValue> valuesMap, List<MediaWithFile> mediaWithFileList) {
        presenter.setFormFieldList(fieldList, valuesMap, mediaWithFileList);
    }

    public void setFormFieldList(List<FormField> fieldList, @NonNull Map<String, FormFieldValue> valuesMap, List<MediaWithFile> mediaWithFileList, List<FormField> nonDisplayedSubFields) {
        // nonDisplayedSubFields is passed to the presenter unchanged; this view does not use it
        // itself.
        presenter.setFormFieldList(fieldList, valuesMap, mediaWithFileList, nonDisplayedSubFields);

    }

    public void setFormType(FormType type) {
        // Affects only select fields created after this call; existing children keep the type they
        // were built with.
        this.formViewType = type;
    }


    @Override
    public void addItem(FormField formField, FormFieldValue value, List<MediaWithFile> mediaWithFileList) {
        // An index of -1 makes the indexed overload append instead of insert.
        addItem(formField, value, mediaWithFileList, -1);
    }

    @Override
    public void addItem(FormField formField, FormFieldValue value, List<MediaWithFile> mediaWithFileList, int index) {
        // Chooses the widget from the field type; a type with no case here leaves the view null,
        // and nothing is added.
        View formFieldView = null;
        switch (formField.type()) {
            case TEXT:
            case EMAIL:
            case TEXT_NUMBER:
                formFieldView = createAndConfigureEditText(formField);
                break;
            case SECURE_TEXT:
                formFieldView = createAndConfigurePasswordField(formField);
                break;
            case SELECT:
                formFieldView = createAndConfigureSelectField(formField, formField.options(), mediaWithFileList);
                break;
            case DATE:
                formFieldView = createAndConfigureDateField(formField);
                break;
            case CHECKBOX:
                // An RGPD-template checkbox is remembered so that setSchoolContactAccepted can
                // change its value later.
                if (FormFieldTemplate.RGPD == formField.template()) {
                    formFieldView = createAndConfigureCheckboxRGPDField(formField);
                    schoolContactAcceptanceFormFieldView = (BalthazarFormFieldView) formFieldView;
                } else {
                    formFieldView = createAndConfigureCheckboxField(formField);
                }
                break;
            case STATIC_TEXT:
                formFieldView = createAndConfigureStaticTextField(formField);
                break;
            case PHONE:
                formFieldView = createAndConfigurePhoneField(formField);
                break;
        }
        // The tag is set before setValue, so any callback fired while the value is applied can
        // already resolve its FormField from the view.
        if (formFieldView != null) {
            //associate formField with view
            formFieldView.setTag(formField);
            //update the value
            if (formFieldView instanceof BalthazarFormFieldView) {
                ((BalthazarFormFieldView) formFieldView).setValue(value);
            }
            //add child view
            if (index >= 0) {
                // The transition is switched on only for indexed inserts, so a field inserted
                // mid-form animates while bulk appends do not; it is reset to null so later adds
                // stay immediate.
                setLayoutTransition(new LayoutTransition());
                addView(formFieldView, index);
                setLayoutTransition(null);
            } else {
                addView(formFieldView);
            }
        }
    }

    @Override
    public void addSelectItem(FormField formField, FormFieldValue value, List<FormFieldOption> options, List<MediaWithFile> mediaWithFileList) {
        // Lets the presenter supply an option list other than formField.options(); the LIST versus
        // default choice is made the same way as in addItem.
        View formFieldView = createAndConfigureSelectField(formField, options, mediaWithFileList);
        if (formFieldView != null) {
            //associate formField with view
            formFieldView.setTag(formField);
            //update the value
            if (formFieldView instanceof BalthazarFormFieldView) {
                ((BalthazarFormFieldView) formFieldView).setValue(value);
            }
            //add child view
            addView(formFieldView);
        }
    }

    @Override
    public void addSelectItem(FormField formField, FormFieldValue value, List<FormFieldOption> options, List<MediaWithFile> mediaWithFileList, int index) {
        // Unlike addItem, an indexed insert here is not animated because no layout transition is
        // set.
        View formFieldView = createAndConfigureSelectField(formField, options, mediaWithFileList);
        if (formFieldView != null) {
            //associate formField with view
            formFieldView.setTag(formField);
            //update the value
            if (formFieldView instanceof BalthazarFormFieldView) {
                ((BalthazarFormFieldView) formFieldView).setValue(value);
            }
            //add child view
            if (index >= 0) {
                addView(formFieldView, index);
            } else {
                addView(formFieldView);
            }
        }
    }

    @Override
    public void removeAllItems() {
        // Clears the child views only; the remembered RGPD checkbox and the phone-field flag stay
        // as they were.
        removeAllViews();
    }

    @Override
    public void notifyFormValidityChanged(boolean isValid) {
        // The host listener is optional; with none set, validity changes are dropped.
        if (listener != null) {
            listener.onFormValidityChanged(isValid);
        }
    }


    @Override
    public void setFieldErrorState(FormField fieldToDisplay, boolean isError, String errorMessage) {
        //search for view that match formField needed to display the error
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final Object tag = child.getTag();
            if (child instanceof BalthazarFormFieldView && tag instanceof FormField && tag.equals(fieldToDisplay)) {
                ((BalthazarFormFieldView) child).setErrorState(isError, errorMessage);
                break;
            }
        }
    }

    public void refreshValidity() {
        // Asks the presenter to recompute validity; the result comes back through
        // notifyFormValidityChanged.
        presenter.refreshFormValidity(true);
    }

    @Override
    public void onSelectSingleChoiceSelected(FormField formField, FormFieldValue value) {
        if (listener != null) {
            listener.onSingleChoiceSelectClicked(formField, value);
        }
    }

    @Override
    public void displaySubfieldSelection(FormField formField, FormFieldValue formFieldValue, FormFieldOption selectedOption) {
        //Open dialog to select subfield (the context is expected to be a FragmentActivity)
        try{
        BalthazarFormSubFieldDialogFragment dialogFragment = BalthazarFormSubFieldDialogFragment.newInstance(formField, formFieldValue, selectedOption);
        dialogFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "BalthazarFormSubFieldDialogFragment");
        }catch(Exception e){
            Timber.e(e,"Could not show BalthazarFormSubFieldDialogFragment");
        }
    }

    @Override
    public void removeItem(int position) {
        // The transition animates the removal and is reset afterwards. An out-of-range position is
        // logged and ignored, and the child list stays as it was.
        setLayoutTransition(new LayoutTransition());
        try{
            removeViewAt(position);
        }catch(IndexOutOfBoundsException e){
            Timber.e(e,"Error removing item at position ="+position);
        }
        setLayoutTransition(null);
    }

    @Override
    public void onSchoolContactAcceptanceChanged(Boolean choice, boolean isLoaded) {
        // Forwarded to the host listener when one is set, otherwise dropped.
        if (listener != null) {
            listener.onSchoolContactAcceptanceChanged(choice, isLoaded);
        }
    }

    @Override
    public void returnToPreviousStepAfterFetchError(FormField citySelectorFormField) {
        if (listener != null) {
            listener.returnToPreviousStepAfterFetchError(citySelectorFormField);
        }
    }

    /**
     * Received from the default EventBus only while the view is attached. Without a ThreadMode it
     * runs on the thread that posted the event.
     */
    @Subscribe
    public void onSubFieldOptionsSelected(OnSubFieldSelectedEvent event) {
        final FormField targetFormField = event.formField();
        //loop and search for UI field matching parentField
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            final Object tag = childView.getTag();
            // Only BalthazarFormFieldSelectType children whose tag equals the event's field are
            // updated, and the loop stops at the first match.
            if (childView instanceof BalthazarFormFieldSelectType && tag instanceof FormField && tag.equals(targetFormField)) {
                //update list of sub values
                if (event.selectedSubFieldOptions() != null && event.selectedSubFieldOptions().size() > 0) {
                    ((BalthazarFormFieldSelectType) childView).setSelectedSubFieldValues(event.formFieldOption().value(), event.selectedSubFieldOptions(), false);

                } else {
                    //no sub values: error when missing or when the sub field is required
                    ((BalthazarFormFieldSelectType) childView).setSelectedSubFieldValues(event.formFieldOption().value(), event.selectedSubFieldOptions(), event.selectedSubFieldOptions() == null || subFieldRequired(event.formFieldOption()));
                }
                break;
            }
        }
    }

    /**
     * True as soon as any validation of the option's sub field is required. No sub field or no
     * validation list gives false; for validations [optional, required] the loop returns true at
     * the second.
     */
    private boolean subFieldRequired(@NonNull FormFieldOption formFieldOption) {
        if (formFieldOption.subField() == null || formFieldOption.subField().validation() == null) {
            return false;
        } else {
            final List<FormFieldValidation> validationList = formFieldOption.subField().validation();
            if (validationList != null) {
                for (FormFieldValidation validation : validationList) {
                    if (validation.isRequired()) {
                        return true;
                    }
                }
            }

        }

        return false;

    }

    public void setBalthazarFormListener(BalthazarFormListener listener) {
        // A single listener is kept; setting another replaces it, and null turns callbacks off.
        this.listener = listener;
    }



    /**
     * Builds a fresh map keyed by FormField.name() from every tagged field view in child order.
     * When two fields share a name, the later child's value overwrites the earlier one, and
     * untagged children are skipped.
     */
    public Map<String, FormFieldValue> getValues() {
        final Map<String, FormFieldValue> values = new HashMap<>();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            final Object tag = childView.getTag();
            if (childView instanceof BalthazarFormFieldView && tag instanceof FormField) {
                values.put(((FormField) tag).name(), ((BalthazarFormFieldView) childView).getValue());
            }
        }
        return values;
    }

    /**
     * The presenter is attached right away so it can add fields before the view reaches a window.
     * The two listeners are created after it because they capture that presenter.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        //init mvp
        presenter = new BalthazarFormPresenter(DatasourceFactory.loginDatasource(context));
        presenter.attachView(this);
        //init listener
        fieldValueChangedListener = new FormOnValueChangedListener(presenter);
        //init fetch options listener
        optionsFetchListener = new FieldFetchApiCallFocusedListener(presenter);
    }

    private View createAndConfigurePhoneField(FormField formField) {
        final BalthazarFormFieldPhoneType fieldView = new BalthazarFormFieldPhoneType(getContext());
        // Wraps the shared listener instead of passing it, so each callback reads the current
        // fieldValueChangedListener and follows attach and detach.
        fieldView.setOnValueChangedListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(View view, FormFieldValue value) {
                if (fieldValueChangedListener != null) {
                    fieldValueChangedListener.onValueChanged(view, value);
                }
            }

            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                //notify the phone field focus listener when the field gains focus
                if (hasFocus && phoneFieldFocusListener != null) {
                    phoneFieldFocusListener.onPhoneFieldFocused((BalthazarFormFieldPhoneType) view);

                }

                if (fieldValueChangedListener != null) {
                    fieldValueChangedListener.onFocusChanged(view, hasFocus);
                }
            }
        });
        fieldView.setLabel(formField.title());
        fieldView.setRequired(formField.required());
        // Set on each phone field built, so one non-ACCOUNT_KIT phone field created after an
        // ACCOUNT_KIT one turns the flag back to false.
        containsAccountKitPhoneField = FormFieldTemplate.ACCOUNT_KIT == formField.template();
        return fieldView;
    }

    private View createAndConfigureStaticTextField(FormField formField) {
        final BalthazarFormFieldStaticTextType fieldView = new BalthazarFormFieldStaticTextType(getContext());
        // The current logged user is handed to the view along with the text.
        fieldView.setCurrentUser(DatasourceFactory.getUserSessionManager(getContext()).getLoggedUser());
        //use the string value as text when set, otherwise the label
        if (TextUtils.isEmpty(formField.stringValue())) {
            fieldView.setStaticText(formField.label(), formField.labelLinks());
        } else {
            fieldView.setStaticText(formField.stringValue(), formField.labelLinks());
        }
        return fieldView;
    }

    private View createAndConfigureEditText(FormField formField) {
        final BalthazarFormFieldTextType fieldView = new BalthazarFormFieldTextType(getContext());
        // The input type follows the field type, and unmatched types get TYPE_NULL.
        int inputType;
        switch (formField.type()) {
            case TEXT_NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case EMAIL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case PHONE:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            default:
                inputType = InputType.TYPE_NULL;
                break;
        }

        //special case for firstname and lastname: person name input with capitalized words
        if ("lastname".equalsIgnoreCase(formField.name()) || "firstname".equalsIgnoreCase(formField.name())) {
            inputType = inputType | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        }
        fieldView.setInputType(inputType);
        fieldView.setLabel(formField.title());
        fieldView.setRequired(formField.required());
        // The field gets the listener current at creation, which is null while the form is
        // detached.
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        return fieldView;
    }

    private View createAndConfigureSelectField(FormField formField, List<FormFieldOption> options, List<MediaWithFile> mediaFileList) {
        final View fieldView;
        final FormFieldTemplate formFieldTemplate = formField.template();
        // Only the LIST template gets the list widget; every other template, GRID included, goes
        // to the default select. The switch needs a non-null template and throws
        // NullPointerException on null.
        switch (formFieldTemplate) {
            case LIST:
                fieldView = createAndConfigureListSelectField(formField, options);
                break;
            default:
                fieldView = createAndConfigureDefaultSelectField(formField, options, mediaFileList);
                break;
        }
        return fieldView;
    }

    @NonNull
    private View createAndConfigureDefaultSelectField(FormField formField, List<FormFieldOption> options, List<MediaWithFile> mediaFileList) {
        final BalthazarFormFieldSelectType fieldView = new BalthazarFormFieldSelectType(getContext());
        fieldView.setFormField(formField);
        fieldView.setFormViewType(formViewType);
        fieldView.setMultipleChoice(formField.multiple());
        fieldView.setValidationList(formField.validationList());
        fieldView.setGridMode(FormFieldTemplate.GRID == formField.template());
        fieldView.setNbDisplayMax(formField.nbDisplayMax());
        // Calling equals on the constant lets a null iconTemplate count as tinted. Only
        // PARTNER_LOGO options are left untinted and sized from the partner-logo dimensions.
        final boolean needsTintIcon = !FormFieldIconTemplate.PARTNER_LOGO.equals(formField.iconTemplate());
        fieldView.setTintIconEnabled(needsTintIcon);
        if (!needsTintIcon) {
            fieldView.setOptions(options, mediaFileList, getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_partner_logo_image_width), getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_partner_logo_image_height));
        } else {
            fieldView.setOptions(options, mediaFileList);
        }
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        // The fetch listener lets the field ask the presenter for options when it needs them.
        fieldView.setOptionsFetchListener(optionsFetchListener);
        return fieldView;
    }

    private View createAndConfigureListSelectField(FormField formField, List<FormFieldOption> options) {
        final BalthazarFormFieldSelectListType fieldView = new BalthazarFormFieldSelectListType(getContext());
        fieldView.setFormField(formField);
        fieldView.setLabel(formField.title());
        fieldView.setOptions(options);
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        // The list widget uses the same fetch listener as the default select, set through its own
        // setter name.
        fieldView.setOptionsFocusedListener(optionsFetchListener);
        fieldView.setRequired(formField.required());
        return fieldView;
    }

    private View createAndConfigureDateField(FormField formField) {
        final BalthazarFormFieldDateType fieldView = new BalthazarFormFieldDateType(getContext());
        fieldView.setLabel(formField.title());
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        return fieldView;
    }

    private View createAndConfigurePasswordField(FormField formField) {
        final BalthazarFormFieldPasswordType fieldView = new BalthazarFormFieldPasswordType(getContext());
        fieldView.setRequired(formField.required());
        fieldView.setLabel(formField.title());
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        return fieldView;
    }

    private View createAndConfigureCheckboxField(FormField formField) {
        final BalthazarFormFieldCheckboxType fieldView = new BalthazarFormFieldCheckboxType(getContext());
        // Like the RGPD variant, the checkbox gets the logged user and a label with links.
        fieldView.setCurrentUser(DatasourceFactory.getUserSessionManager(getContext()).getLoggedUser());
        fieldView.setLabel(formField.title(), formField.labelLinks());
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        return fieldView;
    }

    private View createAndConfigureCheckboxRGPDField(FormField formField) {
        final BalthazarFormFieldChekboxRGPDType fieldView = new BalthazarFormFieldChekboxRGPDType(getContext());
        fieldView.setCurrentUser(DatasourceFactory.getUserSessionManager(getContext()).getLoggedUser());
        fieldView.setLabel(formField.title(), formField.labelLinks());
        fieldView.setOnValueChangedListener(fieldValueChangedListener);
        return fieldView;
    }

    /**
     * Reflects only the last phone field created; see the field.
     */
    public boolean containsAccountKitPhoneField() {
        return containsAccountKitPhoneField;
    }

    public void setPhoneFieldFocusListener(PhoneFieldFocusListener phoneFieldFocusListener) {
        this.phoneFieldFocusListener = phoneFieldFocusListener;
    }

    public void setSchoolContactAccepted() {
        // Does nothing unless an RGPD checkbox has been created. When one exists it is set to the
        // TRUE three-state value.
        if (schoolContactAcceptanceFormFieldView instanceof BalthazarFormFieldChekboxRGPDType) {
            schoolContactAcceptanceFormFieldView.setValue(FormFieldValueBooleanThreeStates.create(BooleanThreeState.TRUE));
        }
    }

    /**
     * Host callbacks. This view only forwards them, and each is skipped when no listener is set.
     */
    public interface BalthazarFormListener {
        void onFormValidityChanged(boolean isValid);

        void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value);

        void onSchoolContactAcceptanceChanged(Boolean isAccepted, boolean isLoaded);

        void returnToPreviousStepAfterFetchError(FormField citySelectorFormField);
    }


    //-------------------------- listener --------------------------//
    private static class FormOnValueChangedListener implements OnSelectValueChangedListener {

        /**
         * Only a weak reference to the presenter is held, so field views that keep this listener
         * do not keep the presenter alive. Once it is collected, events are dropped. Each callback
         * reads the FormField from the view's tag, so it needs a view tagged in addItem or
         * addSelectItem.
         */
        private final WeakReference<BalthazarFormMvp.IBalthazarFormPresenter> presenterWeak;

        private FormOnValueChangedListener(BalthazarFormMvp.IBalthazarFormPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onValueChanged(View view, FormFieldValue value) {
            final BalthazarFormMvp.IBalthazarFormPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // Value changes go to the presenter together with the field taken from the view
                // tag.
                presenter.onFieldValueChanged((FormField)view.getTag(), value);
            }
        }

        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            final BalthazarFormMvp.IBalthazarFormPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onFieldFocusChange((FormField)view.getTag(), hasFocus);
            }
        }

        @Override
        public void onSelectOptionSelected(View view, FormFieldValue value, String selectedFormFieldOptionValue) {
            final BalthazarFormMvp.IBalthazarFormPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // Passes the selected option's value as well as the field's new value.
                presenter.onFieldOptionSelected((FormField)view.getTag(), value, selectedFormFieldOptionValue);
            }
        }

    }

    /**
     * Public so field views can refer to the type. Its constructor is private, so only this form
     * view creates instances. It holds the presenter weakly, like the value listener.
     */
    public static class FieldFetchApiCallFocusedListener implements OnFieldFetchApiCallFocusedListener {

        private final WeakReference<BalthazarFormMvp.IBalthazarFormPresenter> presenterWeak;

        private FieldFetchApiCallFocusedListener(BalthazarFormMvp.IBalthazarFormPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onFieldFocused(View view, FormField formField, NetworkCallback<List<FormFieldOption>> callback) {
            final BalthazarFormMvp.IBalthazarFormPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // The network callback is passed on unchanged, and the presenter answers the field
                // through it; if the presenter is gone the callback is never invoked.
                presenter.onFetchApiCallNeeded(formField, callback);
            }
        }

        @Override
        public void onFetchOptionsRetryFailed(FormField formFIeld) {
            final BalthazarFormMvp.IBalthazarFormPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // Reported to the presenter when retrying the options fetch also fails.
                presenter.onFetchOptionsRetryFailed(formFIeld);
            }
        }
    }

    /**
     * Set by the host through setPhoneFieldFocusListener. It is called only when a phone field
     * gains focus, before the presenter is told.
     */
    public interface PhoneFieldFocusListener {
        void onPhoneFieldFocused(BalthazarFormFieldPhoneType phoneFieldFocused);
    }
}
