/*
 * Shows one partner's detail page: its logo, excerpt, tags, two content sections with images, and
 * buttons for website, brochure, events, call, Messenger and WhatsApp. onViewCreated hands the id,
 * source type and optional preloaded sponsor from the arguments to the presenter. The presenter's
 * data then reaches the PartnersDetailsMvp.IView methods such as setContent, the show and hide
 * button methods and setContactChatUrls, and clicks go back to the presenter. Images come from a
 * local media file when one exists, or else are downloaded through SponsorUtils, and Picasso draws
 * them after layout so widths are known. An appointment request returns through onActivityResult
 * and can end in confirmation snackbars.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.CustomSnackbar;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments.PartnerContactAppointmentsActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.content.PartnersDetailsContentActivity;
import com.jaldevan.balthazar.android.ui.main.partners.events.PartnersEventListActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Fragment view of the partner details MVP pair; it also listens for clicks in the be-called popup
 * menu opened by showBeCalledOptions.
 */
public class PartnersDetailsFragment extends BasePartnerContactFragment<PartnersDetailsMvp.IPresenter> implements PartnersDetailsMvp.IView, PopupMenu.OnMenuItemClickListener {

    private static final String SPONSOR_ID_BUNDLE_KEY = "sponsor_id_bundle_key";
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    /**
     * The source type is stored as its enum ordinal, so onCreate depends on the order of the
     * SponsorFormSourceType constants.
     */
    private static final String SOURCE_TYPE_BUNDLE_KEY = "source_type_bundle_key";

