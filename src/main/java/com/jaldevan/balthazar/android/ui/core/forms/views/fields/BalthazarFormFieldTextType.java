/*
 * Wraps a text entry in a bordered card with a label, an optional required icon and an error line,
 * and reports edits and focus changes to the listener held by the superclass. Typing goes through
 * the inner text watcher to onValueChanged, which hands the listener a trimmed string value. Focus
 * changes and the keyboard's done action both end in onFocusChange. setValue fills the edit text
 * without notifying the listener, while getValue reads the trimmed text back. txtLabel and
 * txtError stay null until the view binding attaches them.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.cahiersdevacances.R;

public class BalthazarFormFieldTextType extends BalthazarFormFieldAbstractTextType {

    @BindView(com.jaldevan.balthazar.android.R.id.form_field_text_label)
    TextView txtLabel;
    @BindView(R.id.form_field_text_error)
    TextView txtError;

    /**
     * Kept as a field so setValue can detach and reattach this same watcher instance around text
     * set in code.
     */
    private TextWatcher textWatcher;

    public BalthazarFormFieldTextType(Context context) {

        super(context);
    }

    public BalthazarFormFieldTextType(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public BalthazarFormFieldTextType(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies only to the inner edit text; the card around it takes no input type.
     */
    public void setInputType(int imputType) {
        this.valueEditText.setInputType(imputType);
    }

    @Override
    protected void initView(Context context) {

        super.initView(context);

        setBackgroundResource(com.jaldevan.balthazar.android.R.drawable.border_card_pale_grey_radius_8dp);

        // Manage click
        setOnClickListener(v -> focusEditText());

        //Manage changes
        this.textWatcher = new EditTextTextWatcher();
        // Every keystroke reaches the listener through this watcher, which setValue removes for a
        // moment to stay silent.
        this.valueEditText.addTextChangedListener(this.textWatcher);
        this.valueEditText.setOnFocusChangeListener(new TextFieldOnFocusChangeListener());
    }

    private void focusEditText() {

        // Focus is requested before asking for the keyboard; SHOW_IMPLICIT is only a hint, so the
        // system may still not open it.
        valueEditText.requestFocus();
        InputMethodManager imgr = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(valueEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onValueChanged(String value) {

        // With no listener registered, edits and focus changes are dropped.
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, FormFieldValueString.create(value.trim()));
        }
    }

    private void onFocusChange(View v, boolean hasFocus) {

        if (onValueChangedListener != null) {
            onValueChangedListener.onFocusChanged(this, hasFocus);
        }
    }

    @OnEditorAction(R.id.form_field_text_edittext)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done action is reported as a focus loss, so the listener gets the same signal as
        // when the user leaves the field; returning false leaves the event unconsumed so the
        // platform's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onFocusChange(v, false);
        }
        return false;
    }

    @Override
    public FormFieldValue getValue() {

        // Whitespace at both ends is dropped, so "  Paris " comes back as "Paris".
        return FormFieldValueString.create(this.valueEditText.getText().toString().trim());
    }

    @Override
    public void setValue(FormFieldValue value) {

        // A null value or a value that is not a String is ignored and the current text stays.
        if (value != null
                && value.value() instanceof String) {
            String textValue = (String)value.value();
            // The watcher is detached around setText so filling the field in code does not call
            // onValueChanged back into the listener.
            this.valueEditText.removeTextChangedListener(this.textWatcher);
            this.valueEditText.setText(textValue.trim());
            this.valueEditText.addTextChangedListener(this.textWatcher);
        }
    }

    public void setRequired(boolean isRequired) {

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.valueEditText.getLayoutParams();

        // Shows the tinted required icon at the end of the edit text and switches its right margin
        // between the two inherited spacing values.
        if (isRequired) {
            Drawable requiredIcon = ContextCompat.getDrawable(getContext(), com.jaldevan.balthazar.android.R.drawable.required);
            DrawableCompat.setTint(requiredIcon, ContextCompat.getColor(getContext(), com.jaldevan.balthazar.android.R.color.colorApp));
            this.valueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, requiredIcon, null);
            layoutParams.rightMargin = paddingRightWithDrawable;
        } else {
            // Zero resource ids remove every compound drawable from the edit text.
            this.valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            layoutParams.rightMargin = paddinRightWithoutDrawable;
        }
    }

    public void setLabel(String label) {

        this.txtLabel.setText(label);
    }

    @Override
    public void setErrorState(boolean errorState, String errorMessage) {

        // GONE takes the error line out of the layout so it uses no space, and its text is cleared
        // along with it.
        if (errorState) {
            this.txtError.setVisibility(VISIBLE);
            this.txtError.setText(errorMessage);
        }
        else {

            this.txtError.setText("");
            this.txtError.setVisibility(GONE);
        }
    }

    /**
     * Forwards focus changes of the edit text to the outer onFocusChange.
     */
    private class TextFieldOnFocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            BalthazarFormFieldTextType.this.onFocusChange(v, hasFocus);
        }
    }

    private class EditTextTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only the finished text is needed, so the other two callbacks are left empty.
         */
        @Override
        public void afterTextChanged(Editable s) {

            onValueChanged(s.toString().trim());
        }
    }
}
