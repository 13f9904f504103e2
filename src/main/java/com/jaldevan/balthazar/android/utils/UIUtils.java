package com.jaldevan.balthazar.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import timber.log.Timber;

/**
 * Small view helpers shared by the screens: unit conversions, spans that color or change the font
 * of part of a text, drawables, constraints and keyboard handling.
 */
public class UIUtils {

    /**
     * Package of the system WebView, read for the User-Agent and the rendering checks.
     */
    private static final String WEBVIEW_PACKAGE = "com.google.android.webview";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    private UIUtils() {
    }

    //region Units

    public static int dpToPx(@NonNull Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /**
     * Rounded to the nearest pixel, so 1.5 dp on a density of 2 gives 3 px.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Scaled pixels follow the user's font size setting, unlike dp.
     */
    public static float sp2px(@NonNull Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * X of the view's left edge in its window; a null view gives 0.
     */
    public static int getXLocationOnWindow(@Nullable View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }
    //endregion

    //region Texts

    /**
     * Emojis only render well from Android M on, so older versions get the text without smiley.
     * Both strings are formatted with the same arguments.
     */
    public static String getLabelWithSmiley(@NonNull Context context, @StringRes int labelWithSmileyResId,
                                            @StringRes int labelWithoutSmileyResId, Object... formatArgs) {
        int resId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? labelWithSmileyResId : labelWithoutSmileyResId;
        if (formatArgs == null || formatArgs.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, formatArgs);
    }

    /**
     * Drops emoji and pictographic symbols (with their joiners and variation selectors), then
     * trims, so "Bravo 🎉" gives "Bravo". A null text gives null.
     */
    @Nullable
    public static String removeSmileyFromString(@Nullable String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int offset = 0;
        while (offset < text.length()) {
            int codePoint = text.codePointAt(offset);
            offset += Character.charCount(codePoint);
            if (isSmileyCodePoint(codePoint)) {
                continue;
            }
            builder.appendCodePoint(codePoint);
        }
        return builder.toString().replaceAll("\\s{2,}", " ").trim();
    }

    private static boolean isSmileyCodePoint(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || Character.getType(codePoint) == Character.OTHER_SYMBOL
                || codePoint == 0x200D // zero width joiner
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F); // variation selectors
    }

    /**
     * Colors the first occurrence of coloredPart inside text; a missing part leaves the whole text
     * in its default color.
     */
    public static void colorTextView(@NonNull TextView textView, @NonNull String text, @Nullable String coloredPart, @ColorInt int color) {
        SpannableString spannable = new SpannableString(text);
        int start = coloredPart == null || coloredPart.isEmpty() ? -1 : text.indexOf(coloredPart);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + coloredPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Applies the font found at fontPath (an asset path) to the first occurrence of part.
     */
    public static void applyFontTextView(@NonNull TextView textView, @NonNull String text, @Nullable String part, @Nullable String fontPath) {
        SpannableString spannable = new SpannableString(text);
        setFontSpan(textView.getContext(), spannable, text, part, fontPath);
        textView.setText(spannable);
    }

    /**
     * Colors the first occurrence of part and gives it the font at fontPath.
     */
    public static void colorAndApplyFontTextView(@NonNull TextView textView, @NonNull String text, @Nullable String part,
                                                 @ColorInt int color, @Nullable String fontPath) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setFontSpan(textView.getContext(), spannable, text, part, fontPath);
        textView.setText(spannable);
    }

    private static void setFontSpan(Context context, SpannableString spannable, String text, @Nullable String part, @Nullable String fontPath) {
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start < 0 || fontPath == null) {
            return;
        }
        try {
            Typeface typeface = TypefaceUtils.load(context.getAssets(), fontPath);
            if (typeface != null) {
                spannable.setSpan(new CalligraphyTypefaceSpan(typeface), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Timber.d(e, "Font %s could not be loaded", fontPath);
        }
    }

    /**
     * Text color declared by a TextAppearance-like style (android:textColor), black when the style
     * declares none.
     */
    @ColorInt
    public static int getTextColorFromStyle(@NonNull Context context, @StyleRes int styleResId) {
        TypedArray array = context.obtainStyledAttributes(styleResId, new int[]{android.R.attr.textColor});
        try {
            return array.getColor(0, Color.BLACK);
        } finally {
            array.recycle();
        }
    }

    /**
     * Calligraphy font path (the fontPath attribute) declared by a style, or null when it has none.
     */
    @Nullable
    public static String getFontFromStyle(@NonNull Context context, @StyleRes int styleResId) {
        int fontPathAttr = context.getResources().getIdentifier("fontPath", "attr", context.getPackageName());
        if (fontPathAttr == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(styleResId, new int[]{fontPathAttr});
        try {
            return array.getString(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * "#RRGGBB" for the color resource, the alpha byte dropped, as HTML templates expect.
     */
    public static String getHexColorWithoutTransparency(@NonNull Context context, int colorResId) {
        int color = ContextCompat.getColor(context, colorResId);
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void setLeftDrawableTextView(@NonNull TextView textView, CharSequence text, @DrawableRes int drawableResId) {
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
    //endregion

    //region Drawables

    /**
     * Drawable id for a name such as "ic_story_1", 0 when no drawable has that name.
     */
    @DrawableRes
    public static int getDrawableByResourceName(@NonNull Context context, String resourceName) {
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    public static void setViewBackground(@NonNull Context context, @NonNull View view, @DrawableRes int drawableResId) {
        view.setBackground(ContextCompat.getDrawable(context, drawableResId));
    }

    /**
     * Foregrounds exist on every view only from Android M; older versions keep the view as is.
     */
    public static void setViewForeground(@NonNull Context context, @NonNull View view, @DrawableRes int drawableResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(ContextCompat.getDrawable(context, drawableResId));
        }
    }

    /**
     * Tints the start (relativeDrawable true) or left compound drawable of the text view; the
     * drawable is mutated so other views sharing it keep their color.
     */
    public static void colorCompoundDrawableLeftWithColor(@NonNull Context context, int colorResId, @NonNull TextView textView, boolean relativeDrawable) {
        Drawable drawable = getLeftCompoundDrawable(textView, relativeDrawable);
        if (drawable == null) {
            return;
        }
        Drawable tinted = tint(context, drawable, colorResId);
        tinted.setBounds(0, 0, tinted.getIntrinsicWidth(), tinted.getIntrinsicHeight());
        setLeftCompoundDrawable(textView, tinted, relativeDrawable);
    }

    /**
     * Same as colorCompoundDrawableLeftWithColor, the drawable also resized to a square of
     * sizePx.
     */
    public static void colorCompoundDrawableLeftWithColorAndSize(@NonNull Context context, int colorResId, @NonNull TextView textView,
                                                                 boolean relativeDrawable, int sizePx) {
        Drawable drawable = getLeftCompoundDrawable(textView, relativeDrawable);
        if (drawable == null) {
            return;
        }
        Drawable tinted = tint(context, drawable, colorResId);
        tinted.setBounds(0, 0, sizePx, sizePx);
        setLeftCompoundDrawable(textView, tinted, relativeDrawable);
    }

    @Nullable
    private static Drawable getLeftCompoundDrawable(TextView textView, boolean relativeDrawable) {
        Drawable relative = textView.getCompoundDrawablesRelative()[0];
        Drawable absolute = textView.getCompoundDrawables()[0];
        if (relativeDrawable) {
            return relative != null ? relative : absolute;
        }
        return absolute != null ? absolute : relative;
    }

    private static void setLeftCompoundDrawable(TextView textView, Drawable drawable, boolean relativeDrawable) {
        if (relativeDrawable) {
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
        } else {
            Drawable[] drawables = textView.getCompoundDrawables();
            textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
        }
    }

    private static Drawable tint(Context context, Drawable drawable, int colorResId) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorResId));
        return wrapped;
    }
    //endregion

    //region Layout

    /**
     * Grows the touch area of child by extraWidth and extraHeight pixels, split evenly on both
     * sides; parent must be an ancestor laid out with the child. Runs after the next layout pass.
     */
    public static void increaseTouchArea(@NonNull final View parent, @NonNull final View child, final int extraWidth, final int extraHeight) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (parent instanceof ViewGroup && child.getParent() instanceof View && child.getParent() != parent) {
                    ((ViewGroup) parent).offsetDescendantRectToMyCoords((View) child.getParent(), rect);
                }
                rect.left -= extraWidth / 2;
                rect.right += extraWidth / 2;
                rect.top -= extraHeight / 2;
                rect.bottom += extraHeight / 2;
                parent.setTouchDelegate(new TouchDelegate(rect, child));
            }
        });
    }

    /**
     * Adds or removes the CENTER_VERTICAL rule of a view placed in a RelativeLayout; other parents
     * are left alone.
     */
    public static void setCenterVerticalInRelativeLayout(@NonNull View view, boolean centerVertical) {
        if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (centerVertical) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
        }
        view.setLayoutParams(params);
    }

