/*
 * Welcome page that raises a phone image from below and then pops three indicator images out one
 * by one. Each indicator scales up from nothing while it fades in and slides into place from its
 * own diagonal. The page keeps the base 2 second duration. Visibility callbacks start or cancel
 * the run, and both paths make all four images transparent first.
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

public class WelcomePage04View extends BaseWelcomePageView {

    @BindView(R.id.title) TextView titleView;

    @BindView(R.id.description) TextView descriptionView;

    @BindView(R.id.image_phone) View imagePhone;

    @BindView(R.id.image_indicator1) View indicator1;
    @BindView(R.id.image_indicator2) View indicator2;
    @BindView(R.id.image_indicator3) View indicator3;

    @BindView(R.id.center_circle) View centerCircle;
    @BindView(R.id.welcome_center_container) View centerContainer;


    // Constructor Methods


    public WelcomePage04View(@NonNull Context context) {
        super(context);
    }


    public WelcomePage04View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage04View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page04, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        ButterKnife.bind(this);

        // Keeps the images transparent until the page is first shown.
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

        // Only alpha is reset; translation and scale keep their last values until the first drawn
        // frame rewrites them.
        imagePhone.setAlpha(0f);

        indicator1.setAlpha(0f);

        indicator2.setAlpha(0f);

        indicator3.setAlpha(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        super.animatePageOff();

        imagePhone.setAlpha(0f);

        indicator1.setAlpha(0f);

        indicator2.setAlpha(0f);

        indicator3.setAlpha(0f);

    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        {
            final float phaseTrigger = 0f;
            // The phone slot is 0–0.2 (0–400 ms) and starts one full height below its place; phase
            // 0.2 to 0.3 is a pause before the indicators.
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            imagePhone.setTranslationY(imagePhone.getHeight() * (1 - subPhase));
            imagePhone.setAlpha(subPhase);
        }

        {
            // Indicators use slots of 0.2 starting at 0.3, 0.5 and 0.7, that is 600, 1000 and 1400
            // ms; after 0.9 (1800 ms) nothing changes.
            final float phaseTrigger = 0.3f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            // Starts half its width to the left and half its height below at scale 0, and
            // converges to its place at scale 1; the halves use integer division. Width 80 at
            // subPhase 0.25 gives -40 × 0.75 = -30.
            indicator1.setTranslationX(-indicator1.getWidth() / 2 * (1 - subPhase));
            indicator1.setTranslationY(indicator1.getHeight() / 2 * (1 - subPhase));
            indicator1.setScaleX(subPhase);
            indicator1.setScaleY(subPhase);
            indicator1.setAlpha(subPhase);
        }


        {
            final float phaseTrigger = 0.5f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            // Comes in from up and to the left, the mirror in Y of indicator1.
            indicator2.setTranslationX(-indicator2.getWidth() / 2 * (1 - subPhase));
            indicator2.setTranslationY(-indicator2.getHeight() / 2 * (1 - subPhase));
            indicator2.setScaleX(subPhase);
            indicator2.setScaleY(subPhase);
            indicator2.setAlpha(subPhase);
        }

        {
            final float phaseTrigger = 0.7f;
            final float phaseLength = 0.2f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            // Comes in from up and to the right.
            indicator3.setTranslationX(indicator3.getWidth() / 2 * (1 - subPhase));
            indicator3.setTranslationY(-indicator3.getHeight() / 2 * (1 - subPhase));
            indicator3.setScaleX(subPhase);
            indicator3.setScaleY(subPhase);
            indicator3.setAlpha(subPhase);
        }
    }

}
