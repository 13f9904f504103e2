/*
 * Builds a masked password box on top of the shared text field layout. A TextWatcher sends the
 * full, untrimmed text to the listener after each edit, and focus changes of the box are passed on
 * as they happen. setValue takes the watcher off while it writes, so text set from code is never
 * reported. setRequired shows or hides a tinted required icon and adjusts the right margin of the
 * box to match, using margins that come from the superclass.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;

/**
 * Password form field: a text field whose characters are masked. Unlike the plain text field the
 * value is not trimmed, since spaces may belong to a password.
 */
public class BalthazarFormFieldPasswordType extends BalthazarFormFieldAbstractTextType {

    /**
     * Looked up in the layout inflated by the superclass, so that layout must hold these ids.
     */
    private TextView txtLabel;
    private TextView txtError;
    /**
     * Kept in a field so setValue can remove it and add it back.
     */
    private TextWatcher textWatcher;

    public BalthazarFormFieldPasswordType(Context context) {
        super(context);
    }

    public BalthazarFormFieldPasswordType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldPasswordType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        txtLabel = findViewById(R.id.form_field_text_label);
        txtError = findViewById(R.id.form_field_text_error);

        setBackgroundResource(R.drawable.border_card_pale_grey_radius_8dp);
        // The password variation only works together with the text class, which is why both flags
        // are set.
        valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A tap anywhere on the card moves the focus to the box, and the focus listener below then
        // reports it.
        setOnClickListener(v -> valueEditText.requestFocus());

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onValueChangedListener != null) {
                    // Sent once per edit, including deletions, with the raw text, so leading and
                    // trailing spaces are kept.
                    onValueChangedListener.onValueChanged(BalthazarFormFieldPasswordType.this, FormFieldValueString.create(s.toString()));
                }
            }
        };
        valueEditText.addTextChangedListener(textWatcher);
        valueEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (onValueChangedListener != null) {
                onValueChangedListener.onFocusChanged(BalthazarFormFieldPasswordType.this, hasFocus);
            }
        });
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    public void setRequired(boolean isRequired) {
        // The cast requires the box to sit in a ConstraintLayout. Any other parent would throw a
        // ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) valueEditText.getLayoutParams();
        if (isRequired) {
            Drawable requiredIcon = ContextCompat.getDrawable(getContext(), R.drawable.required);
            DrawableCompat.setTint(requiredIcon, ContextCompat.getColor(getContext(), R.color.colorApp));
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, requiredIcon, null);
            // The right margin changes together with the icon, so the text keeps the same gap
            // whether the icon is shown or not.
            layoutParams.rightMargin = paddingRightWithDrawable;
        } else {
            // Passing 0 for each resource id removes all compound drawables.
            valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            layoutParams.rightMargin = paddinRightWithoutDrawable;
        }
        // Setting the params again makes the margin change take effect in the next layout.
        valueEditText.setLayoutParams(layoutParams);
    }

    @Override
    public FormFieldValue getValue() {
        // The value is not trimmed, so it matches what the watcher reports.
        return FormFieldValueString.create(valueEditText.getText().toString());
    }

    /**
     * Like the text field, a value that is null or not a String leaves the text as it is, and
     * setting it does not notify the listener.
     */
    @Override
    public void setValue(FormFieldValue value) {
        if (value != null && value.value() instanceof String) {
            // Without this removal, setText would fire afterTextChanged and report text set from
            // code as an edit.
            valueEditText.removeTextChangedListener(textWatcher);
            valueEditText.setText((String) value.value());
            valueEditText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setErrorState(boolean errorState, String errorMessage) {
        // When the error is cleared, the text is emptied and the view goes GONE.
        if (errorState) {
            txtError.setVisibility(VISIBLE);
            txtError.setText(errorMessage);
        } else {
            txtError.setText("");
            txtError.setVisibility(GONE);
        }
    }
}
