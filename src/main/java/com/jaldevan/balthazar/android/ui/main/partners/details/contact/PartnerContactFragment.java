/*
 * Shows a sponsor's contact options: a call card, a brochure card, a chat card with Messenger and
 * WhatsApp, and appointment cards. Its presenter reloads the sponsor on every resume and calls
 * back into the view to hide cards, wire buttons, supply chat URLs and list chosen appointment
 * dates. Taps go back to the presenter, which decides whether to open an app, a form or the
 * profiling screen. The appointment form opens in two ways. On phones it is an activity with a
 * shared-element transition, and an OK result reloads the appointments. On tablets it replaces
 * this fragment inside the enclosing ModalDialogFragment. The school-contact consent flow comes
 * from the base class and hears EventBus events only between onResume and onStop.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.comparators.AppointmentDateComparator;
import com.jaldevan.balthazar.android.ui.core.dialogs.ModalDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.views.CustomSnackbar;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments.PartnerContactAppointmentFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments.PartnerContactAppointmentsActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.WordUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class PartnerContactFragment extends BasePartnerContactFragment<PartnerContactMvp.IPresenter> implements PartnerContactMvp.IView, SimpleDialogFragmentListener {

    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    /**
     * Request code that marks the contact-confirmation SimpleDialogFragment; callbacks with any
     * other code are only dismissed.
     */
    private static final int REQUEST_CODE_CONFIRM_CONTACT = 42;

    /**
     * Day-of-month pattern: 5 March formats as "05/03". The weekday pattern gives the full weekday
     * name in the device locale.
     */
    private static final String DAY_OF_WEEK_FORMAT = "EEEE";
    private static final String DAY_OF_MONTH_FORMAT = "dd/MM";
    public static final int APPOINTMENTS_REQUEST_CODE = 160;

    private Unbinder unbinder;
    /**
     * Set by setContactChatUrls; null when the URL is empty or no installed app handles it, and
     * the open methods then do nothing.
     */
    private Intent messengerIntent;
    private Intent whatsappIntent;
    /**
     * Kept in a field so the snackbar's own click listener can dismiss it.
     */
    private Snackbar snackbar;

    private SponsorWithMedias sponsor;
    private SimpleDateFormat sdfDayOfWeek;
    private SimpleDateFormat sdfDayOfMonth;

    // true = tablet, false = not tablet (smartphone)
    private boolean isTablet;

    @BindView(R.id.card_call)
    View cardCall;
    @BindView(R.id.card_brochure)
    View cardBrochure;
    @BindView(R.id.card_social)
    View cardChat;

    @BindView(R.id.btn_messenger)
    View btnMessenger;
    @BindView(R.id.btn_whatsapp)
    View btnWhatsApp;
    @BindView(R.id.btn_brochure)
    TextView btnBrochure;
    @BindView(R.id.btn_call)
    TextView btnCall;
    @BindView(R.id.card_rdv)
    ViewGroup cardEditAppointments;
    @BindView(R.id.card_rdv_not_yet)
    ViewGroup cardRequestAppointments;
    @BindView(R.id.group_selection)
    ViewGroup groupAppointmentsSelectedDates;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;

    @BindView(R.id.icon_alarm)
    View iconAlarm;

    /**
     * Always puts the sponsor under SPONSOR_EXTRA_KEY, which is the key onCreate requires.
     */
    public static Fragment newInstance(SponsorWithMedias sponsor) {
        Bundle args = new Bundle();
        args.putParcelable(SPONSOR_EXTRA_KEY, sponsor);
        PartnerContactFragment fragment = new PartnerContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // A fragment built without newInstance has no sponsor and fails here at once.
        if (extras == null || !extras.containsKey(SPONSOR_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a sponsor id.");
        }
        sponsor = extras.getParcelable(SPONSOR_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the @BindView fields must not be used until the next onCreateView binds
        // them again.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnerContactMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PartnerContactPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_contact, container, false);

        // The formatters are rebuilt with each view so they follow the current default locale;
        // addSelectedDateItem needs them, so it only works after this point.
        sdfDayOfWeek = new SimpleDateFormat(DAY_OF_WEEK_FORMAT, Locale.getDefault());
        sdfDayOfMonth = new SimpleDateFormat(DAY_OF_MONTH_FORMAT, Locale.getDefault());
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Load current screen data
        presenter.loadData(sponsor);

        // The check matters because EventBus throws if the same subscriber registers twice, for
        // example on a pause and resume without a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decides which path openAppointmentsFormScreen takes.
        isTablet = TabletUtils.isTablet(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void hideCardBrochure() {
        cardBrochure.setVisibility(View.GONE);
    }

    @Override
    public void hideCardCall() {
        cardCall.setVisibility(View.GONE);
    }

    @Override
    public void hideCardChat() {
        cardChat.setVisibility(View.GONE);
    }

    @Override
    public void showButtonBrochure() {
        // Only attaches the click handler; the button's visibility is unchanged.
        btnBrochure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onButtonBrochureClicked();
            }
        });
    }

    @Override
    public void showButtonCall() {
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onButtonCallClicked();
            }
        });
    }

    @Override
    public void setContactChatUrls(@Nullable String messengerUrl, @Nullable String whatsAppUrl) {
        messengerIntent = getIntentForUrl(messengerUrl);
        whatsappIntent = getIntentForUrl(whatsAppUrl);

        // Example: a Messenger URL that resolves plus an empty WhatsApp URL shows only the
        // Messenger button and hides WhatsApp. Two null intents hide the whole chat card.
        if (messengerIntent == null && whatsappIntent == null) {
            //no chat possible at all
            hideCardChat();

        } else {
            if (messengerIntent != null) {
                btnMessenger.setVisibility(View.VISIBLE);
                btnMessenger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter chooses the next step for this source, such as the consent
                        // dialog or openMessengerApp.
                        presenter.onChatButtonClicked(SponsorFormSourceType.MESSENGER);
                    }
                });
            } else {
                btnMessenger.setVisibility(View.GONE);
            }

            if (whatsappIntent != null) {
                btnWhatsApp.setVisibility(View.VISIBLE);
                btnWhatsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onChatButtonClicked(SponsorFormSourceType.WHATSAPP);
                    }
                });
            } else {
                btnWhatsApp.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setButtonBrochureAsMoreInfo(String url) {
        setButtonAsMoreInfo(btnBrochure, url);
    }

    private void setButtonAsMoreInfo(TextView button, String url) {
        // If the URL is empty or no app can open it, the button is hidden; otherwise its label
        // becomes the open-URL text and the tap opens the page. Any click listener set earlier is
        // replaced.
        final Intent intent = getIntentForUrl(url);
        if (intent != null) {
            button.setText(R.string.sponsorInfos_contactView_openUrl_button_title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(intent);
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButtonCallAsMoreInfo(String url) {
        setButtonAsMoreInfo(btnCall, url);
    }

    @Override
    public void openMessengerApp() {
        if (messengerIntent != null) {
            startActivity(messengerIntent);
        }
    }

    @Override
    public void openWhatsAppApp() {
        if (whatsappIntent != null) {
            startActivity(whatsappIntent);
        }
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // The dialog is dismissed for every request code; only REQUEST_CODE_CONFIRM_CONTACT
        // reaches the presenter.
        dialog.dismiss();
        if (REQUEST_CODE_CONFIRM_CONTACT == requestCode) {
            presenter.onConfirmContactButtonClicked();
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        dialog.dismiss();
        if (REQUEST_CODE_CONFIRM_CONTACT == requestCode) {
            presenter.onConfirmContactCanceled();
        }
    }

    @Override
    public void openProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void showToastMessage(boolean success) {
        // Only a failure shows feedback, as a snackbar leading to profiling; success shows
        // nothing.
        if (!success) {
            showSnackarOpenProfiling(getString(R.string.sponsorContactScreen_toast_change_wishedDomains_text));
        }
    }

    /**
     * Both appointment cards lead to the same presenter call, which decides whether to open the
     * form.
     */
    @OnClick(R.id.card_rdv)
    public void onButtonEditAppointmentsClicked() {
        presenter.onButtonAppointmentsClicked();
    }

    @OnClick(R.id.card_rdv_not_yet)
    public void onCardAppointmentsClicked() {
        presenter.onButtonAppointmentsClicked();
    }

    @Override
    public void showWithAppointments(List<SponsorAppointmentDate> appointmentDates) {
        cardEditAppointments.setVisibility(View.VISIBLE);
        // Sorts the caller's list in place, then rebuilds the date rows from scratch so repeated
        // calls leave no stale rows.
        Collections.sort(appointmentDates, new AppointmentDateComparator());
        groupAppointmentsSelectedDates.removeAllViews();
        for (SponsorAppointmentDate appointmentDate: appointmentDates) {
            addSelectedDateItem(appointmentDate);
        }
    }

    private void addSelectedDateItem(SponsorAppointmentDate appointmentDate) {
        // The item layout must have the weekday, the day/month and the slot TextViews as children
        // 0, 1 and 2, in that order.
        ViewGroup layoutItem = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_sponsor_appointment_selected_date, groupAppointmentsSelectedDates, false);
        ((TextView)layoutItem.getChildAt(0)).setText(WordUtils.upperCaseFirstLetters(sdfDayOfWeek.format(appointmentDate.getSelectedDate().getTime())));
        ((TextView)layoutItem.getChildAt(1)).setText(sdfDayOfMonth.format(appointmentDate.getSelectedDate().getTime()));
        TextView txtSlot = (TextView)layoutItem.getChildAt(2);
        // A slot that is neither AM nor PM keeps the text from the inflated layout.
        if (appointmentDate.getSlot() == SponsorAppointmentDate.AppointmentSlot.AM) {
            txtSlot.setText(R.string.sponsorContactScreen_appointment_radio_morning_slot_text);
        } else if (appointmentDate.getSlot() == SponsorAppointmentDate.AppointmentSlot.PM) {
            txtSlot.setText(R.string.sponsorContactScreen_appointment_radio_afternoon_slot_text);
        }
        groupAppointmentsSelectedDates.addView(layoutItem);
    }

    @Override
    public void hideCardEditAppointments() {
        cardEditAppointments.setVisibility(View.GONE);
    }

    @Override
    public void hideCardRequestAppointments() {
        cardRequestAppointments.setVisibility(View.GONE);
    }

    @Override
    public void openAppointmentsFormScreen(SponsorWithMedias sponsor) {
        ActivityOptionsCompat options;
        // Tablets swap the form into the enclosing modal; phones start an activity whose shared
        // element is the alarm icon, matched through the sharedTransition_form name.
        if (isTablet) {
            tabletOpenAppointmentFormScreen(sponsor);
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), iconAlarm, getString(R.string.sharedTransition_form));
            Intent startingIntent = PartnerContactAppointmentsActivity.getStartingIntent(getContext(), sponsor);
            startActivityForResult(startingIntent, APPOINTMENTS_REQUEST_CODE, options.toBundle());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on APPOINTMENTS_REQUEST_CODE with RESULT_OK, a non-null intent and a live
        // presenter. The appointments are reloaded, and a missing "sponsorInUserWishedDomain"
        // extra counts as false.
        if (APPOINTMENTS_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null && presenter != null) {
            presenter.loadAppointments();
            boolean isSponsorInUserWishedDomain = data.getBooleanExtra("sponsorInUserWishedDomain", false);
            presenter.onLeadAppointmentSent(isSponsorInUserWishedDomain);
        }
    }

    private void showSnackarOpenProfiling(String message) {
        // Skipped when the fragment is detached, since the colour lookup and the snackbar both
        // need the activity.
        if (getActivity() == null) {
            return;
        }
        // Starts as a plain indefinite snackbar with empty text, so it stays up until tapped;
        // CustomSnackbar then applies the orange background, white text, pencil icon and message.
        snackbar = Snackbar.make(contentContainer, "", Snackbar.LENGTH_INDEFINITE);
        // Create custom message
        snackbar = CustomSnackbar.makeCustom(getActivity(), snackbar, ContextCompat.getColor(getActivity(), R.color.colorOrange), Color.WHITE,
                R.drawable.ic_edit_pencil_white, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        presenter.onButtonEditProfilingClicked();
                    }
                });
        snackbar.show();
    }

    private void tabletOpenAppointmentFormScreen(SponsorWithMedias sponsorWithMedias) {
        Fragment fragment = PartnerContactAppointmentFragment.newInstance(sponsorWithMedias);
        // The target fragment and request code are the same as on the phone path, so the
        // appointment fragment can address this fragment with the code onActivityResult checks.
        fragment.setTargetFragment(this, APPOINTMENTS_REQUEST_CODE);
        // Nothing opens unless this fragment sits inside a ModalDialogFragment.
        if (getParentFragment() instanceof ModalDialogFragment) {
            ModalDialogFragment modalDialogFragment = (ModalDialogFragment) getParentFragment();
            modalDialogFragment.changeFragment(fragment, "appointment",
                    getString(R.string.sponsorInfo_contactView_button_appointment_text));
        }
    }

    /**
     * Modal host used to show the contact screen inside a ModalDialogFragment; the sponsor travels
     * in its arguments under the same key the contact fragment uses.
     */
    public static class ModalPartnerContactFragment extends ModalDialogFragment {
        public static ModalPartnerContactFragment newInstance(SponsorWithMedias sponsorWithMedias) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(SPONSOR_EXTRA_KEY, sponsorWithMedias);
            ModalPartnerContactFragment fragment = new ModalPartnerContactFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private boolean contactShown;

        @Override
        public void onStart() {
            super.onStart();
            // Runs on the first onStart only, placing a new contact fragment with the stored sponsor
            // under the "contact" tag; without arguments the modal stays empty.
            if (!contactShown && getArguments() != null) {
                contactShown = true;
                changeFragment(PartnerContactFragment.newInstance((SponsorWithMedias)getArguments().getParcelable(SPONSOR_EXTRA_KEY)), "contact",
                        getString(R.string.sponsorInfo_moreInfoButton_title));
            }
        }
    }
}
