/*
 * Shows one sponsor's events as a vertical list with month headings, and a presenter drives the
 * screen through the IView callbacks. The arguments carry the sponsor id and the parcelled events,
 * and each onStart hands them to the presenter. The presenter answers by switching between the
 * progress bar and the list, and by pushing items through setContentList. The adapter is built
 * around the presenter, which calls back to open the calendar, map or profiling screens or to
 * update a single row. The nested modal class hosts the same list inside a dialog.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.dialogs.ModalDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.CustomSnackbar;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.BasePartnerContactFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.WordUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import timber.log.Timber;

public class PartnerEventsListFragment extends BasePartnerContactFragment<PartnerEventsListMvp.IPresenter> implements PartnerEventsListMvp.IView{

    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
    private static final String EVENTS_EXTRA_KEY = "events_extra_key";

    /**
     * Packs the sponsor id and the events into the arguments bundle so they survive fragment
     * recreation; onStart reads them back under the same keys, and the modal class reuses those
     * keys.
     */
    public static PartnerEventsListFragment newInstance(String sponsorId, ArrayList<EventWithLogo> events){
        PartnerEventsListFragment fragment = new PartnerEventsListFragment();

        Bundle args = new Bundle();
        args.putString(SPONSOR_EXTRA_KEY, sponsorId);
        args.putParcelableArrayList(EVENTS_EXTRA_KEY, events);
        fragment.setArguments(args);

        return fragment;
    }

    @BindView(R.id.list_errorview) protected ErrorView errorView;
    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;
    /**
     * Created once per fragment instance and kept across view recreations; setupRecyclerView
     * reuses it and onDestroyView detaches it.
     */
    private PartnerEventsListAdapter adapter;
    @BindView(R.id.list_progressbar) View progressBar;
    /**
     * Holds the snackbar shown most recently; the edit-profile action lambda reads this field, so
     * it dismisses whichever snackbar was stored last.
     */
    private Snackbar snackbar;

    private Unbinder unbinder;


    @Override
    protected PartnerEventsListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PartnerEventsListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_simple_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        getActivity().setTitle(getString(com.jaldevan.balthazar.android.R.string.sponsorEventsScreen_title));
    }

    @Override
    public void onStart() {
        super.onStart();

        ArrayList<EventWithLogo> events = getArguments().getParcelableArrayList(EVENTS_EXTRA_KEY);

        // Runs on every start, so coming back to the fragment reloads the data from the same
        // arguments.
        presenter.loadData(getArguments().getString(SPONSOR_EXTRA_KEY), events);

        // The check avoids registering twice, which EventBus rejects with an exception; onStop
        // unregisters, so each start and stop pair stays balanced.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        presenter.releaseSubscription();
        // Detaching the retained adapter keeps it from holding on to the destroyed RecyclerView
        // until the next view is created.
        recyclerView.setAdapter(null);
        // Nulls the bound view fields; the fade-out listeners check for null because their
        // animations can end after this point.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView(){
        if(adapter == null){
            adapter = new PartnerEventsListAdapter(presenter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each view brings a new RecyclerView, so adding the decoration here does not stack
        // several decorations on one list.
        recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5,5));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void displayErrorView() {
    }

    @Override
    public void displayContentList() {
        // Slowly fading in
        recyclerView.animate().setListener(null).cancel();
        // The listener is removed before the cancel above so that a running fade-out cannot reach
        // its end callback and hide the list. A hidden list restarts from alpha 0, while a visible
        // list that is mid-fade continues from its current alpha up to 1.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
    }

    @Override
    public void displayProgressBar() {
        // Slowly fading in
        progressBar.animate().setListener(null).cancel();
        // Unlike the list, the bar always restarts from alpha 0 here, even when it was visible and
        // only partly faded.
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
    }

    @Override
    public void setContentList(SponsorWithMedias sponsor, List<PartnerEventListItem> contents) {
        // Builds a mixed list that the adapter tells apart by item type: the sponsor first, then a
        // month heading string before each run of events that share a month and year.
        List<Object> adapterData = new ArrayList<Object>();
        adapterData.add(sponsor);

        // Creating section header with the first item of the section
        DateTime previousDate = new DateTime(contents.get(0).event().event().dateStart());
        // contents must hold at least one item, because the first heading is taken from its first
        // event. The flags leave only the month name, so headings for the same month in two
        // different years read the same.
        adapterData.add(WordUtils.upperCaseFirstLetters(DateUtils.formatDateTime(
                this.getContext(), previousDate.getMillis(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_NO_YEAR ) ));

        for (PartnerEventListItem event : contents){

            Event internalEvent = event.event().event();
            DateTime currentDate = new DateTime(internalEvent.dateStart());

            // A new section starts only on a change against the last heading, so contents must be
            // sorted by start date to get one heading per month. For example, events in March,
            // March and May give sponsor, March, e1, e2, May, e3.
            if(previousDate.getMonthOfYear() != currentDate.getMonthOfYear() ||
                    previousDate.getYear() != currentDate.getYear()){

                adapterData.add(WordUtils.capitalize(
                        DateUtils.formatDateTime(
                                this.getContext(), currentDate.getMillis(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_NO_YEAR)));

                previousDate = currentDate;
            }

            adapterData.add(event);
        }

        adapter.setItemList(adapterData);
    }

    /**
     * Fades the list out and marks it INVISIBLE only at the end, which keeps its space in the
     * layout; the null check covers an animation that ends after the views were unbound.
     */
    private void hideContentList(){
        // Fading out
        if(recyclerView.getVisibility() == View.VISIBLE){
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(recyclerView != null){
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Applies the same fade-out as hideContentList to the progress bar.
     */
    private void hideProgressBar(){
        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(progressBar != null){
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * This method and refreshEvent both only replace the row at position through the adapter,
     * using the item the presenter supplies.
     */
    @Override
    public void showAddToCalendarButton(PartnerEventListItem event, int position) {
        adapter.updateItem(event, position);
    }

    @Override
    public void refreshEvent(PartnerEventListItem event, int position) {
        adapter.updateItem(event, position);
    }

    @Override
    public void launchAddToCalendarIntent(String name, Date startDate, Date endDate, String description, boolean fullDay){
        Intent intent = IntentUtils.createInsertCalendarIntent(name, startDate, endDate, description, fullDay);
        // Any exception from startActivity, such as no app handling the calendar insert, is logged
        // and dropped, so the screen stays as it is.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Timber.e("Could not open calendar for " + name);
        }
    }

    @Override
    public void launchViewLocationIntent(String location){
        Intent intent = IntentUtils.createGeolocationIntent(location);
        // Uses the same handling as the calendar intent for the case where no app can open the
        // location.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Timber.e("Could not open maps for " + location);
        }
    }

    @Override
    public void openProfilingScreen(){
        Intent intent = LoginActivity.getEditProfilingStartingIntent(getContext());
        startActivity(intent);
    }

    @Override
    public void showToastMessage(final boolean userHasWishedDomain){
        // Returns early when detached, because the snackbar needs the activity for its colours and
        // strings.
        if(getActivity() == null) return;
        // Shown for 4000 ms; when it goes away and the user has no wished domain, a second and
        // longer snackbar with an edit action follows.
        snackbar = Snackbar.make(getView(),"", 4000);
        snackbar =
                CustomSnackbar.makeCustom(getActivity(), snackbar,
                        ContextCompat.getColor(getActivity(), com.jaldevan.balthazar.android.R.color.orange_app),
                        Color.WHITE,
                        0,
                        getString(com.jaldevan.balthazar.android.R.string.sponsorinfo_postSponsorForm_popupSent_title),
                        null);
        snackbar.show();

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // isAdded guards getString, which needs an attached fragment, because the
                // dismissal can arrive after the fragment has left.
                if(!userHasWishedDomain && isAdded()){
                    showSnackarOpenProfiling(getString(com.jaldevan.balthazar.android.R.string.sponsorContactScreen_toast_change_wishedDomains_text));
                }
            }

            @Override
            public void onShown(Snackbar snackbar) {
            }
        });
    }

    /**
     * Dialog host that forwards its sponsor id and events, stored under the outer class's keys, to
     * a fresh list fragment.
     */
    public static class ModalPartnerEventsListFragment extends ModalDialogFragment {

        public static ModalPartnerEventsListFragment newInstance(String sponsorId, ArrayList<EventWithLogo> journeys){
            ModalPartnerEventsListFragment fragment = new ModalPartnerEventsListFragment();

            Bundle args = new Bundle();
            args.putString(SPONSOR_EXTRA_KEY, sponsorId);
            args.putParcelableArrayList(EVENTS_EXTRA_KEY, journeys);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, so each return to the dialog passes a new list fragment,
            // tagged "events", to changeFragment.
            if (getArguments() != null) {
                changeFragment(PartnerEventsListFragment.newInstance(getArguments().getString(SPONSOR_EXTRA_KEY), getArguments().getParcelableArrayList(EVENTS_EXTRA_KEY)),
                        "events", getString(com.jaldevan.balthazar.android.R.string.sponsorEventsScreen_title));
            }
        }
    }

    /**
     * Shows for 11000 ms with a pencil action; tapping the action dismisses the snackbar held in
     * the field and then notifies the presenter.
     */
    private void showSnackarOpenProfiling(String body){
        if(getActivity() == null) return;
        snackbar = Snackbar.make(getView(),"", 11000);
        snackbar =
                CustomSnackbar.makeCustom(getActivity(), snackbar,
                        ContextCompat.getColor(getActivity(), com.jaldevan.balthazar.android.R.color.orange_app),
                        Color.WHITE,
                        com.jaldevan.balthazar.android.R.drawable.ic_edit_pencil_white,
                        body,
                        (View v) -> {
                            snackbar.dismiss();
                            presenter.onButtonEditProfilingClicked();
                        });
        snackbar.show();
    }
}
