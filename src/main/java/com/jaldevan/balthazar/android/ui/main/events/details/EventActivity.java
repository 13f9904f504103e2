/*
 * Hosts the details screen for one event. The id comes either from an in-app intent extra or from
 * a deep-link URI. It is handed to an EventsDetailsFragment placed in the content container, and
 * also to the presenter, which loads the event and calls back through EventMvp.IView to fill the
 * toolbar title and date and to choose between the content view and the error view. onCreate must
 * read the extras before the fragment and presenter use eventId, and must bind views before
 * setupToolbar or any presenter callback touches them.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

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
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.Date;

public class EventActivity extends BaseMvpActivity<EventMvp.IPresenter> implements EventMvp.IView {

    /**
     * Intent extra key for the event id. readExtras treats its presence as the sign of an in-app
     * launch, so both factory methods below must set it.
     */
    private static final String EVENT_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.events.details.EventActivity.eventId";

    @BindView(R.id.event_toolbar_event_title_textview)
    TextView toolbarTitleTextView;
    @BindView(R.id.event_toolbar_event_date_textview)
    TextView toolbarDateTextView;
    @BindView(R.id.event_details_fragment_container)
    View contentView;
    @BindView(R.id.event_details_errorview)
    ErrorView errorView;

    private String eventId;


    /**
     * Builds the intent carrying the event's id without starting it, for callers that launch it
     * themselves.
     */
    public static Intent getEventStartingIntent(@NonNull Context context, @NonNull Event event) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(EVENT_ID_EXTRA_KEY, event.id());
        return intent;
    }


    /**
     * Starts the screen directly from a bare id string rather than from an Event object.
     */
    public static void start(@NonNull Context context, @NonNull String eventIndexId) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(EVENT_ID_EXTRA_KEY, eventIndexId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so eventId is set before the fragment and the presenter need
        // it.
        readExtras();
        setContentView(R.layout.activity_event);
        // Binding must happen before setupToolbar and before the presenter can call the view
        // methods below, which all use the bound fields.
        ButterKnife.bind(this);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();

        // Only on a fresh creation. After a configuration change the fragment manager restores the
        // existing fragment, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.event_details_fragment_container, EventsDetailsFragment.newInstance(eventId))
                    .commit();
        }

        // Called on every creation, including recreation, so the toolbar text and view visibility
        // are filled again each time.
        presenter.loadEvent(eventId);
    }

    @Override
    protected EventMvp.IPresenter createPresenter() {
        return new EventPresenter(DatasourceFactory.contentDatasource(getApplicationContext()));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    /**
     * The extra's presence alone decides the launch path. Without it, IntentUtils picks the id out
     * of the intent's data URI using the event path segment string resource.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra(EVENT_ID_EXTRA_KEY)) {
            // Launched from inside app
            eventId = intent.getStringExtra(EVENT_ID_EXTRA_KEY);
        }
        else {
            // Launched from outside (deeplink)
            eventId = IntentUtils.getIdFromDeeplinkUri(intent.getData(), getString(R.string.app_deeplink_event_path_segment));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.event_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The default title is hidden because title and date are shown in the toolbar's own text
        // views, which setToolbarInfos fills.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Reserve right padding matching the navigation icon size
        toolbar.setPadding(toolbar.getPaddingLeft(),
                toolbar.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
                toolbar.getPaddingBottom());

        // Close the screen when the nav icon is pressed
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setToolbarInfos(String title, Date dateStart, Date dateEnd, boolean entireDays) {
        toolbarTitleTextView.setText(title);

        // The date line is removed only when both dates are null. If just one is null, the line is
        // still shown and FormatUtils receives the null.
        if (dateStart == null && dateEnd == null) {
            toolbarDateTextView.setVisibility(View.GONE);
        }
        else {
            toolbarDateTextView.setVisibility(View.VISIBLE);
            toolbarDateTextView.setText(FormatUtils.formatEventDate(this, dateStart, dateEnd, entireDays));
        }
    }

    @Override
    public void displayContentView() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentView() {
        contentView.setVisibility(View.GONE);
    }

    /**
     * The presenter always pairs this with hideContentView, so the no-content message replaces the
     * fragment area rather than overlaying it.
     */
    @Override
    public void displayErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.common_errorView_noContentError_title));
        errorView.setErrorText(getString(R.string.common_errorView_noContentError_detailText));
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

}
