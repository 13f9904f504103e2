/*
 * Html.ImageGetter that lets a TextView show remote images from HTML. getDrawable returns an empty
 * placeholder at once and asks Picasso to load the image into it. When the bitmap arrives, the
 * placeholder takes the image's size and the TextView's text is set again so the layout picks up
 * the image.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoHtmlImageGetter implements Html.ImageGetter {

    /**
     * Inner class so it can reach the outer textView; it draws nothing until setDrawable has run.
     */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // The bounds come from the image's intrinsic size and are set on both the inner
            // drawable and the placeholder, so the text layout reserves that space.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }

        /**
         * A failed load leaves the placeholder without content and with its default empty bounds.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            Drawable drawable = new BitmapDrawable(textView.getContext().getResources(), bitmap);
            setDrawable(drawable);
        }
    }

    private TextView textView = null;

    public PicassoHtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();

        int screenMaxWidth;
        int paddingHorizontalDP;
        // Phones target half the screen width with no padding. Tablets target 400dp minus 50dp on
        // each side, which is 300dp of image width.
        if (!TabletUtils.isTablet((Activity) textView.getContext())) {
            screenMaxWidth = (int) (UIUtils.getScreenWidth(textView.getContext()) * 0.5f);
            paddingHorizontalDP = 0;
        } else {
            screenMaxWidth = UIUtils.dpToPx(textView.getContext(), 400);
            paddingHorizontalDP = 50;
        }
        int paddingHorizontalPx = UIUtils.dpToPx(textView.getContext(), paddingHorizontalDP);

        // A width of zero or less skips the load and leaves the placeholder empty. A height of 0
        // in resize lets Picasso keep the aspect ratio.
        if (screenMaxWidth > 0) {
            Picasso.get().load(source).centerInside().resize(screenMaxWidth - paddingHorizontalPx * 2, 0).into(drawable);
        }

        return drawable;
    }
}
