/*
 * Hosts PlayGamesFragment in a centred single-fragment layout below a toolbar whose back arrow
 * closes the activity and whose own title view shows the games menu title. The fragment is added
 * only on first creation, because after a recreation the fragment manager restores it. The
 * activity creates no presenter of its own and returns true from isConnectedActivity.
 */
package com.jaldevan.balthazar.android.ui.main.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.cahiersdevacances.R;

public class PlayGamesActivity extends BaseMvpActivity {

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitle;

    public static Intent getStartingIntent(Context context) {
        return new Intent(context, PlayGamesActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment_centered);

        setupToolbar();

        // A non-null state means the fragment manager restores the fragment, and replacing it here
        // would build a fresh copy and discard its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.jaldevan.balthazar.android.R.id.fragment_container, PlayGamesFragment.newInstance())
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // The built-in title is hidden because the TextView inside the toolbar shows the title
        // instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The navigation arrow finishes this activity directly and does not rely on
        // parent-activity up navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mTitle = toolbar.findViewById(R.id.activity_toolbar_title);
        mTitle.setText(com.jaldevan.balthazar.android.R.string.menuScreen_gameCell_title_android);
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

}
