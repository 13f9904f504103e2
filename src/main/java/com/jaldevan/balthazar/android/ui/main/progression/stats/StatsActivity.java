/*
 * Hosts the stats screen as a single-fragment activity. Its toolbar shows a fixed title and a back
 * arrow that finishes the activity. StatsFragment is added only on first creation; after a
 * recreation the fragment manager brings back the existing one. The activity creates no presenter
 * of its own.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

public class StatsActivity extends BaseMvpActivity {

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitle;

    /**
     * The intent carries no extras; the stats fragment is built without arguments.
     */
    public static Intent getStartingIntent(@NonNull Context context) {
        return new Intent(context, StatsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment_centered);
        setupToolbar();

        // A saved state means the fragment manager already restores StatsFragment, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.jaldevan.balthazar.android.R.id.fragment_container, StatsFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // The activity itself has no presenter.
        return null;
    }

    private void setupToolbar() {
        // Looked up directly because setupToolbar runs right after setContentView and uses only
        // its own local references.
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because a custom title TextView inside the toolbar shows
        // the text, and the up arrow is turned on.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The up arrow simply finishes this activity, returning to whatever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //68dp of right padding on the toolbar
        toolbar.setPadding(0, 0, UIUtils.dpToPx(this, 68), 0);

        // The title view is searched within the toolbar, which contains it.
        TextView toolbarTitle = toolbar.findViewById(R.id.activity_toolbar_title);
        toolbarTitle.setText(com.jaldevan.balthazar.android.R.string.progressionScreen_tab_stats_title);
    }
}
