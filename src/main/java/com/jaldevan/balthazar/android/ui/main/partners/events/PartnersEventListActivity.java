/*
 * Opens a screen listing one sponsor's events, carrying the sponsor and its events in the
 * launching intent, and hosts a PartnerEventsListFragment built from them. start packs both extras
 * under the two keys, and onCreate reads them back only on first creation, passing the sponsor id
 * and the events to the fragment. The toolbar shows its title in its own text view, which also
 * follows every later title change, and its up arrow simply finishes the activity.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.ArrayList;

/**
 * Phone host of a sponsor's events list: reads the sponsor and its events from the starting
 * intent and places a PartnerEventsListFragment under a toolbar whose up arrow finishes the
 * activity.
 */
public class PartnersEventListActivity extends BaseMvpActivity {

    /**
     * Keys shared by start and onCreate; both sides must use the same keys for the extras to be
     * found.
     */
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    private static final String EVENTS_EXTRA_KEY = "events_extra_key";

    public static void start(@NonNull Context context, @NonNull SponsorWithMedias sponsor, @NonNull ArrayList<EventWithLogo> events) {
        Intent intent = new Intent(context, PartnersEventListActivity.class);
        intent.putExtra(SPONSOR_EXTRA_KEY, sponsor);
        // The events go in as a parcelable list extra, so onCreate must read them with the
        // matching list getter.
        intent.putParcelableArrayListExtra(EVENTS_EXTRA_KEY, events);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar, which looks up the toolbar views in it.
        setContentView(R.layout.activity_single_fragment);

        setupToolbar();

        // On recreation the fragment manager restores the fragment already there.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            SponsorWithMedias sponsor = intent.getParcelableExtra(SPONSOR_EXTRA_KEY);
            ArrayList<EventWithLogo> events = intent.getParcelableArrayListExtra(EVENTS_EXTRA_KEY);
            // The fragment receives only the sponsor id, which is null when the sponsor extra or
            // its inner sponsor is missing; a missing event list becomes an empty one.
            String sponsorId = sponsor != null && sponsor.sponsor() != null ? sponsor.sponsor().id() : null;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, PartnerEventsListFragment.newInstance(sponsorId, events != null ? events : new ArrayList<>()))
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because the text goes to the separate title view that
            // setToolbarText fills.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Up closes this screen and returns to whatever started it, with no parent navigation.
        toolbar.setNavigationOnClickListener(v -> finish());
        setToolbarText(getString(R.string.sponsorEventsScreen_title));
    }

    /**
     * The fragment sets the activity title; it is shown in the toolbar's own text view.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        setToolbarText(title);
    }

    private void setToolbarText(CharSequence title) {
        TextView toolbarText = findViewById(R.id.activity_toolbar_title);
        // Does nothing when the layout has no title view.
        if (toolbarText != null) {
            toolbarText.setText(title);
        }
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
