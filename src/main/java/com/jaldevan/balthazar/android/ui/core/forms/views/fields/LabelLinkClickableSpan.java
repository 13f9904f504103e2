/*
 * Makes a link label underlined and clickable, passing the stored post id to onLabelLinkClicked of
 * its StaticTextView on a tap. The view is held weakly so the span does not keep it alive; once
 * the view is collected, taps do nothing.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

import java.lang.ref.WeakReference;

class LabelLinkClickableSpan extends ClickableSpan {

    private final WeakReference<StaticTextView> viewWeak;
    private final String postIdToOpen;

    LabelLinkClickableSpan(StaticTextView staticTextView, String postId) {

        this.viewWeak = new WeakReference<>(staticTextView);
        this.postIdToOpen = postId;
    }

    @Override
    public void onClick(View widget) {

        StaticTextView staticTextView = this.viewWeak.get();
        if (staticTextView != null) {
            staticTextView.onLabelLinkClicked(this.postIdToOpen);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setUnderlineText(true);

        try {
            // Without a live View the paint keeps its current color; if the app color lookup
            // throws, a fixed fallback color is used instead.
            if (this.viewWeak.get() instanceof View) {

                ds.setColor(ContextCompat.getColor(((View) viewWeak.get()).getContext(), R.color.colorApp));
            }

        } catch (Exception e) {
            ds.setColor(Color.parseColor("#f66929"));
        }
    }
}
