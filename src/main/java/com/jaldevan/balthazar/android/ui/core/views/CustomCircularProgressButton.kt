/*
 * Adapts a library circular progress button to the app by applying the medium font, a fixed corner
 * radius, a white spinner and a background that depends on the enabled state. Every call into the
 * library's animation, disposal and drawing is wrapped in a try/catch that logs through Timber and
 * swallows the exception, so callers never see these failures.
 */
package com.jaldevan.balthazar.android.ui.core.views

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.jaldevan.balthazar.android.R
import io.github.inflationx.calligraphy3.CalligraphyUtils
import timber.log.Timber

class CustomCircularProgressButton : CircularProgressButton {

    @Throws(Throwable::class)
    constructor(context: Context) : super(context) {
        init()
    }

    @Throws(Throwable::class)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    @Throws(Throwable::class)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init()
    }

    fun init() {
        // Clears any text transformation, such as all caps, so the label is drawn as set.
        transformationMethod = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the press elevation animation. The property exists only from Lollipop on,
            // hence the version check.
            stateListAnimator = null
        }

        val typeface = context.getString(R.string.fontAvenirMedium)
        CalligraphyUtils.applyFontToTextView(context, this, typeface)

        spinningBarColor = Color.WHITE
        // Start and end corners use the same radius, so the corner radius stays constant through
        // the animation.
        initialCorner = resources.getDimensionPixelSize(R.dimen.radius_button)
        finalCorner = resources.getDimensionPixelSize(R.dimen.radius_button)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            setBackgroundResource(R.drawable.orange_radius_22dp)
        } else {
            setBackgroundResource(R.drawable.pinkish_grey_radius_22dp)
        }
    }

    fun startProgress() {
        try {
            startAnimation()
        } catch (e: Exception) {
            Timber.e("Could not startAnimation()")
        }
    }

    /**
     * On success the button fills with the app orange and shows a white check icon. On failure it
     * reverts to its original look.
     */
    fun stopProgressAsChecked(isSuccessful: Boolean) {
        try {
            if (isSuccessful) {
                val mColor = ContextCompat.getColor(context, R.color.orange_app)
                val mIconDone = BitmapFactory.decodeResource(resources, R.drawable.ic_check_white_18dp)
                doneLoadingAnimation(mColor, mIconDone)
            } else {
                revertAnimation()
            }
        } catch (e: Exception) {
            Timber.e("Could not stop animation")
        }
    }

    fun resetState() {
        try {
            revertAnimation()
        } catch (e: Exception) {
            Timber.e("Could not revertAnimation()")
        }
    }

    fun release() {
        try {
            super.dispose()
        } catch (e: Exception) {
            Timber.e("Could not dispose()")
        }
    }

    /**
     * A failing draw is logged and skipped rather than thrown to the caller.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            Timber.e("Error drawing")
        }
    }


}
