/*
 * Restyles a given Snackbar in place and returns it for the caller to show. It sets the background
 * colour, strips padding and minimum height, and hides the stock message. It then inflates its own
 * layout holding the message and an optional clickable icon, and inserts that layout as the first
 * child of the Snackbar.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public final class CustomSnackbar {

    public static final int DURATION_LONG = 4000;
    public static final int DURATION_EXTRA_LONG = 8000;

    private CustomSnackbar() {
    }

    public static Snackbar makeCustom(final Activity activity, Snackbar snackbar, @ColorInt int backgroundColor,
                                      @ColorInt int textColor, @DrawableRes int drawableResId,
                                      String text, View.OnClickListener clickListener) {
        // The cast requires the Snackbar's view to be a `SnackbarLayout`.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(backgroundColor);
        // Zero padding and no minimum height let the inflated layout alone decide the bar's size.
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.setMinimumHeight(0);

        // Hide the default snackbar message
        View defaultText = snackbarLayout.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE, so the stock message still takes up layout space while
        // showing nothing.
        defaultText.setVisibility(View.INVISIBLE);

        // This is our own snackbar layout
        View inflatedLayout = activity.getLayoutInflater().inflate(R.layout.layout_snackbar, null);
        TextView textView = (TextView) inflatedLayout.findViewById(R.id.snackbar_text);
        textView.setMaxLines(10);
        textView.setText(text);
        textView.setTextColor(textColor);
        CalligraphyUtils.applyFontToTextView(activity, textView,
                activity.getResources().getString(R.string.fontAvenirMedium));

        // Passing 0 means no icon. The action view is then left as the XML defines it, with no
        // click listener.
        if (drawableResId != 0) {
            TextView icon = (TextView) inflatedLayout.findViewById(R.id.snackbar_action);
            icon.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
            // The icon sits above a one-pixel "." label, so the view shows just the icon, and its
            // click area is what the listener reacts to.
            icon.setTextSize(1);
            icon.setText(".");
            icon.setOnClickListener(clickListener);
            icon.setVisibility(View.VISIBLE);
        }

        // Index 0 places the custom layout before the stock message and action views.
        snackbarLayout.addView(inflatedLayout, 0);
        return snackbar;
    }
}
