/*
 * Welcome page whose picture grows from nothing to its size while it fades in, over the base
 * 2 second run.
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

public class WelcomePage05View extends BaseWelcomePageView {

    // Set in initView, which runs from the base constructor: no initializers here.
    private View imageCenter;


    // Constructor Methods


    public WelcomePage05View(@NonNull Context context) {
        super(context);
    }

    public WelcomePage05View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage05View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page05, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        imageCenter = findViewById(R.id.image_center);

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
        imageCenter.setScaleX(0f);
        imageCenter.setScaleY(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        // Cancelled first so that no late frame undoes the reset.
        super.animatePageOff();

        imageCenter.setAlpha(0f);
        imageCenter.setScaleX(0f);
        imageCenter.setScaleY(0f);
    }

    @Override
    protected void onAnimatePage(float phase) {

        // The picture pops in over 0 to 0.5 and then stays still.
        float subPhase = getSubPhase(phase, 0f, 0.5f);

        imageCenter.setAlpha(subPhase);
        imageCenter.setScaleX(subPhase);
        imageCenter.setScaleY(subPhase);
    }
}
