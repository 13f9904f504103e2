/*
 * Hosts the profile screen in a single fragment container: onCreate binds the toolbar and, on
 * first creation only, puts a UserProfileFragment in the container. Deeper screens come in through
 * replaceContentFragment, which pushes them onto the back stack. Both the system back button and
 * the toolbar navigation icon go through handleBack, which pops that stack and finishes the
 * activity only when nothing is left to pop.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

public class UserProfileActivity extends BaseMvpActivity {

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    TextView txtToolbarTitle;

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    public static Intent getStartingIntent(Context context){
        Intent userProfileIntent = new Intent(context, UserProfileActivity.class);

        return userProfileIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment);
        ButterKnife.bind(this);

        setupToolbar();

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state.
        if(savedInstanceState == null){
            UserProfileFragment fragment = UserProfileFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.jaldevan.balthazar.android.R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(com.jaldevan.balthazar.android.R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        toolbar.setPadding(0,0,0,0);

        // The title wraps its text and gets a right padding of 17 dp, converted to pixels for the
        // device.
        txtToolbarTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txtToolbarTitle.setPadding(0,0, UIUtils.dpToPx(this,17), 0);
        txtToolbarTitle.setText(com.jaldevan.balthazar.android.R.string.profileUserScreen_title_text);
    }

    /**
     * Each call adds one back stack entry, with fade animations in both directions, so handleBack
     * can undo it; it also turns on the up affordance.
     */
    public void replaceContentFragment(Fragment fragment){
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .replace(com.jaldevan.balthazar.android.R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * popBackStackImmediate returns true only when an entry was popped. For example, with one
     * pushed screen, the first back pops it, the count drops to 0 and the close icon returns; the
     * next back finds nothing to pop and finishes.
     */
    private void handleBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager.popBackStackImmediate()){
            if(fragmentManager.getBackStackEntryCount() == 0){
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toolbar.setNavigationIcon(com.jaldevan.balthazar.android.R.drawable.ic_close_white_24dp);
            }
        } else {
            finish();
        }
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }
}
