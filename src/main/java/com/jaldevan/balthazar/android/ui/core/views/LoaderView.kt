/*
 * Shows a loading indicator made of an inflated image and a circular progress bar. The image spins
 * about its vertical axis while the view is attached, and the showProgress attribute can hide the
 * progress bar. The animator is created on attach and cancelled on detach.
 */
package com.jaldevan.balthazar.android.ui.core.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldevan.balthazar.android.R

class LoaderView : ConstraintLayout {

    private lateinit var image: View

    private var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes, or when showProgress is not set, the progress bar stays visible.
        val showProgress = attrs?.let {
            val a = context?.obtainStyledAttributes(attrs, R.styleable.LoaderView)
            // first attribute of the LoaderView styleable: whether the progress bar is shown
            val showProgress = a?.getBoolean(R.styleable.LoaderView_showProgress, true) ?: true
            a?.recycle()
            showProgress
        } ?:  true

        LayoutInflater.from(context).inflate(R.layout.view_loader, this, true)
        image = findViewById(R.id.image)

        val progress = findViewById<ProgressBar>(R.id.progress_circular)
        if(!showProgress) {
            progress.visibility = View.GONE
        }
    }

    /**
     * A new animator starts on every attach and is cancelled on detach, so only one runs on
     * the image at a time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animateImage()
    }

    override fun onDetachedFromWindow() {
        // Cancelling keeps the infinite animation from running after the view leaves the window.
        // Clearing the field leaves no old animator behind for the next attach.
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    private fun animateImage() {

        // Each 3000 ms cycle makes four full turns of 1440 degrees. Every restart jumps back to 0,
        // which looks the same as 1440, and the accelerating interpolator makes each cycle start
        // slow and end fast.
        val animator = ObjectAnimator.ofFloat(image,"rotationY",0f, 1440f)
        animator.duration = 3000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = AccelerateInterpolator()
        animator.start()
        this.animator = animator

    }

}
