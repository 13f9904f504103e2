/*
 * Welcome page that brings three images in from the right one after another, fading each in, over
 * a 1.5 second run. Showing the page resets the images to transparent and restarts the base
 * animator. Hiding it cancels the animator and leaves them transparent, so every showing replays
 * from the start.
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

public class WelcomePage02View extends BaseWelcomePageView {

    @BindView(R.id.title) TextView titleView;

    @BindView(R.id.description) TextView descriptionView;

    @BindView(R.id.image_top) View imageTop;
    @BindView(R.id.image_center) View imageCenter;
    @BindView(R.id.image_bottom) View imageBottom;

    @BindView(R.id.center_circle) View centerCircle;
    @BindView(R.id.welcome_center_container) View centerContainer;


    // Constructor Methods


    public WelcomePage02View(@NonNull Context context) {
        super(context);
    }


    public WelcomePage02View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage02View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page02, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        ButterKnife.bind(this);

        // Starts hidden; nothing appears until onPageVisible reports the page visible.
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
        imageCenter.setAlpha(0f);
        imageBottom.setAlpha(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        // Cancel first so a pending frame cannot bring an image back after the reset.
        super.animatePageOff();

        imageTop.setAlpha(0f);
        imageCenter.setAlpha(0f);
        imageBottom.setAlpha(0f);

    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        {
            // The phase is cut into three back-to-back slots of 0.3: top 0–0.3, center 0.3–0.6 and
            // bottom 0.6–0.9. These start at 0, 450 and 900 ms of the 1500 ms run, and the last
            // 0.1 draws nothing new.
            final float phaseTrigger = 0f;
            final float phaseLength = 0.3f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            // The offset is one full width to the right at the slot start, shrinking to 0. For
            // width 300 at subPhase 0.5 the image sits 150 px right of its place.
            imageTop.setTranslationX(imageTop.getWidth() * (1 - subPhase));
            imageTop.setAlpha(subPhase);
        }

        {
            final float phaseTrigger = 0.3f;
            final float phaseLength = 0.3f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            imageCenter.setTranslationX(imageCenter.getWidth() * (1 - subPhase));
            imageCenter.setAlpha(subPhase);
        }

        {
            final float phaseTrigger = 0.6f;
            final float phaseLength = 0.3f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            imageBottom.setTranslationX(imageBottom.getWidth() * (1 - subPhase));
            imageBottom.setAlpha(subPhase);
        }
    }

    @Override
    protected long getAnimationDuration() {

        return (long) (1.5 * 1000);
    }
}
