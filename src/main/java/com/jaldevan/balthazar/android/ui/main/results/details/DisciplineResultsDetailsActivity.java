/*
 * Hosts a single results-detail fragment for one discipline inside activity_single_fragment.
 * Callers build the launch intent with getStartingIntent, which parcels the discipline
 * progression. onCreate reads it back into a field, uses it for the toolbar title and, on first
 * creation only, hands it to DisciplineResultsDetailsFragment. The toolbar's up arrow finishes the
 * activity.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;

public class DisciplineResultsDetailsActivity extends BaseMvpActivity implements IToolbarActivity {

    static final String EXTRA_DISCIPLINE_PROGRESSION = "EXTRA_DISCIPLINE_PROGRESSION";

    private CategoryWithIconContentProgression disciciplineProgression;

    /**
     * The progression travels as a Parcelable extra under EXTRA_DISCIPLINE_PROGRESSION, the same
     * key readExtras looks up.
     */
    public static Intent getStartingIntent(@NonNull Context context, @NonNull CategoryWithIconContentProgression categoryWithIconContentProgression) {
        Intent resultIntent = new Intent(context, DisciplineResultsDetailsActivity.class);
        resultIntent.putExtra(EXTRA_DISCIPLINE_PROGRESSION, categoryWithIconContentProgression);
        return resultIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Extras must be read before setupToolbar, because setupToolbar dereferences
        // disciciplineProgression to set the title.
        readExtras();
        setupToolbar();
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, DisciplineResultsDetailsFragment.newInstance(disciciplineProgression))
                    .commit();

        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Without the extra the field stays null and setupToolbar would then fail; intents built
        // by getStartingIntent always carry it.
        if (intent.hasExtra(EXTRA_DISCIPLINE_PROGRESSION)) {
            disciciplineProgression = intent.getParcelableExtra(EXTRA_DISCIPLINE_PROGRESSION);
        }
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean activateBackButton) {
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // The built-in title is hidden because the title is written into the toolbar's own
        // activity_toolbar_title TextView below.
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        // The title is set only when both category levels are present; otherwise the TextView
        // keeps whatever text its layout gives it.
        if (disciciplineProgression.category()!= null && disciciplineProgression.category().category() != null) {
            titleTextView.setText(disciciplineProgression.category().category().title());
        }
        // Only the right padding changes, to the toolbar_navigation_icon size; the other three
        // sides keep their current values.
        titleTextView.setPadding(
                titleTextView.getPaddingLeft(),
                titleTextView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
                titleTextView.getPaddingBottom());
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

}
