/*
 * Welcome page that rises two pictures one after the other, each from half its height below
 * its place, over a 1.5 second run.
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

public class WelcomePage07View extends BaseWelcomePageView {

    // Set in initView, which runs from the base constructor: no initializers here.
    private View imageTop;
    private View imageBottom;


    // Constructor Methods


    public WelcomePage07View(@NonNull Context context) {
        super(context);
    }

    public WelcomePage07View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage07View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page07, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        imageTop = findViewById(R.id.image_top);
        imageBottom = findViewById(R.id.image_bottom);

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

        imageTop.setAlpha(0f);
        imageBottom.setAlpha(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        // Cancelled first so that no late frame undoes the reset.
        super.animatePageOff();

        imageTop.setAlpha(0f);
        imageBottom.setAlpha(0f);
    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        {
            // First picture over 0 to 0.4, second over 0.4 to 0.8.
            subPhase = getSubPhase(phase, 0f, 0.4f);

            imageTop.setTranslationY(imageTop.getHeight() / 2f * (1 - subPhase));
            imageTop.setAlpha(subPhase);
        }

        {
            subPhase = getSubPhase(phase, 0.4f, 0.4f);

            imageBottom.setTranslationY(imageBottom.getHeight() / 2f * (1 - subPhase));
            imageBottom.setAlpha(subPhase);
        }
    }

    @Override
    protected long getAnimationDuration() {

        return (long) (1.5 * 1000);
    }
}
