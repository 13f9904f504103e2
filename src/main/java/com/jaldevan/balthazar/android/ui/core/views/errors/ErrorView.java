/*
 * Inflates an icon, a title, a text and a button into this vertical LinearLayout, and ties each
 * one's visibility to its content. The icon, title and text setters hide their view for 0, null or
 * empty values. The button is shown only while a listener is set. The color setters take either a
 * color int or a color resource, which they resolve through the context.
 */
package com.jaldevan.balthazar.android.ui.core.views.errors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

/**
 * Empty or error state of a screen: an icon, a title, a text and an optional button. Each part is
 * hidden while it has no content (icon 0, empty title or text, no button listener).
 */
public class ErrorView extends LinearLayout {

    /**
     * Told when the button is clicked.
     */
    public interface ErrorButtonListener {
        void onErrorButtonClicked();
    }

    private ImageView imgIcon;
    private TextView txtTitle;
    private TextView txtText;
    private Button btnAction;

    /**
     * The last resource passed to setErrorIcon, returned as is by getErrorIcon; 0 means no icon.
     */
    @DrawableRes
    private int errorIcon;
    /**
     * The button's single click handler reads this at click time, so swapping listeners needs no
     * new registration.
     */
    private ErrorButtonListener errorButtonListener;

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);
        imgIcon = findViewById(R.id.error_view_icon);
        txtTitle = findViewById(R.id.error_view_title);
        txtText = findViewById(R.id.error_view_text);
        btnAction = findViewById(R.id.error_view_button);
        btnAction.setOnClickListener(v -> {
            if (errorButtonListener != null) {
                errorButtonListener.onErrorButtonClicked();
            }
        });
        // These calls come after the lookups because each setter touches the views. The view
        // starts with every part hidden until content is set.
        setErrorIcon(0);
        setErrorTitle(null);
        setErrorText(null);
        setErrorButtonListener(null);
    }

    @DrawableRes
    public int getErrorIcon() {
        return errorIcon;
    }

    public void setErrorIcon(@DrawableRes int errorIcon) {
        this.errorIcon = errorIcon;
        if (errorIcon != 0) {
            imgIcon.setImageResource(errorIcon);
            imgIcon.setVisibility(VISIBLE);
        } else {
            // Clears the old image as well as hiding the view, so getErrorIcon and the display
            // agree on 0.
            imgIcon.setImageDrawable(null);
            imgIcon.setVisibility(GONE);
        }
    }

    public void setErrorIconColorRes(@ColorRes int colorRes) {
        // The filter stays on the ImageView, so icons set later are tinted too.
        imgIcon.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    public String getErrorTitle() {
        // Returns the text as shown, which is an empty string after a null or empty title.
        return txtTitle.getText().toString();
    }

    public void setErrorTitle(@Nullable String title) {
        setText(txtTitle, title);
    }

    public void setErrorTitle(@StringRes int titleRes) {
        setErrorTitle(getContext().getString(titleRes));
    }

    public void setErrorTitleColor(@ColorInt int color) {
        txtTitle.setTextColor(color);
    }

    public void setErrorTitleColorRes(@ColorRes int colorRes) {
        setErrorTitleColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public String getErrorText() {
        return txtText.getText().toString();
    }

    public void setErrorText(@Nullable String text) {
        setText(txtText, text);
    }

    public void setErrorText(@StringRes int textRes) {
        setErrorText(getContext().getString(textRes));
    }

    public void setErrorTextColor(@ColorInt int color) {
        txtText.setTextColor(color);
    }

    public void setErrorTextColorRes(@ColorRes int colorRes) {
        setErrorTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setErrorButtonTextRes(@StringRes int textRes) {
        btnAction.setText(textRes);
    }

    /**
     * Shows the button with its current text while a listener is set; null hides it.
     */
    public void setErrorButtonListener(@Nullable ErrorButtonListener listener) {
        this.errorButtonListener = listener;
        btnAction.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setErrorButtonListener(@Nullable String buttonText, @Nullable ErrorButtonListener listener) {
        // The text is set even for a null listener, in which case the button stays hidden with
        // that text.
        btnAction.setText(buttonText);
        setErrorButtonListener(listener);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        // TextUtils.isEmpty is true for both null and "", so either value hides the view.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
