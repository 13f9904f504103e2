/*
 * Shows an event's body, address and action buttons below the activity's toolbar. The event id
 * arrives only through the arguments bundle set by newInstance. onViewCreated sets up the web view
 * and asks the presenter to load the event, and the presenter then drives this view through the
 * EventsDetailsMvp.IView methods. The HTML is rendered into a mustache template while the web view
 * stays hidden; once the page finishes loading, padding sized from the address bar is injected and
 * the web view is shown. Clicks are forwarded to the presenter, and the fragment is subscribed to
 * the default EventBus between onStart and onStop.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.views.CustomSnackbar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactFragment;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class EventsDetailsFragment extends BasePartnerContactFragment<EventsDetailsMvp.IPresenter> implements EventsDetailsMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so it is null outside
     * that span.
     */
    private Unbinder unbinder;
    private static final String EVENT_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.events.details.EventsDetailsFragment.eventId";
    private String eventId;

    @BindView(R.id.content_container)
    ViewGroup contentContainer;

    @BindView(R.id.events_details_content_webview)
    BalthazarWebView contentWebView;
    @BindView(R.id.events_details_address_container)
    View addressContainer;
    @BindView(R.id.events_details_address_textview)
    TextView addressTextView;
    @BindView(R.id.events_details_more_infos_button)
    TextView moreInfosButton;
    @BindView(R.id.events_details_more_infos_button_container)
    View subscribeButtonContainer;
    @BindView(R.id.btn_add_to_calendar)
    TextView btnAddToCalendar;


    /**
     * The only supported way to build this fragment, because onCreate throws when the id argument
     * is missing.
     */
    public static EventsDetailsFragment newInstance(@NonNull String eventId) {
        Bundle args = new Bundle();
        args.putString(EVENT_ID_BUNDLE_KEY, eventId);

        EventsDetailsFragment fragment = new EventsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments survive recreation, so the id is read back from them each time instead of
        // being kept in saved state.
        if (arguments != null && arguments.containsKey(EVENT_ID_BUNDLE_KEY)) {
            eventId = arguments.getString(EVENT_ID_BUNDLE_KEY);
        }
        else {
            throw new IllegalArgumentException("Fragment must be created with an event id.");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The client reports page completion to onPageFinishedLoading through the
        // WebViewClientListener this fragment implements.
        contentWebView.setWebViewClient(new BalthazarWebViewClient(this));
        contentWebView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int x, int y, int oldx, int oldy) {
                // Moves the address bar up by exactly the web view's vertical scroll, so it
                // scrolls away with the page. For example, a scroll of 120 px gives a translationY
                // of -120.
                addressContainer.setTranslationY(-contentWebView.getScrollY());
            }
        });
        contentWebView.setBackgroundColor(Color.TRANSPARENT);

        // Runs after binding, since the presenter's callbacks touch the bound views.
        presenter.loadEvent(eventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound fields and click listeners of the destroyed view hierarchy. unbind
        // throws if it is called a second time on the same binding.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected EventsDetailsMvp.IPresenter createPresenter() {
        Context appContext = getContext();
        return new EventsDetailsPresenter(
                DatasourceFactory.contentDatasource(appContext),
                DatasourceFactory.analyticsManager(appContext),
                DatasourceFactory.loginDatasource(appContext)
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked because registering a subscriber that is already registered makes EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so sponsor-form progress is refreshed after the user returns from
        // another activity.
        presenter.refreshSponsorFormProgression();
    }

    @Override
    public void displayEventContent(String htmlText) {

        // The template gets no title, the event HTML, and the app's orange as a hex string without
        // its transparency part.
        SimpleMustacheData mustacheData = SimpleMustacheData.create(null, htmlText, UIUtils.getHexColorWithoutTransparency(getContext(), R.color.orange_app));
        // Hidden before loading so the page stays out of sight until onPageFinishedLoading applies
        // its padding and shows it again.
        contentWebView.setVisibility(View.GONE);
        contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.EVENT_DETAILS, mustacheData);
    }

    @Override
    public void setAddressText(String addressText) {
        addressContainer.setVisibility(View.VISIBLE);
        addressTextView.setText(addressText);
    }

    @Override
    public void hideAddress() {
        addressContainer.setVisibility(View.GONE);
    }

    @Override
    public void launchViewLocationIntent(String location) {
        Intent intent = IntentUtils.createGeolocationIntent(location);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Timber.e("Could not open maps for " + location);
        }
    }

    @Override
    public void launchAddToCalendarIntent(String eventTitle, Date dateBeginning, Date dateEnd, String location, boolean entireDays) {
        try {
            startActivity(IntentUtils.createInsertCalendarIntent(eventTitle, dateBeginning, dateEnd, location, entireDays));
        } catch (Exception e) {
            Timber.e("Could not open calendar for " + eventTitle);
        }
    }

    @Override
    public void setRegisterButtonAsDetails() {
        moreInfosButton.setText(R.string.eventDetail_detailsButton_title);
    }

    @Override
    public void hideRegisterButton() {
        moreInfosButton.setVisibility(View.GONE);
    }

    @Override
    public void openProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void showSharingCard() {
        // Looks for an existing card first, so repeated calls reuse it instead of adding a second
        // one. A new card is inserted at index 0, at the top of the container, and its first child
        // is cast to the text view.
        cardSharing = contentContainer.findViewById(R.id.card_share);

        if (cardSharing == null) {
            cardSharing = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_share_card, contentContainer, false);
            TextView tvSharingText = (TextView) cardSharing.getChildAt(0);
            tvSharingText.setText(UIUtils.getLabelWithSmiley(getContext(), R.string.eventDetailsScreen_sharingCard_text, R.string.eventDetailsScreen_sharingCard_text_no_smiley));
            contentContainer.addView(cardSharing, 0);
        }

        // The listener is set on every call, including when the card is reused.
        cardSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onShareButtonClicked();
            }
        });
    }

    @Override
    public void showAddToCalendarButton() {
        btnAddToCalendar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomBar() {
        subscribeButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinishedLoading() {
        // Guards against the page finishing after the fragment's view is gone.
        if (getView() != null) {
            // Converts the address bar height from pixels to density-independent units, which the
            // page CSS receives as px. For example, 180 px at density 3.0 gives a bottom padding
            // of 60px and a top padding of 60 / 1.5 = 40px.
            int webViewPaddingBottom = (int)Math.floor(addressContainer.getHeight() / getContext().getResources().getDisplayMetrics().density);

            contentWebView.evaluateJavascriptCompat("document.body.style.paddingTop = '" + ((double)webViewPaddingBottom / 1.5) + "px';");
            contentWebView.evaluateJavascriptCompat("document.body.style.paddingBottom = '" + webViewPaddingBottom + "px';");

            // Undoes the hiding done in displayEventContent, now that the padding is in place.
            contentWebView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.events_details_address_container)
    public void onAddressClicked() {
        presenter.onAddressClicked();
    }

    @OnClick(R.id.btn_add_to_calendar)
    public void onAddToCalendarButtonClicked() {
        presenter.onAddToCalendarButtonClicked();
    }

    @OnClick(R.id.events_details_more_infos_button)
    public void onMoreInfosButtonClicked() {
        presenter.onMoreInfosButtonClicked();
    }

    @Override
    public void openImageUrl(String imageUrl) {
        PhotoViewerActivity.start(getActivity(), imageUrl);
    }

    @Override
    public void showToastMessageConfirmation() {
        // Skipped when detached. The plain Snackbar is built only to be passed to
        // CustomSnackbar.makeCustom, whose result replaces it. The 4000 is the duration in
        // milliseconds.
        if (getActivity() != null) {
            snackbar = Snackbar.make(getView(), "", 4000);
            snackbar = CustomSnackbar.makeCustom(
                    getActivity(),
                    snackbar,
                    ContextCompat.getColor(getActivity(), R.color.orange_app),
                    Color.WHITE,
                    0,
                    getString(R.string.sponsorinfo_postSponsorForm_popupSent_title),
                    null);

            snackbar.show();
        }
    }

    /**
     * Hold the last snackbar shown and the last sharing card found or inflated. Both are
     * reassigned on each call that uses them.
     */
    private Snackbar snackbar;
    private ViewGroup cardSharing;

}
