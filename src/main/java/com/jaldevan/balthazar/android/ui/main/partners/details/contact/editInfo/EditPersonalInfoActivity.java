/*
 * Provides a full-screen host for EditMemberFieldsFragment under a toolbar titled with the
 * edit-profile string. The fragment does the editing work, so this activity has no presenter of
 * its own; it only sets up the toolbar and always reports RESULT_OK when it finishes.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;

/**
 * Activity hosting the EditMemberFieldsFragment, which allows users to edit their personal information.
 */
public class EditPersonalInfoActivity extends BaseMvpActivity implements IToolbarActivity {
    /**
     * Holds the current title; the public setupToolbar can later replace it.
     */
    private String toolbarTitle;

    @NonNull
    public static Intent getStartingIntent(@NonNull Context context) {
        return new Intent(context, EditPersonalInfoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        toolbarTitle = getString(R.string.editUserProfileScreen_title_text);

        setupToolbar();

        // On recreation the FragmentManager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, EditMemberFieldsFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout and
     * then reads the action bar that setSupportActionBar installs.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon finishes the activity, which goes through finish() below and
                // therefore also sets RESULT_OK.
                supportFinishAfterTransition();
            }
        });

        TextView toolbarTitle = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        toolbarTitle.setText(this.toolbarTitle);
        // Only the right padding changes, set to the toolbar_navigation_icon dimension; the other
        // three sides keep their current values.
        toolbarTitle.setPadding(
                toolbarTitle.getPaddingLeft(),
                toolbarTitle.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
                toolbarTitle.getPaddingBottom());
    }

    /**
     * This IToolbarActivity callback updates a different text view id than the private setup does,
     * and does nothing when there is no action bar.
     */
    @Override
    public void setupToolbar(String title, boolean navigationIconEnabled) {
        this.toolbarTitle = title;
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            TextView titleView = findViewById(R.id.activity_toolbar_title_textview);
            titleView.setText(this.toolbarTitle);
            ab.setDisplayHomeAsUpEnabled(navigationIconEnabled);
        }
    }

    @Override
    public void finish() {
        // Every way of closing, including back and up, returns RESULT_OK, so the caller cannot
        // tell a saved edit from a cancelled one.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // Returning null means this activity has no presenter; the hosted fragment owns one.
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

}
