package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;

/**
 * Base of the form fields drawn as a labelled text box: a label, the value text box and an error
 * text below it (layout view_form_field_text). Subclasses extend initView; one that calls super
 * gets that layout inflated and bound, one that does not inflates its own.
 */
public abstract class BalthazarFormFieldAbstractTextType extends ConstraintLayout implements BalthazarFormFieldView {

    @BindView(R.id.form_field_text_edittext)
    protected TextView valueEditText;

    protected OnValueChangedListener onValueChangedListener;

    /**
     * Right margin of the text box when the required marker is drawn, and when it is not.
     */
    protected int paddingRightWithDrawable;
    protected int paddinRightWithoutDrawable;

    public BalthazarFormFieldAbstractTextType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldAbstractTextType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldAbstractTextType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        paddingRightWithDrawable = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin_end_required);
        paddinRightWithoutDrawable = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin_end_notrequired);

        LayoutInflater.from(context).inflate(R.layout.view_form_field_text, this, true);
        ButterKnife.bind(this);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }
}