    /**
     * Pins the left edge of viewId to targetId (a guideline, a view, or the layout itself for the
     * parent edge).
     */
    public static void changeLeftConstraint(@Nullable ConstraintLayout layout, @IdRes int viewId, @IdRes int targetId) {
        if (layout == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewId, ConstraintSet.LEFT, toConstraintTarget(layout, targetId), ConstraintSet.LEFT);
        set.applyTo(layout);
    }

    /**
     * Pins the right edge of viewId to targetId, as changeLeftConstraint does for the left edge.
     */
    public static void changeRightConstraint(@Nullable ConstraintLayout layout, @IdRes int viewId, @IdRes int targetId) {
        if (layout == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewId, ConstraintSet.RIGHT, toConstraintTarget(layout, targetId), ConstraintSet.RIGHT);
        set.applyTo(layout);
    }

    /**
     * Places viewId between leftTargetId and rightTargetId in one pass.
     */
    public static void changedLeftAndRightConstraints(@Nullable ConstraintLayout layout, @IdRes int viewId,
                                                      @IdRes int leftTargetId, @IdRes int rightTargetId) {
        if (layout == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewId, ConstraintSet.LEFT, toConstraintTarget(layout, leftTargetId), ConstraintSet.LEFT);
        set.connect(viewId, ConstraintSet.RIGHT, toConstraintTarget(layout, rightTargetId), ConstraintSet.RIGHT);
        set.applyTo(layout);
    }

