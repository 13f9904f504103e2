/*
 * Fragment shown inside WelcomeVideoActivity. It inflates the video welcome layout, tints the
 * status bar when the activity window is available, and sends sign-up and sign-in clicks to its
 * own WelcomePresenter, which opens the matching LoginActivity screen. The view binding is created
 * in onCreateView and released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;

public class WelcomeVideoFragment extends BaseMvpFragment<WelcomeMvp.IPresenter> implements WelcomeMvp.IView {

    /**
     * Holds the binding from onCreateView. unbind is called once in onDestroyView and the field is
     * then cleared, so a recreated view gets a fresh binding.
     */
    private Unbinder unbinder;

    public static void start(Context context) {
        Intent starter;

        starter = new Intent(context, WelcomeVideoActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The window is read only when the fragment is attached and on API 21 or later, where
        // setStatusBarColor exists.
        if(getActivity() != null && getActivity().getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#16b0be"));
        }
        return rootView;
    }

    @Override
    protected WelcomeMvp.IPresenter createPresenter() {
        return new WelcomePresenter(DatasourceFactory.analyticsManager(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the button listeners so they no longer reach this fragment.
        unbinder.unbind();
        unbinder = null;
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
        startActivity(LoginActivity.getSignupStartingIntent(getContext()));
    }

    @Override
    public void launchSigninScreen() {
        startActivity(LoginActivity.getSigninStartingIntent(getContext()));
    }
}
