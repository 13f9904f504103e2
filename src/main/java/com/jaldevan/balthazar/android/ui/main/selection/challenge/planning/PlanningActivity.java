/*
 * Single-fragment host screen. onCreate sets the layout and toolbar, then adds PlanningFragment on
 * first creation only. The fragment reports a saved planning through onPlanningValidated, which is
 * the only path that sets a result before finishing.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.planning;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Hosts the planning editor on phones. Finishes with RESULT_OK once the planning is saved, so
 * the challenge screen can show its confirmation; the up arrow finishes without a result.
 */
public class PlanningActivity extends BaseMvpActivity implements PlanningFragment.PlanningFragmentListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        setupToolbar();

        // On re-creation the fragment manager restores PlanningFragment itself, and adding it
        // again would place a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, PlanningFragment.newInstance())
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is shown by a TextView inside the toolbar layout, so the action bar's own
            // title is hidden to avoid drawing it twice.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView toolbarTitle = toolbar.findViewById(R.id.activity_toolbar_title);
        toolbarTitle.setText(R.string.planningScreen_title);
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    public void onPlanningValidated() {
        // setResult must come before finish for the caller to receive RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
