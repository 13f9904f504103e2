/*
 * Shows a checkbox with a rich label, and reports each change the member makes to an
 * OnValueChangedListener. Changes made from code go through setCheckedSilently, which raises
 * settingValue so the change listener set up in initView stays silent. The label is built from
 * HTML by FormFieldUtils.createStaticTextSpannable with this view as its StaticTextView, so a
 * tapped post link comes back to onLabelLinkClicked. Subclasses such as
 * BalthazarFormFieldChekboxRGPDType override onCheckedChanged and getValue to keep a different
 * value.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;

import java.util.Collections;
import java.util.List;

/**
 * Checkbox form field with a label whose [[link|label]] tokens open posts and whose [[var|user.x]]
 * tokens show values of the current user. Its value is a FormFieldValueBoolean.
 */
public class BalthazarFormFieldCheckboxType extends LinearLayout implements BalthazarFormFieldView, StaticTextView {

    protected CheckBox checkBox;
    protected TextView txtLabel;
    protected TextView txtError;
    protected OnValueChangedListener onValueChangedListener;
    /**
     * Read only when setLabel builds the label, so it must be set before setLabel for user
     * variables to be filled in.
     */
    private User currentUser;
    /**
     * Set while the box is checked from code, so that no change is reported then.
     */
    private boolean settingValue;

    public BalthazarFormFieldCheckboxType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldCheckboxType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldCheckboxType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_form_field_checkbox, this, true);
        checkBox = findViewById(R.id.form_field_checkbox);
        txtLabel = findViewById(R.id.form_field_checkbox_label);
        txtError = findViewById(R.id.form_field_text_error);
        // Without this movement method the clickable spans in the label would not react to taps.
        txtLabel.setMovementMethod(LinkMovementMethod.getInstance());

        // CheckBox calls this listener for both taps and setChecked from code. The flag is what
        // tells the two apart.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingValue) {
                onCheckedChanged(isChecked);
            }
        });
    }

    /**
     * Reports the new value then a focus loss, as the other fields do after a change.
     */
    protected void onCheckedChanged(boolean isChecked) {
        // Nothing is reported while no listener is set. The value is sent before the focus loss,
        // so a listener that checks the field on focus loss already holds the new value.
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, getValue());
            onValueChangedListener.onFocusChanged(this, false);
        }
    }

    /**
     * Call before setLabel, since the label text is built only once.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setLabel(String label, List<ContentChild> labelLinks) {
        // A null label becomes an empty text instead of failing in the HTML parser.
        Spanned spanned = HtmlCompat.fromHtml(label != null ? label : "", HtmlCompat.FROM_HTML_MODE_LEGACY);
        // A null list of links is replaced by an empty one, so tokens in the label still go
        // through the same code.
        txtLabel.setText(FormFieldUtils.createStaticTextSpannable(spanned, this,
                labelLinks != null ? labelLinks : Collections.<ContentChild>emptyList(), currentUser));
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Checks the box from code without reporting it.
     */
    protected void setCheckedSilently(boolean checked) {
        // setChecked runs the change listener on this thread before it returns, so the flag is
        // still up when the listener reads it. Clearing it afterwards lets the member's later taps
        // be reported again.
        settingValue = true;
        checkBox.setChecked(checked);
        settingValue = false;
    }

    @Override
    public FormFieldValue getValue() {
        // The value is built from the box's current state on each call, so no stored copy can
        // drift from what is on screen.
        return FormFieldValueBoolean.create(checkBox.isChecked());
    }

    @Override
    public void setValue(FormFieldValue value) {
        // A null value or a non-Boolean value is ignored, and the box keeps its current state.
        if (value != null && value.value() instanceof Boolean) {
            setCheckedSilently((Boolean) value.value());
        }
    }

    @Override
    public void setErrorState(boolean isInError, String errorMessage) {
        // When the error is cleared, the text is emptied and the view goes GONE so it takes no
        // room in the layout.
        if (isInError) {
            txtError.setVisibility(VISIBLE);
            txtError.setText(errorMessage);
        } else {
            txtError.setText("");
            txtError.setVisibility(GONE);
        }
    }

    @Override
    public void onLabelLinkClicked(String postId) {
        // Opens the single-post screen for the post id carried by the tapped link.
        Intent intent = SinglePostActivity.getSinglePostStartingIntent(getContext(), postId);
        getContext().startActivity(intent);
    }
}