    private static int toConstraintTarget(ConstraintLayout layout, int targetId) {
        return targetId == layout.getId() ? ConstraintSet.PARENT_ID : targetId;
    }

    /**
     * Hides the soft keyboard opened for the view's window.
     */
    public static void closeKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }
    //endregion

    //region Activity and WebView

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    @Nullable
    public static Activity getActivityContext(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The window's decor view, above the content and the toolbar, where full screen views go.
     */
    public static ViewGroup getActivityRootView(@NonNull Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Package name and version name of the WebView provider, for the User-Agent. Throws when no
     * WebView is installed.
     */
    public static Pair<String, String> getWebviewInfo(@NonNull Context context) throws Exception {
        PackageInfo packageInfo = getWebViewPackageInfo(context);
        if (packageInfo == null) {
            throw new IllegalStateException("No WebView provider found");
        }
        return new Pair<>(packageInfo.packageName, packageInfo.versionName);
    }

    /**
     * True when no WebView provider can be read, so hardware acceleration is not forced onto a
     * renderer whose version is unknown.
     */
    public static boolean hasDefectiveChrome(@NonNull Context context) {
        PackageInfo packageInfo = getWebViewPackageInfo(context);
        return packageInfo == null || packageInfo.versionName == null;
    }

    @Nullable
    private static PackageInfo getWebViewPackageInfo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PackageInfo current = android.webkit.WebView.getCurrentWebViewPackage();
                if (current != null) {
                    return current;
                }
            } catch (Exception e) {
                Timber.d(e, "Current WebView package not readable");
            }
        }
        for (String packageName : new String[]{WEBVIEW_PACKAGE, CHROME_PACKAGE}) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                // try the next provider
            }
        }
        return null;
    }
    //endregion
}
