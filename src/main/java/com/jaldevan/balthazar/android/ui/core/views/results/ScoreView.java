/*
 * Compound view that inflates a value text above a label text into this vertical LinearLayout. The
 * XML attributes android:text and android:textColor are read once at construction, for the label
 * and the value color. The setters change value, label and value color later.
 */
package com.jaldevan.balthazar.android.ui.core.views.results;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

/**
 * A score figure: a value above its label. The label comes from android:text in the layout, or
 * setLabel; android:textColor colors the value.
 */
public class ScoreView extends LinearLayout {

    private TextView txtValue;
    private TextView txtLabel;

    public ScoreView(Context context) {
        super(context);
        initView(context, null);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        // The inflated children are added under this view before findViewById looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_score, this, true);
        txtValue = findViewById(R.id.txt_value);
        txtLabel = findViewById(R.id.txt_label);
        // attrs is null from the one-argument constructor, which leaves the label and colors the
        // inflated layout gives them.
        if (attrs != null) {
            TypedArray text = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            // This is null when android:text is absent, so the layout's label stays.
            CharSequence label = text.getText(0);
            text.recycle();
            if (label != null) {
                txtLabel.setText(label);
            }
            TypedArray color = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            // hasValue keeps the layout's color when the attribute is missing, so the 0 default is
            // never applied.
            if (color.hasValue(0)) {
                txtValue.setTextColor(color.getColor(0, 0));
            }
            color.recycle();
        }
    }

    public void setValue(String value) {
        txtValue.setText(value);
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    public void setValueTextColor(@ColorInt int color) {
        txtValue.setTextColor(color);
    }
}
