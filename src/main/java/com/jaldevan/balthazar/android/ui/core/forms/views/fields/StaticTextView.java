package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

/**
 * A field view whose text holds links to posts (see FormFieldUtils.createStaticTextSpannable).
 */
public interface StaticTextView {

    void onLabelLinkClicked(String postId);
}
