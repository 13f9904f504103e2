/*
 * Screen where the user proposes up to ten appointment dates to the sponsor passed in the
 * arguments, one DateAndSlotAppointmentViewGroup row per date. On every start it clears the rows
 * and asks the presenter to load data. The presenter answers with showWithAppointments, which
 * rebuilds one prefilled row per saved appointment, or with showWithNoAppointments, which adds one
 * empty row. Each row's listener keeps completedSelectedDateViews up to date, so the validate
 * button is enabled while at least one row is complete. Pressing that button checks every row,
 * rejects repeated dates and hands the list to the presenter; finishScreen then returns the
 * result.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.comparators.AppointmentDateComparator;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PartnerContactAppointmentFragment extends BasePartnerContactFragment<PartnerContactAppointmentsMvp.IPresenter> implements PartnerContactAppointmentsMvp.IView {

    /**
     * Extra keys read by whoever receives the result of finishScreen.
     */
    public static final String FINISH_RESULT_DATA_IS_SPONSOR_IN_USER_WISHED_DOMAINS = "sponsorInUserWishedDomain";
    public static final String FINISH_RESULT_DATA_IS_SCHOOL_CONTACT_ACCEPTED = "isSchoolContactAccepted";
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    @BindView(R.id.btn_rdv)
    TextView btnValidateAppointment;
    @BindView(R.id.btn_add_date)
    TextView btnAddAppointmentDate;
    @BindView(R.id.txt_error_fields)
    TextView txtErrorAppointments;
    @BindView(R.id.group_dates_fields)
    ViewGroup groupDateFields;
    /**
     * Holds the rows whose date and slot are both set, as reported through onValueChanged. It is a
     * set, so repeated reports for the same row are not counted twice. initCard recreates it
     * empty.
     */
    Set<DateAndSlotAppointmentViewGroup> completedSelectedDateViews;
    private Unbinder unbinder;
    private SponsorWithMedias sponsor;
    private Snackbar snackbar;

    /**
     * Upper bound on the number of rows. The add button is hidden once this many rows are present.
     */
    private static final int MAX_APPOINTMENT_DATE = 10;

    public static Fragment newInstance(SponsorWithMedias sponsor) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SPONSOR_EXTRA_KEY, sponsor);
        PartnerContactAppointmentFragment fragment = new PartnerContactAppointmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The sponsor is required, so a fragment created without newInstance fails here rather
        // than later when loadData runs.
        if (args == null || !args.containsKey(SPONSOR_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a sponsor id.");
        }
        this.sponsor = args.getParcelable(SPONSOR_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not held after the view is destroyed. The next
        // onCreateView sets unbinder again.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnerContactAppointmentsMvp.IPresenter createPresenter() {
        Context ctx = getContext();
        return new PartnerContactAppointmentsPresenter(
                DatasourceFactory.contentDatasource(ctx),
                DatasourceFactory.loginDatasource(ctx),
                DatasourceFactory.analyticsManager(ctx));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_contact_appointments, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initCard runs before loadData, so rows built from the presenter's reply start from an
        // empty container and a fresh completed set. This happens on every start, so returning to
        // the screen reloads the data instead of keeping edits.
        initCard();
        presenter.loadData(sponsor);
        // The check avoids registering twice, which EventBus rejects. onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void initCard() {
        groupDateFields.removeAllViews();
        completedSelectedDateViews = new HashSet<>();
        // Stays disabled until a row reports itself valid.
        btnValidateAppointment.setEnabled(false);
    }

    @OnClick(R.id.btn_add_date)
    public void onClickAddFieldDateAppointment() {
        final Context ctx = getContext();
        // Returns when the fragment is not attached, because the new row needs a Context.
        if (ctx == null) {
            return;
        }
        addDateField(null);
    }

    private void addDateField(SponsorAppointmentDate sponsorAppointmentDate) {
        final DateAndSlotAppointmentViewGroup view = new DateAndSlotAppointmentViewGroup(getContext());

        // Rows added here always hide the remove button. The listener below still handles removal
        // if the button is shown.
        view.setRemovable(false);
        // The listener is set before setDefaultValue, so the prefilled slot's change event reaches
        // it and the row is counted as complete.
        view.setListener(new DateAndSlotAppointmentViewGroup.SelectDateForRDVViewListener() {
            @Override
            public void onValueChanged(boolean valid) {
                // Example: with two rows, the first turning valid makes the set size 1 and enables
                // the button. The button is disabled again only once every row has reported
                // invalid.
                if (valid) {
                    completedSelectedDateViews.add(view);
                } else {
                    completedSelectedDateViews.remove(view);
                }
                btnValidateAppointment.setEnabled(!completedSelectedDateViews.isEmpty());
            }

            @Override
            public void onRemoveButtonClicked() {
                // Removing a row also shows the add button again when the count drops below the
                // maximum.
                groupDateFields.removeView(view);
                completedSelectedDateViews.remove(view);
                checkMaxDateFieldsAppointment();
            }
        });
        groupDateFields.addView(view);
        if (sponsorAppointmentDate != null) {
            // Any slot other than AM is shown as PM.
            view.setDefaultValue(sponsorAppointmentDate.getSelectedDate(), sponsorAppointmentDate.getSlot() == SponsorAppointmentDate.AppointmentSlot.AM ? true : false);
        }
        // Example: adding the tenth row makes the child count 10, which is not below
        // MAX_APPOINTMENT_DATE, so the add button hides.
        checkMaxDateFieldsAppointment();
    }

    private void checkMaxDateFieldsAppointment() {
        if (groupDateFields.getChildCount() < MAX_APPOINTMENT_DATE) {
            btnAddAppointmentDate.setVisibility(View.VISIBLE);
        } else {
            btnAddAppointmentDate.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_rdv)
    public void onButtonRDVClicked() {
        // The field is null after onDestroyView unbinds it, so a late click does nothing.
        if (groupDateFields == null) {
            return;
        }
        List<SponsorAppointmentDate> sponsorAppointmentDates = new ArrayList<>();
        int fieldsCount = groupDateFields.getChildCount();
        Set<String> addedDates = new HashSet<>();
        boolean isFormValid = true;
        // Every row is checked even after a failure, so each invalid row shows its own errors.
        // Only valid rows enter the list. A valid row has AM or PM checked, so the slot starts as
        // AM and switches only for PM.
        for (int i = 0; i < fieldsCount; i++) {
            View view = groupDateFields.getChildAt(i);
            if (view instanceof DateAndSlotAppointmentViewGroup) {
                DateAndSlotAppointmentViewGroup dateViewGroup = (DateAndSlotAppointmentViewGroup) view;
                Calendar dateSelected = dateViewGroup.getDateSelected();
                boolean isValidValue = dateViewGroup.checkValid();

                isFormValid &= isValidValue;
                if (isValidValue) {
                    SponsorAppointmentDate.AppointmentSlot slot = SponsorAppointmentDate.AppointmentSlot.AM;
                    if (dateViewGroup.isPM()) {
                        slot = SponsorAppointmentDate.AppointmentSlot.PM;
                    }
                    sponsorAppointmentDates.add(new SponsorAppointmentDate(dateSelected, slot));
                }
                // Adds the displayed date text for every row, or null for a row without a date.
                // The set is compared only when all rows are valid.
                addedDates.add(dateViewGroup.getDateAsFormmattedString());
            }
        }
        if (isFormValid) {
            // Fewer distinct date texts than entries means two rows share a day. Rows are compared
            // by displayed text alone, so the same day with AM and PM also counts as a repeat.
            // Example: Monday AM and the same Monday PM give 1 text for 2 entries, so the shared
            // error shows and nothing is sent.
            if (addedDates.size() < sponsorAppointmentDates.size()) {
                txtErrorAppointments.setVisibility(View.VISIBLE);
            } else {
                presenter.onButtonValidateAppointmentClicked(sponsorAppointmentDates);
                txtErrorAppointments.setVisibility(View.GONE);
            }

        } else {
            // Invalid rows already show their own errors, so the repeated-date message is hidden.
            txtErrorAppointments.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWithAppointments(List<SponsorAppointmentDate> userAppointmentsDate) {
        btnValidateAppointment.setText(R.string.sponsorContactScreen_appointment_edit_button_text);
        // Sorts the presenter's list in place before building rows, so the rows appear in the
        // comparator's order.
        Collections.sort(userAppointmentsDate, new AppointmentDateComparator());
        groupDateFields.removeAllViews();
        for (SponsorAppointmentDate sponsorAppointmentDate : userAppointmentsDate) {
            addDateField(sponsorAppointmentDate);
        }
    }

    @Override
    public void showWithNoAppointments() {
        // Reuses the add handler, so the single empty row gets the same listener and the same
        // count check.
        onClickAddFieldDateAppointment();
        btnValidateAppointment.setText(R.string.sponsorContactScreen_appointment_validate_button_text);
    }

    @Override
    public void finishScreen(boolean isSchoolContactAccepted, boolean isSponsorInUserWishedDomains) {
        Intent intent = new Intent();
        intent.putExtra(FINISH_RESULT_DATA_IS_SCHOOL_CONTACT_ACCEPTED, isSchoolContactAccepted);
        intent.putExtra(FINISH_RESULT_DATA_IS_SPONSOR_IN_USER_WISHED_DOMAINS, isSponsorInUserWishedDomains);

        // On a tablet the result goes to the target fragment. On a phone it becomes the activity's
        // result and the activity finishes.
        if (TabletUtils.isTablet(getActivity())) {
            tabletFinishScreen(intent);
        } else if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().supportFinishAfterTransition();
        }
    }

    private void tabletFinishScreen(Intent intent) {
        if (getParentFragment() != null) {
            // Pops the top of the parent's child back stack at once, before the result is
            // delivered to the target fragment with its request code.
            getParentFragment().getChildFragmentManager().popBackStackImmediate();
        }
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}
