/*
 * Hosts the sponsor grid screen. It sets up a toolbar with an up arrow and a centered custom
 * title, then places a SponsorsGridFragment built from the domain and sponsor list carried in the
 * starting intent. The overload of getStartingIntent without extras leaves both values absent, so
 * the fragment receives nulls. setTitle writes to the custom toolbar title instead of the action
 * bar's own title.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorsGridActivity extends BaseMvpActivity {

    /**
     * Both extra keys are shared by getStartingIntent and onCreate, so the two sides must stay in
     * step.
     */
    private static final String DOMAIN_EXTRA_KEY = "domain_extra_key";
    private static final String SPONSORS_FOR_DOMAIN_EXTRA_KEY = "sponsors_extra_key";

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitle;
    @BindDimen(com.jaldevan.balthazar.android.R.dimen.toolbar_navigation_icon)
    int toolbarNavigationSize;

    public static Intent getStartingIntent(Context context) {
        return new Intent(context, SponsorsGridActivity.class);
    }

    public static Intent getStartingIntent(Context context, Domain domain, List<SponsorWithMedias> sponsorWithMedias) {
        Intent intent = new Intent(context, SponsorsGridActivity.class);
        intent.putExtra(DOMAIN_EXTRA_KEY, domain);
        // The list is cast to ArrayList to satisfy the intent extra API, so callers must pass an
        // ArrayList or the cast throws ClassCastException.
        intent.putParcelableArrayListExtra(SPONSORS_FOR_DOMAIN_EXTRA_KEY, (ArrayList<? extends Parcelable>) sponsorWithMedias);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment);
        // Binding must happen before the toolbar fields are used, because they are null until
        // then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Add padding to center the title
        toolbarTitle.setPadding(
                toolbarTitle.getPaddingLeft(),
                toolbarTitle.getPaddingTop(),
                toolbarNavigationSize,
                toolbarTitle.getPaddingBottom());
        // Hides the built-in title so only the custom TextView shows, and setTitle below fills
        // that TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Domain domain = getIntent().getParcelableExtra(DOMAIN_EXTRA_KEY);
        // onCreate does not check savedInstanceState. After recreation it therefore replaces the
        // restored fragment with a fresh one built from the intent extras.
        getSupportFragmentManager().beginTransaction()
                .replace(com.jaldevan.balthazar.android.R.id.fragment_container, SponsorsGridFragment.newInstance(domain, getIntent().getParcelableArrayListExtra(SPONSORS_FOR_DOMAIN_EXTRA_KEY)))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the toolbar's up arrow behave like the back button.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends every setTitle call to the custom toolbar TextView.
        toolbarTitle.setText(title);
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