    private static final int ROUNDED_CORNERS_RADIUS = 20;
    /**
     * Parsed by Color.parseColor as #AARRGGBB and applied as a colour filter over the placeholder
     * image in setSectionNoImage.
     */
    private static final String COLOR_OVERLAY_IMAGE = "#991b1b1b";

    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.txt_excerpt)
    TextView txtExcerpt;
    @BindView(R.id.txt_formations)
    TextView txtFormations;
    @BindView(R.id.txt_video)
    TextView txtVideo;
    @BindView(R.id.img_formations)
    ImageView imgContent;
    @BindView(R.id.img_video)
    ImageView imgVideo;

    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;
    @BindView(R.id.btn_open_website)
    TextView btnOpenWebsite;
    @BindView(R.id.btn_brochure)
    TextView btnBrochure;
    @BindView(R.id.btn_events)
    TextView btnEvents;

    @BindView(R.id.btn_messenger)
    View btnMessenger;

    @BindView(R.id.btn_call)
    View btnCall;

    @BindView(R.id.btn_whatsapp)
    View btnWhatsApp;

    @BindDimen(R.dimen.sponsor_top_image_height)
    int imgTopHeight;

    @BindDimen(R.dimen.sponsor_top_image_width)
    int imgTopWidth;

    @BindDimen(R.dimen.sponsor_section_image_height)
    int imgSectionHeight;

    @BindDimen(R.dimen.sponsor_section_image_width)
    int imgSectionWidth;

    /**
     * Not bound by ButterKnife; read from resources in onViewCreated and used to resize the logo,
     * so they are zero until then.
     */
    int logoWidth, logoHeight;

    @BindView(R.id.txt_tags)
    TextView txtTags;

    @BindView(R.id.group_contact)
    ViewGroup groupContact;

    /**
     * Created in onCreateView and released in onDestroyView, which also nulls the bound view
     * fields.
     */
    private Unbinder unbinder;
    /**
     * Both are built in setContactChatUrls; a null intent means the matching chat button is hidden
     * and its open method does nothing.
     */
    private Intent messengerIntent;
    private Intent whatsappIntent;

    private String sponsorId;
    /**
     * Optional sponsor preloaded from the arguments, passed as is to presenter.loadSponsor
     * together with the id.
     */
    private SponsorWithMedias sponsor;
    private SponsorFormSourceType sourceType;
    private Snackbar snackbar;
    private ColorFilterTransformation transformationOverlay;
    private RoundedCornersTransformation roundedCornersTransformations;
    /**
     * Matched in onActivityResult to recognise the result of the appointments screen.
     */
    public static final int REQUEST_CODE_APPOINTMENTS = 160;
    private boolean isTablet;

    /**
     * With empty arguments onCreate leaves sponsorId and sourceType null, so onViewCreated takes
     * the loadSingleSponsor path and shows the partners tab title without a back button.
     */
    public static PartnersDetailsFragment newInstanceAsMainTab() {
        Bundle arguments = new Bundle();
        PartnersDetailsFragment fragment = new PartnersDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A null sourceType is not stored, so onCreate falls back to SPONSOR.
     */
    public static PartnersDetailsFragment newInstance(String sponsorId, SponsorFormSourceType sourceType) {
        Bundle arguments = new Bundle();

        arguments.putString(SPONSOR_ID_BUNDLE_KEY, sponsorId);

        if (sourceType != null) {
            arguments.putInt(SOURCE_TYPE_BUNDLE_KEY, sourceType.ordinal());
        }

        PartnersDetailsFragment fragment = new PartnersDetailsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores the already loaded sponsor as a Parcelable
     * so the presenter receives it with the id.
     */
    public static PartnersDetailsFragment newInstance(String sponsorId,
                                                      SponsorWithMedias sponsor,
                                                      SponsorFormSourceType sourceType) {
        Bundle arguments = new Bundle();

        arguments.putString(SPONSOR_ID_BUNDLE_KEY, sponsorId);

        if (sourceType != null) {
            arguments.putInt(SOURCE_TYPE_BUNDLE_KEY, sourceType.ordinal());
        }

        arguments.putParcelable(SPONSOR_EXTRA_KEY, sponsor);

        PartnersDetailsFragment fragment = new PartnersDetailsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Fields are only filled when the id key exists; arguments from newInstanceAsMainTab skip
        // this block entirely.
        if (arguments != null
                && arguments.containsKey(SPONSOR_ID_BUNDLE_KEY)) {
            this.sponsorId = arguments.getString(SPONSOR_ID_BUNDLE_KEY);
            this.sponsor = arguments.getParcelable(SPONSOR_EXTRA_KEY);

            // -1 marks a missing key. Any stored value is an ordinal written by a factory, which
            // is then turned back into the constant through values().
            int sourceOrdinal = arguments.getInt(SOURCE_TYPE_BUNDLE_KEY, -1);
            if (sourceOrdinal >= 0) {
                this.sourceType = SponsorFormSourceType.values()[sourceOrdinal];
            } else {
                this.sourceType = SponsorFormSourceType.SPONSOR;
            }

        }

    }

    /**
     * Passes the title on only when the host activity implements IToolbarActivity; in any other
     * host this does nothing.
     */
    @Override
    public void setupToolbar(String title, boolean showBackButton) {
        if (getActivity() instanceof IToolbarActivity) {
            ((IToolbarActivity) getActivity()).setupToolbar(title, showBackButton);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onStop undoes it.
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
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's subscription is released before ButterKnife unbinds the views. After
        // unbind the bound fields are null, which is why later callbacks null-check them.
        presenter.releaseSubscription();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnersDetailsMvp.IPresenter createPresenter() {
        // Each collaborator is obtained from the fragment's current context, so this must run
        // while the fragment is attached.
        Context context = getContext();
        return new PartnersDetailsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                CounterManager.getInstance(context), new LocalNotificationsService(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sponsor_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Both transformations are rebuilt for each new view and shared by every section image
        // load.
        transformationOverlay = new ColorFilterTransformation(Color.parseColor(COLOR_OVERLAY_IMAGE));
        // Rounds only the top corners, using the dimension resource as radius and no margin.
        roundedCornersTransformations = new RoundedCornersTransformation(getResources().getDimensionPixelSize(R.dimen.sponsor_image_radius), 0, RoundedCornersTransformation.CornerType.TOP);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = TabletUtils.isTablet(getActivity());
        logoWidth = getResources().getDimensionPixelSize(R.dimen.partner_detail_logo_width);
        logoHeight = getResources().getDimensionPixelSize(R.dimen.partner_detail_logo_height);

        // A known id loads that sponsor; without one the presenter picks a single sponsor on its
        // own and the toolbar shows the partners tab title.
        if (!TextUtils.isEmpty(sponsorId)) {
            presenter.loadSponsor(sponsorId, sourceType, sponsor);
        } else {
            presenter.loadSingleSponsor();
            setupToolbar(getString(R.string.tab_partners_title), false, null);

        }
        // View.setForeground exists only from API 23, so older devices keep the section images
        // without the pressed-state foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imgVideo.setForeground(ContextCompat.getDrawable(getContext(), R.drawable.button_foreground_radius_8dp));
            imgContent.setForeground(ContextCompat.getDrawable(getContext(), R.drawable.button_foreground_radius_8dp));
        }

    }

    @Override
    public void setContent(@Nullable SponsorWithMedias sponsor) {
        // Nothing is drawn for a missing sponsor; the views keep whatever the layout shows.
        if (sponsor == null || sponsor.sponsor() == null) {
            return;
        }

        // Media indexes are positional here: index 0 is the logo, index 2 the content section
        // image and index 3 the secondary section image.
        if (!sponsor.medias().isEmpty()) {
            imgLogo.setVisibility(View.VISIBLE);
            MediaWithFile mediaWithFile = sponsor.medias().get(0);
            // A downloaded local file wins. Otherwise a compressed URL triggers a forced download.
            // With neither, the logo stays visible but receives no image.
            if (mediaWithFile != null && mediaWithFile.mediaFile() != null && mediaWithFile.mediaFile().exists()) {
                Picasso.get().load(mediaWithFile.mediaFile()).resize(logoWidth, logoHeight).centerInside().into(imgLogo);
            } else if (mediaWithFile != null && mediaWithFile.media() != null && !TextUtils.isEmpty(mediaWithFile.media().urlCompressed())) {
                SponsorUtils.forceMediaDownloading(getContext(), mediaWithFile.media(), new NetworkCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        // The download can finish after onDestroyView has unbound the views, so a
                        // null logo means the result is dropped.
                        if (imgLogo != null) {
                            try {
                                Picasso.get().load(result).resize(logoWidth, logoHeight).centerInside().into(imgLogo);
                            } catch (Exception e) {
                                Timber.e("Could not set image");
                            }
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        if (imgLogo != null) {
                            // A failed download hides the logo instead of leaving an empty frame.
                            imgLogo.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        txtExcerpt.setText(sponsor.sponsor().excerpt());

        if (sponsor.sponsor().tags() != null && !sponsor.sponsor().tags().isEmpty()) {
            txtTags.setVisibility(View.VISIBLE);
            // Whitespace inside each tag is removed and a space follows every tag, so tags "Data
            // Science" and "IT" become "DataScience IT ".
            for (String tag : sponsor.sponsor().tags()) {
                txtTags.append(tag.replaceAll("\\s+", "") + " ");
            }
        } else {
            txtTags.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sponsor.sponsor().contentTitle())) {
            txtFormations.setText(sponsor.sponsor().contentTitle());
        }

        // The image is only loaded after layout through post, so the section width is known for
        // resizing. A sponsor with text content but fewer than three medias gets the darkened
        // placeholder instead.
        if (sponsor.medias().size() >= 3) {
            imgContent.post(() -> setSectionImage(imgContent, sponsor.medias().get(2)));
        } else if (!TextUtils.isEmpty(sponsor.sponsor().content())) {
            imgContent.post(() -> setSectionNoImage(imgContent));
        }

        if (!TextUtils.isEmpty(sponsor.sponsor().secondaryContentTitle())) {
            txtVideo.setText(sponsor.sponsor().secondaryContentTitle());
        }

        // With secondary content, four or more medias use index 3. Otherwise the placeholder is
        // shown, and setSectionNoImage posts to the view itself.
        if (!TextUtils.isEmpty(sponsor.sponsor().secondaryContent())) {
            if (sponsor.medias().size() >= 4) {
                imgVideo.post(() -> setSectionImage(imgVideo, sponsor.medias().get(3)));
            } else {
                setSectionNoImage(imgVideo);
            }
        } else {
            // Without secondary content the whole second section is hidden and the content image's
            // side margins are set to zero so it can use the freed width.
            imgVideo.setVisibility(View.GONE);
            txtVideo.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) imgContent.getLayoutParams();
            contentParams.leftMargin = 0;
            contentParams.rightMargin = 0;
            imgContent.setLayoutParams(contentParams);
        }
    }

    /**
     * Uses the same preference order as the logo: existing local file, then forced download by
     * compressed URL, then the placeholder. A failed download also falls back to the placeholder.
     */
    private void setSectionImage(final ImageView imgView, final MediaWithFile mediaWithFile) {
        if (imgView == null || mediaWithFile == null) {
            return;
        }

        if (mediaWithFile.mediaFile() != null && mediaWithFile.mediaFile().exists()) {
            setSectionImageWithMediaFile(mediaWithFile.mediaFile(), imgView);
        } else if (mediaWithFile.media() != null && !TextUtils.isEmpty(mediaWithFile.media().urlCompressed())) {
            SponsorUtils.forceMediaDownloading(getContext(), mediaWithFile.media(), new NetworkCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    setSectionImageWithMediaFile(result, imgView);
                }

                @Override
                public void onError(Error error) {
                    setSectionNoImage(imgView);
                }
            });
        } else {
            setSectionNoImage(imgView);
        }

    }

    /**
     * The load runs after layout so getWidth returns the measured width. A height of 0 in resize
     * lets Picasso keep the aspect ratio.
     */
    private void setSectionImageWithMediaFile(File mediaFile, ImageView imgView) {
        if (imgView == null) return;
        imgView.post(() -> {
            RequestCreator requestCreator = Picasso.get().load(mediaFile);
            // Only the content image is scaled to the view width; the secondary section image is
            // loaded at its natural size before rounding.
            if (imgView.getId() != R.id.img_video) {
                requestCreator.resize(imgView.getWidth(), 0);
            }
            requestCreator.transform(roundedCornersTransformations).into(imgView);
        });
    }

    /**
     * The placeholder gets rounded top corners first and the dark overlay second, so the overlay
     * is clipped to the same shape.
     */
    private void setSectionNoImage(ImageView imgView) {
        if (imgView != null) {
            imgView.post(() -> Picasso.get()
                    .load(R.drawable.placeholder)
                    .resize(imgView.getWidth(), 0)
                    .transform(roundedCornersTransformations)
                    .transform(transformationOverlay)
                    .into(imgView));
        }
    }

    /**
     * Image and button clicks only report to the presenter; it decides which screen opens and
     * calls back into this view.
     */
    @OnClick(R.id.img_formations)
    public void onContentImageClicked() {
        presenter.onContentImageClicked();
    }

    @OnClick(R.id.img_video)
    public void onVideoContentImageClicked() {
        presenter.onVideoContentImageClicked();
    }

    @OnClick(R.id.btn_events)
    public void onButtonEventsClicked() {
        presenter.onButtonEventsClicked();
    }

    @Override
    public void openPartnerContentScreen(SponsorWithMedias sponsor, boolean openSecondaryContent, final List<EventWithLogo> eventsWithLogos) {
        if (sponsor == null || sponsor.sponsor() == null) {
            return;
        }

        if (openSecondaryContent) {
            String title = !TextUtils.isEmpty(sponsor.sponsor().secondaryContentTitle()) ? sponsor.sponsor().secondaryContentTitle() : getString(R.string.sponsorInfo_secondaryContent_title_text);
            PartnersDetailsContentActivity.start(getContext(), sponsor, title, (ArrayList<EventWithLogo>) eventsWithLogos, true);

        } else {
            String title = !TextUtils.isEmpty(sponsor.sponsor().contentTitle()) ? sponsor.sponsor().contentTitle() : getString(R.string.sponsorInfo_content_title_text);
            PartnersDetailsContentActivity.start(getContext(), sponsor, title, (ArrayList<EventWithLogo>) eventsWithLogos, false);
        }
    }

    @Override
    public void openPartnerEventsScreen(SponsorWithMedias sponsor, final List<EventWithLogo> eventsWithLogos) {
        // The start is skipped when the fragment is no longer attached to a context.
        if (getContext() != null) {
            PartnersEventListActivity.start(getContext(), sponsor, (ArrayList<EventWithLogo>) eventsWithLogos);
        }
    }

    /**
     * Changing the events button's visibility re-runs the width rule for all three buttons in the
     * flow layout.
     */
    @Override
    public void hideButtonEvents() {
        btnEvents.setVisibility(View.GONE);
        adjustButtons();
    }

    @Override
    public void showButtonEvents() {
        btnEvents.setVisibility(View.VISIBLE);
        adjustButtons();
    }

    @Override
    public void hideButtonBrochure() {
        btnBrochure.setVisibility(View.GONE);
    }

    @Override
    public void showButtonBrochure() {
        btnBrochure.setVisibility(View.VISIBLE);
        btnBrochure.setText(R.string.sponsorInfo_infoView_button_brochure_text);
        // Each call sets a new listener that only reports the brochure click to the presenter.
        btnBrochure.setOnClickListener(view -> presenter.onButtonContactBrochureClicked());
    }

    /**
     * getIntentForUrl returns null when no intent can be built from the URL, and the button is
     * then hidden. The label is chosen in this order: explicit buttonTitle, then the Oxford
     * string, then the default string.
     */
    @Override
    public void showButtonWebsite(final String websiteStr, boolean isOxfordSponsor, String buttonTitle) {
        final Intent intentWeb = getIntentForUrl(websiteStr);
        if (intentWeb != null) {
            btnOpenWebsite.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(buttonTitle)) {
                btnOpenWebsite.setText(buttonTitle);
            } else if (isOxfordSponsor) {
                btnOpenWebsite.setText(R.string.oxford_sponsorInfos_contactView_openUrl_button_title);
            } else {
                btnOpenWebsite.setText(R.string.sponsorInfos_contactView_openUrl_button_title);
            }
            btnOpenWebsite.setOnClickListener(v -> {
                // The presenter is told about the click before the browser intent starts.
                presenter.onWebsiteButtonClicked();
                getContext().startActivity(intentWeb);
            });
        } else {
            btnOpenWebsite.setVisibility(View.GONE);
        }

    }

    private void adjustButtons() {
        adjustButtonWidth(btnOpenWebsite);
        adjustButtonWidth(btnBrochure);
        adjustButtonWidth(btnEvents);
    }

    /**
     * Runs after layout of the flow layout and gives the button 45% of its width, so a 1000 px
     * layout gives each button 450 px and leaves room for two per row. The null check covers views
     * that were unbound before the posted task ran.
     */
    private void adjustButtonWidth(final TextView button) {
        flowLayout.post(() -> {
            if (button != null && flowLayout != null) {
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) button.getLayoutParams();
                lp.width = (int) (flowLayout.getWidth() * 0.45f);
                button.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void openProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void showToastMessage(final boolean domainMatchesUserWishedDomains) {
        // Snackbar.make needs a view, so nothing is shown once the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // A custom orange snackbar shown for 4000 ms confirms that the request was sent.
        snackbar = Snackbar.make(getView(), "", 4000);
        snackbar = CustomSnackbar.makeCustom(getActivity(), snackbar,
                ContextCompat.getColor(getActivity(), R.color.orange_app),
                -1,
                0,
                getString(R.string.sponsorinfo_postSponsorForm_popupSent_title),
                null);
        snackbar.show();
        // Outside the Bilan Compétences flavour, dismissing the confirmation may chain a second
        // snackbar. It appears only when the partner's domain is not among the user's wished
        // domains and the fragment is still added, which getString needs.
        if (!FlavorUtils.isAppBilanCompetences()) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if (!domainMatchesUserWishedDomains && isAdded()) {
                        showSnackarOpenProfiling(getString(R.string.sponsorContactScreen_toast_change_wishedDomains_text));
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {

                }
            });
        }
    }

    private void showSnackarOpenProfiling(String message) {
        if (getActivity() == null) {
            return;
        }
        // The longer 11000 ms snackbar shows a pencil icon. Its action dismisses it and asks the
        // presenter to open profile editing.
        snackbar = Snackbar.make(getView(), "", 11000);
        snackbar = CustomSnackbar.makeCustom(getActivity(), snackbar,
                ContextCompat.getColor(getActivity(), R.color.orange_app),
                -1,
                R.drawable.ic_edit_pencil_white,
                message,
                v -> {
                    snackbar.dismiss();
                    presenter.onButtonEditProfilingClicked();
                });
        snackbar.show();
    }

    /**
     * Each URL becomes an intent or null, and the matching button is shown or hidden accordingly.
     * The group visibility is checked again afterwards.
     */
    @Override
    public void setContactChatUrls(@Nullable String messengerUrl, @Nullable String whatsAppUrl) {
        messengerIntent = getIntentForUrl(messengerUrl);
        whatsappIntent = getIntentForUrl(whatsAppUrl);

        if (messengerIntent != null) {
            btnMessenger.setVisibility(View.VISIBLE);
        } else {
            btnMessenger.setVisibility(View.GONE);
        }

        if (whatsappIntent != null) {
            btnWhatsApp.setVisibility(View.VISIBLE);
        } else {
            btnWhatsApp.setVisibility(View.GONE);
        }

        checkGroupContactVisibility();
    }

    @Override
    public void openMessengerApp() {
        if (messengerIntent != null) {
            // startActivity throws when no installed app can handle the intent; the failure is
            // only logged and the user sees nothing.
            try {
                startActivity(messengerIntent);
            } catch (Exception e) {
                Timber.e("Could not open Messenger app");
            }
        }
    }

    @Override
    public void openWhatsAppApp() {
        if (whatsappIntent != null) {
            try {
                startActivity(whatsappIntent);
            } catch (Exception e) {
                Timber.e("Could not open WhatsApp");
            }
        }
    }

    @Override
    public void hideButtonCall() {
        btnCall.setVisibility(View.GONE);
        checkGroupContactVisibility();
    }

    /**
     * The contact group stays visible while at least one of call, Messenger or WhatsApp is
     * visible, and disappears when all three are hidden.
     */
    private void checkGroupContactVisibility() {
        if (btnCall.getVisibility() == View.VISIBLE || btnMessenger.getVisibility() == View.VISIBLE || btnWhatsApp.getVisibility() == View.VISIBLE) {
            groupContact.setVisibility(View.VISIBLE);
        } else {
            groupContact.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_call)
    public void onButtonBeCalledClicked() {
        presenter.onButtonCallClicked();
    }

    /**
     * The chat buttons pass their own source type to the presenter, which can then call
     * openMessengerApp or openWhatsAppApp.
     */
    @OnClick(R.id.btn_messenger)
    public void onButtonMessengerClicked() {
        if (presenter != null) {
            presenter.onChatButtonClicked(SponsorFormSourceType.MESSENGER);
        }
    }

    @OnClick(R.id.btn_whatsapp)
    public void onButtonWhatsAppClicked() {
        if (presenter != null) {
            presenter.onChatButtonClicked(SponsorFormSourceType.WHATSAPP);
        }
    }

    @Override
    public void showBeCalledOptions() {
        // The popup is anchored to the call button, and its item clicks come back to
        // onMenuItemClick on this fragment.
        PopupMenu popup = new PopupMenu(getContext(), btnCall);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.menu_sponsor_contact, popup.getMenu());
        popup.show();
    }

    @Override
    public void openAppointmentsPage(SponsorWithMedias sponsorWithMedias) {
        // Started for a result, so that a completed appointment request reaches onActivityResult
        // under REQUEST_CODE_APPOINTMENTS.
        Intent intent = PartnerContactAppointmentsActivity.getStartingIntent(getContext(), sponsorWithMedias);
        startActivityForResult(intent, REQUEST_CODE_APPOINTMENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_APPOINTMENTS == requestCode) {
            // Only a RESULT_OK with data counts as sent. A missing "sponsorInUserWishedDomain"
            // extra counts as false, which later triggers the profiling prompt.
            if (Activity.RESULT_OK == resultCode && data != null) {
                if (presenter != null) {
                    boolean domainMatchesUserWishedDomains = data.getBooleanExtra("sponsorInUserWishedDomain", false);
                    presenter.onLeadAppointmentSent(domainMatchesUserWishedDomains);
                }
            }
        }
    }

    @Override
    public void showLeadAlreadySentMessage(SponsorFormSourceType sourceType) {
        // Always shows the same text whatever the source type, as a dialog tagged "lead-dialog" in
        // the child fragment manager.
        SimpleDialogFragment.newInstance(getString(R.string.sponsorInfo_lead_already_sent_text)).show(getChildFragmentManager(), "lead-dialog");
    }

    /**
     * Returning true marks the item as handled; unknown items return false so the default handling
     * still applies.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_becalled:
                presenter.onBeCalledOptionsClicked();
                return true;
            case R.id.action_request_appointment:
                presenter.onRequestAppointmentOptionClicked();
                return true;
            default:
                return false;
        }
    }

}
