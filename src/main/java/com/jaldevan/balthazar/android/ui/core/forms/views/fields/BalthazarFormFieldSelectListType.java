/*
 * Shows a form field whose value is picked from a list of options in a dialog instead of being
 * typed. Tapping the view or its non-focusable text box opens a picker dialog. The chosen option
 * comes back as an EventBus event and is kept only if it belongs to the current option list; its
 * title is shown and its value string is reported to the change listener. For fields that fetch
 * options remotely, attaching to the window or opening an empty picker asks the options listener
 * to fetch, passing this view as the network callback. onSuccess then installs the options,
 * applies a value that arrived before its option existed and refreshes an open dialog, while
 * onError clears the value and, for user-started fetches, offers a retry dialog.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.OnSelectListOptionSelectedEvent;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class BalthazarFormFieldSelectListType extends BalthazarFormFieldAbstractTextType implements NetworkCallback<List<FormFieldOption>> {

    @BindView(com.jaldevan.balthazar.android.R.id.form_field_text_label)
    TextView txtLabel;
    @BindView(R.id.form_field_text_error)
    TextView txtError;

    /**
     * Option whose value the field holds; null means no value, and getValue then returns null.
     */
    private FormFieldOption selectedOption;
    /**
     * Value given to setValue that matched no loaded option, kept so onSuccess can apply it once
     * options arrive.
     */
    private FormFieldValue pendingMemberFieldValue;
    private BalthazarFormSelectListPickerDialogFragment listDialogFragment;
    private OnFieldFetchApiCallFocusedListener optionsFetchListener;
    private FormField formField;
    /**
     * Options shown in the picker; null or empty makes opening the picker start a forced fetch.
     */
    private List<FormFieldOption> optionsToDisplay;
    /**
     * Set when a fetch is started by opening the picker or tapping retry, so only those fetches
     * show an error dialog on failure; both onSuccess and onError clear it.
     */
    private boolean retryFetchingOptions;
    private boolean initialized = false;


    public BalthazarFormFieldSelectListType(Context context) {
        super(context);
    }

    public BalthazarFormFieldSelectListType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldSelectListType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a non-forced fetch each time the view is attached; registration below is paired
        // with the unregister in onDetachedFromWindow so picker events reach only attached fields.
        doFetchOptions(false);
        initialized = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Acts only when an options listener is set and the field fetches remotely; formField is read
     * as soon as a listener is set, so setFormField must come first. The listener gets this view
     * as the NetworkCallback, so the result returns through onSuccess or onError.
     */
    private void doFetchOptions(final boolean forceFetch) {

        if (optionsFetchListener != null &&
                formField.isFetchApiCall()) {

            // The request runs 400 ms later on the calling thread's looper; the listener is
            // checked again because it may have been cleared meanwhile. With forceFetch the
            // current value is cleared right after the request is made.
            new Handler().postDelayed(() -> {
                if (optionsFetchListener != null) {
                    optionsFetchListener.onFieldFocused(BalthazarFormFieldSelectListType.this, formField, BalthazarFormFieldSelectListType.this);
                }
                if (forceFetch) {
                    resetValue();
                }
            }, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(com.jaldevan.balthazar.android.R.layout.view_form_field_select, this, true);
        // Binding must follow the inflate so the bound views already exist in this layout.
        ButterKnife.bind(this, this);

        UIUtils.setViewBackground(context, this, com.jaldevan.balthazar.android.R.drawable.border_card_pale_grey_radius_8dp);
        // The whole view opens the picker, and the text box is made non-focusable so no keyboard
        // appears; it only displays the chosen title.
        setOnClickListener(view -> openListSelectPicker());
        valueEditText.setClickable(false);
        valueEditText.setFocusableInTouchMode(false);
        valueEditText.setFocusable(false);
    }

    /**
     * Shows a tinted required marker at the text box's right end and uses the wider right margin
     * to make room; otherwise drawables are cleared and the narrower margin is used.
     */
    public void setRequired(boolean required) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) valueEditText.getLayoutParams();
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.jaldevan.balthazar.android.R.drawable.required);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), com.jaldevan.balthazar.android.R.color.colorApp));
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            params.rightMargin = paddingRightWithDrawable;
        } else {
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            params.rightMargin = paddinRightWithoutDrawable;
        }
    }

    @Override
    public FormFieldValue getValue() {
        // Reports the option's value, not its title, wrapped as a string value.
        return selectedOption == null ? null : FormFieldValueString.create(selectedOption.value());
    }

    @Override
    public void setValue(FormFieldValue value) {
        // Clearing first means a value matching no option leaves the field empty. Example: options
        // loaded and value "B" absent, so selectedOption stays null, "B" is kept as pending and
        // the text shows empty; a null value clears both.
        selectedOption = null;
        findSelectedOption(value);
        if (selectedOption == null && value != null) {
            pendingMemberFieldValue = value;
        } else {
            pendingMemberFieldValue = null;
        }
        updateValueText();
    }

    /**
     * Only String values are compared, against each option's value, taking the first match; a
     * non-string value, null or no loaded options leave selectedOption untouched.
     */
    private void findSelectedOption(FormFieldValue value) {
        if (value != null &&
                value.value() instanceof String) {
            String stringValue = (String) value.value();

            if (optionsToDisplay != null) {
                int size = optionsToDisplay.size();
                FormFieldOption fieldOption;
                for (int i = 0; i < size; i++) {
                    fieldOption = optionsToDisplay.get(i);
                    if (fieldOption != null && stringValue.equals(fieldOption.value())) {
                        selectedOption = fieldOption;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every attached select-list field receives each event, so the membership check lets only the
     * field whose list holds the option take it. The listener then hears the new value and a focus
     * loss, pairing with the focus gain reported when the picker opened.
     */
    @Subscribe
    public void onOptionSelected(OnSelectListOptionSelectedEvent selectedEvent) {
        FormFieldOption selectedOption = selectedEvent.formFieldOption();
        if (optionsToDisplay.contains(selectedOption)) {
            this.selectedOption = selectedOption;
            updateValueText();
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(this, getValue());
                onValueChangedListener.onFocusChanged(this, false);
            }
        }
    }

    @OnClick(R.id.form_field_text_edittext)
    public void onFieldClick() {
        openListSelectPicker();
    }

    /**
     * Replaces the list without re-checking the current selection; for remote fields the list is
     * also saved into the FormField.
     */
    public void setOptions(List<FormFieldOption> options) {
        optionsToDisplay = options;
        if (formField != null &&
                formField.isFetchApiCall()) {
            formField.setFetchedOptions(options);
        }
    }

    private void updateValueText() {
        // An empty string is shown when nothing is selected.
        String selectedOptionLabel = (selectedOption != null) ? selectedOption.title() : "";
        valueEditText.setText(selectedOptionLabel);
    }

    private void openListSelectPicker() {

        // With no options a forced fetch starts, yet the picker still opens below with the null or
        // empty list; onSuccess later pushes the fetched list into that dialog.
        if (optionsToDisplay == null || optionsToDisplay.isEmpty()) {
            retryFetchingOptions = true;
            doFetchOptions(true);
        }

        Context context = getContext();
        // The picker needs a FragmentManager, so nothing opens unless the context is a
        // FragmentActivity.
        if (context instanceof FragmentActivity) {
            if (onValueChangedListener != null) {
                onValueChangedListener.onFocusChanged(this, true);
            }

            boolean autocomplete = false;
            int autocompleteMinCharacters = 0;
            String placeHolder = "";
            // Autocomplete settings and placeholder come from a FormField set as the view tag, not
            // from the formField field; without such a tag the picker gets no autocomplete, a
            // minimum of 0 and an empty placeholder.
            Object tag = getTag();
            if (tag instanceof FormField) {
                FormField formField = (FormField) tag;
                autocomplete = formField.autocomplete();
                autocompleteMinCharacters = formField.autocompleteMinCharacters();
                placeHolder = formField.placeholder();
            }

            try {
                // The dialog is kept so onSuccess can update its list and the error dialog's
                // cancel can dismiss it; a failure to show is only logged.
                listDialogFragment = (BalthazarFormSelectListPickerDialogFragment) BalthazarFormSelectListPickerDialogFragment.newInstance(optionsToDisplay, autocomplete, autocompleteMinCharacters, placeHolder);
                listDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "BalthazarFormSelectListPickerDialogFragment");
            }catch (Exception e){
                Timber.e(e, "Cannot open BalthazarFormSelectListPickerDialogFragment");
            }
        }
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    @Override
    public void setErrorState(boolean state, String errorString) {
        // GONE, not INVISIBLE, so the error line takes no space when there is no error.
        if (state) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(errorString);
        } else {
            txtError.setText("");
            txtError.setVisibility(View.GONE);
        }
    }

    public void setOptionsFocusedListener(OnFieldFetchApiCallFocusedListener optionsFetchListener) {

        this.optionsFetchListener = optionsFetchListener;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    @Override
    public void onSuccess(List<FormFieldOption> options) {

        // Options go in first so setValue can find the pending value. If it now matches, pending
        // is cleared and the listener hears the value; if it still matches nothing, pending
        // remains and resetValue below clears the field and reports null.
        setOptions(options);

        if (pendingMemberFieldValue != null) {
            setValue(pendingMemberFieldValue);

            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(this, getValue());
            }
        }

        if (pendingMemberFieldValue != null) {
            resetValue();
        }

        // Refreshes a picker that was opened before the options arrived.
        if (listDialogFragment != null) {
            listDialogFragment.setOptionsList(optionsToDisplay);
        }

        if (retryFetchingOptions) {
            retryFetchingOptions = false;
        }
    }

    @Override
    public void onError(Error error) {

        // Any fetch failure clears the value and reports null; the retry dialog appears only for
        // user-started fetches.
        resetValue();

        if (retryFetchingOptions) {
            doDisplayError(error);
            retryFetchingOptions = false;
        }
    }

    private void doDisplayError(Error error) {

        // Retry starts another forced fetch marked as user-started, so a further failure shows
        // this dialog again; cancel closes the picker if one was opened.
        BigDialogFragment.BigDialogFragmentListener listener = new BigDialogFragment.BigDialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked(boolean closeButtonClicked) {
                retryFetchingOptions = true;
                doFetchOptions(true);
            }

            @Override
            public void onNegativeButtonClicked(boolean closeButtonClicked) {

                if (listDialogFragment != null) {
                    listDialogFragment.dismissAllowingStateLoss();
                }
            }
        };

        BigDialogFragment errorDialog = BigDialogFragment.newInstance(getContext().getString(com.jaldevan.balthazar.android.R.string.common_errorView_title_text), ErrorUtils.getErrorMessage(getContext(), error),
                getContext().getString(com.jaldevan.balthazar.android.R.string.common_alert_retryButton_text), getContext().getString(com.jaldevan.balthazar.android.R.string.common_alert_cancelButton_text), com.jaldevan.balthazar.android.R.layout.dialog_simple);
        errorDialog.setListener(listener);

        try {
            // The cast assumes a FragmentActivity context; any failure to show, including that
            // cast, is only logged.
            errorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_error");
        } catch (Exception e) {
            Timber.e("Could not display error dialog");
        }
    }

    /**
     * Goes through setValue(null) so the pending value is dropped and the text emptied, then the
     * listener is told the value is null.
     */
    private void resetValue() {
        setValue(null);
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, getValue());
        }
    }
}
