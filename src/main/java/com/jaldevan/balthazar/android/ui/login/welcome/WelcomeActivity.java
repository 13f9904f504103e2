/*
 * Shows the welcome tutorial as a swipeable pager with a dot indicator, plus sign-up and sign-in
 * buttons that go through WelcomePresenter, which records analytics and calls back to open the
 * login screens. Page changes are forwarded to the adapter so it can react to a page becoming
 * visible, but only once the pager has settled. They are also forwarded to the presenter for
 * tracking. start picks between this screen and the video welcome screen.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends BaseMvpActivity<WelcomeMvp.IPresenter> implements WelcomeMvp.IView, ViewPager.OnPageChangeListener {

    private WelcomeViewPagerAdapter adapter;
    /**
     * Last scroll state reported by the pager; onPageSelected compares it with idle.
     */
    private int pagerState;
    /**
     * Set when a page is selected mid-scroll, so the visibility notice is sent once scrolling
     * stops.
     */
    private boolean waitForIdle;

    @BindView(R.id.welcome_description_viewpager)
    ViewPager descriptionViewPager;
    @BindView(R.id.welcome_indicator)
    CircleIndicator viewPagerIndicator;


    /**
     * Opens the video welcome screen unless isVideoDisplayedForThisApp returns false, in which
     * case this pager screen is used. Both clear the current task, so back does not return to
     * earlier screens.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeVideoActivity.class);
        if (!WelcomeVideoActivity.isVideoDisplayedForThisApp(context))
            starter = new Intent(context, WelcomeActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected WelcomeMvp.IPresenter createPresenter() {
        return new WelcomePresenter(DatasourceFactory.analyticsManager(getApplicationContext()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.appConfigMainDarkColor));
        }

        setUpViewPager();
    }

    private void setUpViewPager() {
        adapter = new WelcomeViewPagerAdapter(this);
        descriptionViewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(descriptionViewPager);
        descriptionViewPager.addOnPageChangeListener(this);
        // Posted to the pager's queue so page 0 is reported visible once setup has finished, since
        // no selection event fires for the initial page.
        descriptionViewPager.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemVisible(0);
            }
        });

        descriptionViewPager.setPageTransformer(false, new AlphaTransformer());
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @OnClick(R.id.welcome_sign_up_button)
    public void onSignUpButtonClicked() {
        presenter.onSignupButtonClicked();
    }

    @OnClick(R.id.welcome_sign_in_button)
    public void onSignInButtonClicked() {
        presenter.onSigninButtonClicked();
    }

    @Override
    public void launchSignupScreen() {
        startActivity(LoginActivity.getSignupStartingIntent(getApplicationContext()));
    }

    @Override
    public void launchSigninScreen() {
        startActivity(LoginActivity.getSigninStartingIntent(getApplicationContext()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // A selection during a drag or settle is deferred: onPageScrollStateChanged notifies the
        // adapter when the pager reaches idle, using the page that is current at that moment.
        if (pagerState != ViewPager.SCROLL_STATE_IDLE) {
            waitForIdle = true;
        } else {
            waitForIdle = false;
            adapter.notifyItemVisible(position);
        }

        presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pagerState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && waitForIdle) {
            waitForIdle = false;
            adapter.notifyItemVisible(descriptionViewPager.getCurrentItem());
        }
    }

    private class AlphaTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Alpha falls with distance from the centre. A page half a width off (position -0.5 or
            // 0.5) gets 0.5, and pages one full width or more away are hidden.
            if (position <= -1f || position >= 1f) {
                page.setAlpha(0f);
            } else if (position == 0f) {
                page.setAlpha(1f);
            } else {
                page.setAlpha(1f - Math.abs(position));
            }
        }
    }
}
