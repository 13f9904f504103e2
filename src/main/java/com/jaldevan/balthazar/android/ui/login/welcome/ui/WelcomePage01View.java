/*
 * Welcome page that fades and slides a tablet image and then a phone image into place over a 1.2
 * second run. Visibility callbacks start or stop the run, and both paths hide the two images
 * first, so each showing begins from an empty page.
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

public class WelcomePage01View extends BaseWelcomePageView {

    @BindView(R.id.title) TextView titleView;

    @BindView(R.id.description) TextView descriptionView;

    @BindView(R.id.phone_image) View phoneImage;
    @BindView(R.id.tablet_image) View tabletImage;

    @BindView(R.id.center_circle) View centerCircle;
    @BindView(R.id.welcome_center_container) View centerContainer;


    // Constructor Methods


    public WelcomePage01View(@NonNull Context context) {
        super(context);
    }


    public WelcomePage01View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePage01View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_welcome_page01, this, true);
    }

    @Override
    protected void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        ButterKnife.bind(this);

        titleView.setText(String.format(context.getString(R.string.welcomeScreen_free_content_title_text)));

        // Leaves both images transparent until the page is first reported visible.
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

        // Hidden before the run starts, since setPhase may skip a first frame of 0.
        tabletImage.setAlpha(0f);

        phoneImage.setAlpha(0f);

        super.animatePageOn();
    }

    @Override
    protected void animatePageOff() {

        // The animator is cancelled before the reset so no late frame restores alpha afterwards.
        super.animatePageOff();

        tabletImage.setAlpha(0f);

        phoneImage.setAlpha(0f);
    }

    @Override
    protected void onAnimatePage(float phase) {

        float subPhase;

        {
            // The tablet slot spans phase 0 to 0.4, that is 0 to 480 ms of the 1200 ms run.
            final float phaseTrigger = 0f;
            final float phaseLength = 0.4f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            // Starts half its height above its resting place and slides down; the height is halved
            // in integer arithmetic. For height 200 at phase 0.2 (subPhase 0.5) the offset is -100
            // × 0.5 = -50.
            tabletImage.setTranslationY(-tabletImage.getHeight() / 2 * (1 - subPhase));
            tabletImage.setAlpha(subPhase);
        }

        {
            // The phone slot follows at 0.4 to 0.8 (480 to 960 ms); from 0.8 on nothing changes.
            final float phaseTrigger = 0.4f;
            final float phaseLength = 0.4f;

            subPhase = getSubPhase(phase, phaseTrigger, phaseLength);

            phoneImage.setTranslationY(-phoneImage.getHeight() / 2 * (1 - subPhase));
            phoneImage.setAlpha(subPhase);
        }
    }

    @Override
    protected long getAnimationDuration() {

        return (long) (1.2 * 1000);
    }
}
