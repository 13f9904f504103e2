/*
 * Full-screen host for the sponsor contact screen on phones. start() puts the sponsor into the
 * intent as a parcelable. onCreate reads it back, builds the toolbar and places a
 * PartnerContactFragment in the single fragment container. The activity has no presenter of its
 * own: the hosted fragment runs the screen's logic.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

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
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;

@Deprecated
public class PartnerContactActivity extends BaseMvpActivity implements IToolbarActivity {

    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";

    private SponsorWithMedias sponsor;
    private String toolbarTitle;

    /**
     * The sponsor must be parcelable; it is read back under the same key in readExtras.
     */
    public static void start(@NonNull Context context, @NonNull SponsorWithMedias sponsor) {
        Intent intent = new Intent(context, PartnerContactActivity.class);
        intent.putExtra(SPONSOR_EXTRA_KEY, sponsor);
        context.startActivity(intent);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        readExtras();
        setupToolbar();

        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding one again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container,
                            PartnerContactFragment.newInstance(sponsor))
                    .commit();
        }
    }

    private void readExtras() {
        Intent intent = getIntent();

        // Without the extra, both sponsor and toolbarTitle stay null.
        if (intent.hasExtra(SPONSOR_EXTRA_KEY)) {
            sponsor = intent.getParcelableExtra(SPONSOR_EXTRA_KEY);
            toolbarTitle = getString(R.string.sponsorInfo_moreInfoButton_title);
        }
    }

    private void setupToolbar() {
        // The action bar's own title is turned off; the text goes into the custom title view, and
        // the back arrow closes the activity.
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbarTitleView = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        toolbarTitleView.setText(toolbarTitle);
        // Right padding equal to the navigation icon's size balances the icon on the left.
        toolbarTitleView.setPadding(
                toolbarTitleView.getPaddingLeft(),
                toolbarTitleView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
                toolbarTitleView.getPaddingBottom());
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Mvp.IPresenter createPresenter() {
        // Null means no presenter; the contact logic lives in the hosted fragment's presenter.
        return null;
    }

    @Override
    public void setupToolbar(String title, boolean withBackButton) {
        toolbarTitle = title;

        ActionBar actionBar = getSupportActionBar();
        // Does nothing if no action bar has been set yet; otherwise it uses a different title view
        // id than the private setupToolbar.
        if (actionBar != null) {
            //Toolbar with title
            TextView titleToolbar = findViewById(R.id.activity_toolbar_title_textview);
            titleToolbar.setText(toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(withBackButton);
        }
    }
}
