/*
 * Shows a read-only text in a form, with links to posts and values of the current user, and holds
 * no value and no error. The text is parsed from HTML and passed to
 * FormFieldUtils.createStaticTextSpannable with this view as its StaticTextView, so a tapped link
 * returns to onLabelLinkClicked. setCurrentUser has to come before setStaticText, since the text
 * is built only once.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;

import java.util.Collections;
import java.util.List;

/**
 * A form "field" that only shows a text, with links to posts and variables of the current user.
 * It holds no value.
 */
public class BalthazarFormFieldStaticTextType extends FrameLayout implements BalthazarFormFieldView, StaticTextView {

    private TextView txtStatic;
    /**
     * Read only while setStaticText builds the text.
     */
    private User currentUser;

    public BalthazarFormFieldStaticTextType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldStaticTextType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldStaticTextType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_form_field_static_text, this, true);
        txtStatic = findViewById(R.id.form_field_static_textview);
        // Without this movement method the clickable spans would not react to taps.
        txtStatic.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setStaticText(String text, List<ContentChild> labelLinks) {
        // A null text becomes empty instead of failing in the HTML parser.
        Spanned spanned = HtmlCompat.fromHtml(text != null ? text : "", HtmlCompat.FROM_HTML_MODE_LEGACY);
        // A null list of links is replaced by an empty one.
        txtStatic.setText(FormFieldUtils.createStaticTextSpannable(spanned, this,
                labelLinks != null ? labelLinks : Collections.<ContentChild>emptyList(), currentUser));
    }

    @Override
    public FormFieldValue getValue() {
        // A form reading this field gets no value, as the interface allows.
        return null;
    }

    @Override
    public void setValue(FormFieldValue value) {
        // A static text holds no value.
    }

    @Override
    public void setErrorState(boolean isInError, String errorMessage) {
        // A static text is never in error.
    }

    @Override
    public void onLabelLinkClicked(String postId) {
        // Opens the single-post screen for the post id carried by the tapped link.
        Intent intent = SinglePostActivity.getSinglePostStartingIntent(getContext(), postId);
        getContext().startActivity(intent);
    }
}
