/*
 * A vertical LinearLayout that inflates its own label and value TextViews into itself. Its setters
 * and getters read or write only the text of those two children.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

/**
 * One row of the profile's member fields: the field label above its value.
 */
public class UserProfileFieldView extends LinearLayout {

    private TextView labelTextView;
    private TextView valueTextView;

    /**
     * Every constructor ends in initView, so the child views exist whether the view is built in
     * code or inflated from XML.
     */
    public UserProfileFieldView(Context context) {
        super(context);
        initView(context);
    }

    public UserProfileFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserProfileFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Orientation and vertical padding are set after the super constructor, so they override
        // any values given for them in XML attributes.
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        setPadding(0, padding, 0, padding);
        // attachToRoot is true, so the inflated children are added straight to this layout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_user_profile_field, this, true);
        labelTextView = findViewById(R.id.user_profile_field_label);
        valueTextView = findViewById(R.id.user_profile_field_value);
    }

    /**
     * A null label leaves the TextView empty.
     */
    public void setLabel(@Nullable String label) {
        labelTextView.setText(label);
    }

    public void setValue(@Nullable String value) {
        valueTextView.setText(value);
    }

    /**
     * After a null was set, this returns the TextView's empty text rather than null.
     */
    public CharSequence getLabel() {
        return labelTextView.getText();
    }

    public CharSequence getValue() {
        return valueTextView.getText();
    }
}
