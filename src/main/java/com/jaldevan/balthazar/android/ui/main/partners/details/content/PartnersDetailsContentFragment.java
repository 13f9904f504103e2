/*
 * Shows one sponsor's main or secondary content inside a templated web view. It can be hosted by
 * an activity or wrapped in ModalPartnersDetailsContentFragment. The flow runs in this order:
 * arguments are read in onCreate, and onResume installs the web view client and asks the presenter
 * to load the chosen content. The presenter calls back setContent, which picks a template. When
 * the page has loaded, the web view client calls onPageFinishedLoading, which hides the progress
 * bar and fades the content in. The modal variant rebuilds this fragment from the same argument
 * keys every time it starts.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.ModalDialogFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.PartnerContactFragment;
import com.jaldevan.balthazar.android.ui.main.partners.events.PartnerEventsListFragment;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen displays the details and content of a given sponsor.
 */

public class PartnersDetailsContentFragment extends BaseMvpFragment<PartnersDetailsContentMvp.IPresenter>
        implements PartnersDetailsContentMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    /**
     * The modal class below also uses these keys, so both classes write the same bundle layout.
     */
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    private static final String SPONSOR_DISPLAY_SECONDARY_CONTENT_EXTRA_KEY = "sponsor_secondary_content";
    private static final String EVENTS_EXTRA_KEY = "events_extra_key";


    private SponsorWithMedias sponsor;
    private boolean isTablet;
    private boolean isContactAvailable;
    private Unbinder unbinder;
    private boolean showSecondaryContent;
    private List<EventWithLogo> sponsorEvents;

    /**
     * ButterKnife fills these fields in onCreateView and clears them on unbind. Because of that,
     * callbacks arriving after onDestroyView must check them for null.
     */
    @BindView(R.id.partners_details_content_webview)
    BalthazarWebView contentWebView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.progress)
    View progressBar;

    /**
     * @param sponsorwithMedias     Sponsor
     * @param isAfterSchoolContent  whether the sponsor's secondary content is displayed instead of its main content
     * @param eventList             sponsor events
     */
    public static Fragment newInstance(@NonNull SponsorWithMedias sponsorwithMedias, boolean isAfterSchoolContent, ArrayList<EventWithLogo> eventList) {
        // The events list may be null; onCreate then reads null back.
        Bundle args = new Bundle();
        args.putParcelable(SPONSOR_EXTRA_KEY, sponsorwithMedias);
        args.putBoolean(SPONSOR_DISPLAY_SECONDARY_CONTENT_EXTRA_KEY, isAfterSchoolContent);
        args.putParcelableArrayList(EVENTS_EXTRA_KEY, eventList);

        PartnersDetailsContentFragment partnerDetailsFragment = new PartnersDetailsContentFragment();
        partnerDetailsFragment.setArguments(args);
        return partnerDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(SPONSOR_EXTRA_KEY)) {
            sponsor = args.getParcelable(SPONSOR_EXTRA_KEY);
        } else {
            // A missing bundle or a missing sponsor key fails fast in onCreate rather than later
            // in rendering.
            throw new IllegalArgumentException("Fragment must be created with a sponsor id.");
        }
        showSecondaryContent = args != null && args.getBoolean(SPONSOR_DISPLAY_SECONDARY_CONTENT_EXTRA_KEY, false);
        sponsorEvents = args != null ? args.getParcelableArrayList(EVENTS_EXTRA_KEY) : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding in onDestroyView clears the view references so that they do not outlive the
        // view hierarchy.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnersDetailsContentMvp.IPresenter createPresenter() {
        Context ctx = getContext();
        // The presenter receives the content, analytics and login datasources built from this
        // fragment's context.
        return new PartnersDetailsContentPresenter(DatasourceFactory.contentDatasource(ctx), DatasourceFactory.analyticsManager(ctx), DatasourceFactory.loginDatasource(ctx));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_partners_details_content, container, false);
        // The binder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = TabletUtils.isTablet(getActivity());
    }

    /**
     * Note : the sponsor's data is loaded each time the screen is resumed
     */
    @Override
    public void onResume() {
        super.onResume();

        // A new client is installed on every resume, so the page callbacks reach this fragment
        // again before loading starts.
        initWebView();

        // The flag chooses which sponsor text is passed to the presenter; if the sponsor has no
        // inner sponsor object, nothing is loaded.
        if (sponsor != null && sponsor.sponsor() != null) {

            if (!showSecondaryContent) {
                presenter.loadData(sponsor, sponsor.sponsor().content(), sponsorEvents, showSecondaryContent);
            } else {
                presenter.loadData(sponsor, sponsor.sponsor().secondaryContent(), sponsorEvents, showSecondaryContent);
            }

        }
    }

    private void initWebView() {
        contentWebView.setWebViewClient(new BalthazarWebViewClient(PartnersDetailsContentFragment.this));
    }

    @Override
    public void setContent(@NonNull String content) {
        // The progress bar stays visible until onPageFinishedLoading hides it.
        progressBar.setVisibility(View.VISIBLE);
        contentWebView.setVisibility(View.VISIBLE);

        // The app's orange is converted to a hex string with no alpha, and it is passed only to
        // the main-content templates.
        String orange = UIUtils.getHexColorWithoutTransparency(getContext(), R.color.orange_app);

        if (showSecondaryContent) {
            // Secondary content always uses the video template with no colour argument.
            contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.SPONSOR_DETAIL_VIDEO,
                    SimpleMustacheData.create(null, content));
        } else {
            // Formatted content uses its own template
            BalthazarWebViewTemplate template = BalthazarWebViewTemplate.SPONSOR_DETAIL_INFOS;
            // This reads sponsor.sponsor() without a null check; onResume only calls loadData when
            // it is non-null.
            if (sponsor.sponsor().isContentFormatted()) {
                template = BalthazarWebViewTemplate.SPONSOR_DETAIL_INFOS_FORMATTED;
            }
            contentWebView.loadMustacheTemplate(template, SimpleMustacheData.create(null, content, orange));
        }
    }

    @Override
    public void onPageFinishedLoading() {
        // This can run after onDestroyView has cleared the bound views, hence the null checks.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (contentWebView != null && getView() != null) {
            // Add some padding at the bottom
            contentWebView.evaluateJavascriptCompat("document.body.style.paddingBottom = '" + UIUtils.dpToPx(getContext(), 8) + "px';");

            // Set webView alpha to 1 for a fade in effect
            contentWebView.animate().alpha(1.0f).setListener(null);
        }
    }

    @Override
    public void openImageUrl(String imageUrl) {
        PhotoViewerActivity.start(getActivity(), imageUrl);
    }

    /**
     * This only swaps in the contact screen when the parent is a ModalDialogFragment; otherwise
     * the new fragment is discarded.
     */
    private void tabletOpenPartnerContactScreen(SponsorWithMedias sponsor) {
        Fragment fragment = PartnerContactFragment.newInstance(sponsor);

        if (getParentFragment() instanceof ModalDialogFragment) {
            ((ModalDialogFragment) getParentFragment()).changeFragment(fragment, "contact", getString(R.string.sponsorInfo_moreInfoButton_title));
        }
    }

    /**
     * The events list is passed on together with the sponsor id, under the "events" tag. If the
     * parent is not a modal, nothing happens.
     */
    private void tabletOpenPartnerEventsScreen(SponsorWithMedias sponsor, ArrayList<EventWithLogo> events) {
        Fragment fragment = PartnerEventsListFragment.newInstance(sponsor.sponsor().id(), events);

        if (getParentFragment() instanceof ModalDialogFragment) {
            ((ModalDialogFragment) getParentFragment()).changeFragment(fragment, "events", getString(R.string.sponsorEventsScreen_title));
        }
    }

    /**
     * Modal displaying a PartnersDetailsContentFragment
     */
    public static class ModalPartnersDetailsContentFragment extends ModalDialogFragment {

        private static final String TITLE = "TITLE";

        /**
         * isContactAvailable is accepted here but not written to the bundle.
         */
        public static ModalPartnersDetailsContentFragment newInstance(String title, SponsorWithMedias sponsor, boolean showSecondaryContent, ArrayList<EventWithLogo> eventList, boolean isContactAvailable) {
            Bundle args = new Bundle();
            args.putParcelable(SPONSOR_EXTRA_KEY, sponsor);
            args.putBoolean(SPONSOR_DISPLAY_SECONDARY_CONTENT_EXTRA_KEY, showSecondaryContent);
            args.putParcelableArrayList(EVENTS_EXTRA_KEY, eventList);
            args.putString(TITLE, title);

            ModalPartnersDetailsContentFragment modalFragment = new ModalPartnersDetailsContentFragment();
            modalFragment.setArguments(args);
            return modalFragment;
        }

        /**
         * Runs on every start, so each return to the started state builds a new content fragment
         * and swaps it in under the "content" tag.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (getArguments() != null) {
                SponsorWithMedias sponsor = getArguments().getParcelable(SPONSOR_EXTRA_KEY);
                boolean isSecondaryContent = getArguments().getBoolean(SPONSOR_DISPLAY_SECONDARY_CONTENT_EXTRA_KEY, false);
                ArrayList<EventWithLogo> eventList = getArguments().getParcelableArrayList(EVENTS_EXTRA_KEY);

                Fragment fragment = PartnersDetailsContentFragment.newInstance(sponsor, isSecondaryContent, eventList);
                // The title stored under TITLE becomes the title of the modal's swapped-in page.
                changeFragment(fragment, "content", getArguments().getString(TITLE));
            }
        }
    }
}
