/*
 * Hosts WelcomeVideoFragment in a single container without a toolbar and has no presenter of its
 * own; the fragment supplies the welcome actions. isVideoDisplayedForThisApp decides whether
 * WelcomeActivity.start sends users here.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class WelcomeVideoActivity extends BaseMvpActivity {

    private final static String PACKAGE_NAME_APP_PRIMAIRES = "com.jaldevan.primaires";

    public static void start(Context context) {
        Intent starter;

        starter = new Intent(context, WelcomeVideoActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    public static boolean isVideoDisplayedForThisApp(Context context) {
        // Parsed as A || B || (C && D): the two flavour checks always win. Otherwise the video
        // needs a non-tablet device and a package not starting with the prefix above. Example:
        // another flavour running in a tablet Activity returns false, while a non-Activity context
        // skips the tablet test.
        return FlavorUtils.isAppCahier() || FlavorUtils.isAppBilanCompetences() ||
                !(context instanceof Activity && TabletUtils.isTablet((Activity) context))
                        && !(context != null && context.getPackageName() != null && context.getPackageName().startsWith(PACKAGE_NAME_APP_PRIMAIRES));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment_no_toolbar);
        if (FlavorUtils.isAppMain() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#ee9067"));
        }

        ButterKnife.bind(this);

        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new WelcomeVideoFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected WelcomeMvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }
}
