/*
 * Welcome page that slides its picture in from the left while it fades in, then lets the
 * centre circle grow back to its size, over a 1.2 second run.
 * Visibility callbacks start or stop the run, and both paths hide the picture first, so each
 * showing replays from the start. Texts come from the page layout.
 */
package com.jaldevan.balthazar.android.ui.login.welcome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

public class WelcomePage03View extends BaseWelcomePageView {

    // Set in initView, which runs from the base constructor: no initializers here.
    private View imageCenter;
    private View centerCircle;


    // Constructor Methods


    public WelcomePage03View(@NonNull Context context) {
        super(context);
    }

    public WelcomePage03View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage03View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page03, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        imageCenter = findViewById(R.id.image_center);
        centerCircle = findViewById(R.id.center_circle);

        // Hidden until the page is first reported visible.
        animatePageOff();
    }


    @Override
    public void onPageVisible(int position, boolean visible) {

        if (visible) {
            animatePageOn();
        } else {
            animatePageOff();
        }
    }

    // Protected Methods


    @Override
    protected void animatePageOn() {

        imageCenter.setAlpha(0f);
        centerCircle.setScaleX(0.8f);
        centerCircle.setScaleY(0.8f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        // Cancelled first so that no late frame undoes the reset.
        super.animatePageOff();

        imageCenter.setAlpha(0f);
        centerCircle.setScaleX(0.8f);
        centerCircle.setScaleY(0.8f);
    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        {
            // The picture slot spans 0 to 0.6: it starts one half width to the left.
            subPhase = getSubPhase(phase, 0f, 0.6f);

            imageCenter.setTranslationX(-imageCenter.getWidth() / 2f * (1 - subPhase));
            imageCenter.setAlpha(subPhase);
        }

        {
            // The circle grows from 80 % to its full size over 0.4 to 1.
            subPhase = getSubPhase(phase, 0.4f, 0.6f);

            float scale = 0.8f + 0.2f * subPhase;
            centerCircle.setScaleX(scale);
            centerCircle.setScaleY(scale);
        }
    }

    @Override
    protected long getAnimationDuration() {

        return (long) (1.2 * 1000);
    }
}
