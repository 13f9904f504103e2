/*
 * Extends an app-compat edit text so that a clear icon sits at the end side whenever the field
 * holds text, and a tap near that icon empties the field. A text watcher toggles the icon on each
 * change. The setCompoundDrawables override remembers which drawable is at the end side, and the
 * touch handler tests taps against that drawable's bounds. The layout direction is read once at
 * construction and decides both where the icon goes and which edge taps are tested against.
 */
package com.jaldevan.balthazar.android.ui.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.utils.UIUtils
import io.github.inflationx.calligraphy3.TypefaceUtils

@SuppressLint("AppCompatCustomView")
class ClearableEditText : AppCompatEditText {

    private var required: Boolean = false
    @DrawableRes
    var drawableClear = 0
    private var drawableEnd: Drawable? = null
    private var bounds: Rect? = null
    private var leftToRight = true

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init(attrs)
    }

    private val isLeftToRight: Boolean
        get() {
            val config = resources.configuration
            return config.layoutDirection != View.LAYOUT_DIRECTION_RTL
        }

    private fun init(attrs: AttributeSet?) {
        drawableClear = R.drawable.ic_close_white_24dp

        // Cached before the icon is first shown, because showPasswordVisibilityIndicator picks the
        // side from it.
        leftToRight = isLeftToRight

        typeface = TypefaceUtils.load(context.assets, context.getString(R.string.fontAvenirRoman))
        paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        showPasswordVisibilityIndicator(!TextUtils.isEmpty(text))

        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                showPasswordVisibilityIndicator(s.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun setCompoundDrawables(
            left: Drawable?,
            top: Drawable?,
            right: Drawable?,
            bottom: Drawable?
    ) {
        // setCompoundDrawablesWithIntrinsicBounds also reaches this override, so the clear icon is
        // recorded each time it is shown. Passing nulls leaves the last recorded end drawable in
        // place.
        if (leftToRight && right != null) {
            drawableEnd = right
        } else if (leftToRight.not() && left != null) {
            drawableEnd = left
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_UP && drawableEnd != null) {
            // A copy: widening the drawable's own bounds would stretch the icon at every tap.
            bounds = drawableEnd?.bounds?.let { Rect(it) }
            bounds?.let {
                // Each side is widened by dpToPx(context, 40), so the tap zone is the icon width
                // plus twice that. With a 48 px icon and 80 px per side, the zone is 208 px, and
                // on a 1000 px view a left-to-right tap at x 792 or more clears the text.
                it.left = it.left - UIUtils.dpToPx(context, 40)
                it.right = it.right + UIUtils.dpToPx(context, 40)

                val x = event.x.toInt()

                // The touch x is the view's own, so it is compared with the view's own width.
                if (leftToRight && x >= width - it.width()) {
                    setText("")
                    // The base class gets a cancel instead of a release, so the tap that cleared
                    // the text is not handled as an ordinary release.
                    event.action = MotionEvent.ACTION_CANCEL
                    return super.onTouchEvent(event)
                }

                if (leftToRight.not() && x <= it.width()) {
                    setText("")
                    event.action = MotionEvent.ACTION_CANCEL
                    return super.onTouchEvent(event)
                }
            }

        }
        return super.onTouchEvent(event)
    }

    /**
     * Shows the clear icon on the end side for the current direction, which is right when
     * left-to-right and left otherwise, or removes all compound drawables.
     */
    private fun showPasswordVisibilityIndicator(show: Boolean) {
        if (show) {
            setCompoundDrawablesWithIntrinsicBounds(
                    if (leftToRight) 0 else drawableClear,
                    0,
                    if (leftToRight) drawableClear else 0,
                    0
            )
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
