/*
 * Welcome page that slides a hand image up into view, then pops in a dot and two check marks in
 * turn, each growing from scale 0 as it fades in. It uses the base 2 second duration. Showing or
 * hiding the page resets every image to transparent and zero scale, with the hand pushed down by
 * the page's measured height, so each showing replays in full.
 */
package com.jaldevan.balthazar.android.ui.login.welcome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;

public class WelcomePage06View extends BaseWelcomePageView {

    @BindView(R.id.title) TextView titleView;

    @BindView(R.id.description) TextView descriptionView;

    @BindView(R.id.hand01) View hand01;

    @BindView(R.id.dot01) View dot01;

    @BindView(R.id.check01) View check01;

    @BindView(R.id.check02) View check02;

    @BindView(R.id.center_circle) View centerCircle;
    @BindView(R.id.welcome_center_container) View centerContainer;


    // Constructor Methods


    public WelcomePage06View(@NonNull Context context) {
        super(context);
    }


    public WelcomePage06View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage06View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page06, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        ButterKnife.bind(this);

        // Runs during construction before any measure pass, so getMeasuredHeight() is 0 here and
        // the hand's initial offset is 0; the hand is hidden by alpha anyway.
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

        hand01.setAlpha(0f);
        // Pushes the hand down by this page's measured height; the first drawn frame replaces that
        // with an offset based on the hand's own measured height.
        hand01.setTranslationY(getMeasuredHeight());

        dot01.setAlpha(0f);
        dot01.setScaleX(0f);
        dot01.setScaleY(0f);

        check01.setAlpha(0f);
        check01.setScaleX(0f);
        check01.setScaleY(0f);

        check02.setAlpha(0f);
        check02.setScaleX(0f);
        check02.setScaleY(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        super.animatePageOff();

        hand01.setAlpha(0f);
        hand01.setTranslationY(getMeasuredHeight());

        dot01.setAlpha(0f);
        dot01.setScaleX(0f);
        dot01.setScaleY(0f);

        check01.setAlpha(0f);
        check01.setScaleX(0f);
        check01.setScaleY(0f);

        check02.setAlpha(0f);
        check02.setScaleX(0f);
        check02.setScaleY(0f);
    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        // Draw the hand
        {
            // The hand slides over 0–0.3 (0–600 ms) but fades in over the shorter 0–0.2 (0–400
            // ms), so it is fully opaque while still rising. At phase 0.1 it is offset by 2/3 of
            // its height and has alpha 0.5.
            final float phaseTrigger = 0f;
            final float phaseLength = 0.3f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            hand01.setTranslationY(hand01.getMeasuredHeight() * (1 - subPhase));
        }
        {
            final float phaseTrigger = 0f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            hand01.setAlpha(subPhase);
        }

        // Draw Dot
        {
            // The dot pops in over 0.2–0.4 (400–800 ms), overlapping the end of the hand's slide.
            final float phaseTrigger = 0.2f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            dot01.setAlpha(subPhase);

            dot01.setScaleX(subPhase);
            dot01.setScaleY(subPhase);
        }

        // Draw Check02
        {
            // Check02 is drawn before check01, at 0.4–0.6 and then 0.6–0.8 (800–1200 ms, then
            // 1200–1600 ms). From 0.8 on, the last 400 ms, nothing changes.
            final float phaseTrigger = 0.4f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            check02.setAlpha(subPhase);

            check02.setScaleX(subPhase);
            check02.setScaleY(subPhase);
        }

        // Draw Check01
        {
            final float phaseTrigger = 0.6f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            check01.setAlpha(subPhase);

            check01.setScaleX(subPhase);
            check01.setScaleY(subPhase);
        }

    }
}
