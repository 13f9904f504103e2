/*
 * Opens a sponsor's details screen. The extras it receives are forwarded as arguments to
 * PartnersDetailsContentFragment, which renders the content in a web view. Callers use start(),
 * which packs the sponsor, title, events and secondary-content flag into extras. onCreate reads
 * them back before it builds the toolbar and the fragment, because both depend on them. Back
 * presses go first to the fragment's web view history, and only leave the screen when that has
 * nothing to go back to.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;

/**
 * Activity hosting the PartnersDetailsContentFragment.
 * This screen displays the details and content of a given sponsor.
 */
public class PartnersDetailsContentActivity extends BaseMvpActivity implements IToolbarActivity {

    /**
     * These keys are shared by start() and readExtras() and must stay identical in both places.
     */
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    private static final String TITLE_EXTRA_KEY = "title_extra_key";
    private static final String EVENTS_EXTRA_KEY = "events_extra_key";
    private static final String IS_SECONDARY_CONTENT = "is_secondary_content";

    private SponsorWithMedias sponsor;
    private String toolbarTitle;
    private ArrayList<EventWithLogo> sponsorEvents;
    /**
     * When true, the sponsor's secondary content is shown instead of its main content; a missing
     * extra gives false.
     */
    private boolean isSecondaryContent;

    /**
     * @see PartnersDetailsContentFragment#newInstance
     */
    public static void start(@NonNull Context context,
                             @NonNull SponsorWithMedias sponsorWithMedias,
                             String title, ArrayList<EventWithLogo> eventsList, boolean showSecondaryContent) {
        Intent intent = new Intent(context, PartnersDetailsContentActivity.class);
        intent.putExtra(SPONSOR_EXTRA_KEY, sponsorWithMedias);
        intent.putExtra(TITLE_EXTRA_KEY, title);
        // The events list may be null. readExtras then still finds the key and passes null on.
        intent.putParcelableArrayListExtra(EVENTS_EXTRA_KEY, eventsList);
        intent.putExtra(IS_SECONDARY_CONTENT, showSecondaryContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration is requested only when UIUtils.hasDefectiveChrome reports false.
        // Any exception from the check or the flag is swallowed, so the screen still opens with
        // default rendering.
        try {
            if (!UIUtils.hasDefectiveChrome(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignore) {
        }

        setContentView(R.layout.activity_single_fragment);

        // Extras must be read before setupToolbar, which displays toolbarTitle, and before the
        // fragment is created with them.
        readExtras();
        setupToolbar();


        // Skipped on recreation because the FragmentManager restores the existing fragment; the
        // extras are still re-read into the fields.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, PartnersDetailsContentFragment.newInstance(sponsor, isSecondaryContent, sponsorEvents))
                    .commit();
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        // The title is read only when a sponsor is present. Without a sponsor both stay null, and
        // the fragment's onCreate then throws.
        if (intent.hasExtra(SPONSOR_EXTRA_KEY)) {
            sponsor = intent.getParcelableExtra(SPONSOR_EXTRA_KEY);
            toolbarTitle = intent.getStringExtra(TITLE_EXTRA_KEY);
        }
        if (intent.hasExtra(EVENTS_EXTRA_KEY)) {
            sponsorEvents = intent.getParcelableArrayListExtra(EVENTS_EXTRA_KEY);
        }

        isSecondaryContent = intent.getBooleanExtra(IS_SECONDARY_CONTENT, false);


    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation closes the screen directly, without going back through the web
                // view history as the back button does.
                finish();
            }
        });

        TextView toolbarTextView =  toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        toolbarTextView.setText(toolbarTitle);
        // Only the right padding changes, to the toolbar_navigation_icon dimension; the other
        // sides keep their current values.
        toolbarTextView.setPadding(
                toolbarTextView.getPaddingLeft(),
                toolbarTextView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
                toolbarTextView.getPaddingBottom());

    }

    /**
     * This callback does nothing when no action bar is set, and it writes to a different text view
     * id than the private setup.
     */
    @Override
    public void setupToolbar(String title, boolean navigationIconEnabled) {
        this.toolbarTitle = title;
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            TextView titleTxtView = findViewById(R.id.activity_toolbar_title_textview);
            titleTxtView.setText(this.toolbarTitle);
            ab.setDisplayHomeAsUpEnabled(navigationIconEnabled);
        }
    }

    /**
     * The PartnersDetailsContentFragment can contain a webview.
     * If the client pressed back button, we first want to give the control to the webView. If the webView goes backward, we do not call super.onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The web view is looked up by id in the whole activity, so this works only once the
        // fragment's layout is attached.
        View contentFrameLayout = findViewById(com.jaldevan.cahiersdevacances.R.id.content_web_view);
        if (contentFrameLayout instanceof BalthazarWebView) {
            BalthazarWebView balthazarWebView = (BalthazarWebView) contentFrameLayout;
            // When the web view reports it handled the press (went back in its history), the
            // activity stays open; otherwise normal back handling runs.
            if (!balthazarWebView.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // Returns null because the hosted fragment creates and owns the presenter.
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }
}
