/*
 * Drives the school basket screen: it loads sponsors, keeps only those in the logged user's wished
 * domains, and sends the chosen sponsors for synchronization. loadData runs the load and grouping
 * on an IO thread and returns the mixed header and sponsor list to the view on the main thread.
 * When the user validates a selection, the school contact consent is checked first. Without
 * consent, the ids and sponsors wait in the pending fields until onSchoolContactAccepted sends
 * them or onConfirmContactCanceled drops them. Most user actions are also reported to the
 * analytics manager.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.counter.SchoolBasketCounterManager;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchoolBasketFormPresenter extends BasePresenter<SchoolBasketFormMvp.IView> implements SchoolBasketFormMvp.IPresenter {

    // Parameters
    private final IContentDatasource contentDataSource;
    private final ILoginDatasource loginDataSource;
    private final IAnalyticsManager analyticsManager;
    private final SchoolBasketCounterManager schoolBasketCounterManager;
    /**
     * Holds the running load so releaseSubscription can cancel it; it is cleared when the load
     * completes or fails.
     */
    private Disposable subscription;

    /**
     * These hold the selection waiting for the school contact dialog and are set and cleared
     * together.
     */
    private List<String> pendingSponsorIds;
    private SparseArray<SponsorWithMedias> pendingSponsors;

    SchoolBasketFormPresenter(@NonNull IContentDatasource contentDataSource,
                              @NonNull IAnalyticsManager analyticsManager,
                              @NonNull ILoginDatasource loginDataSource,
                              SchoolBasketCounterManager schoolBasketCounterManager) {
        this.contentDataSource = contentDataSource;
        this.loginDataSource = loginDataSource;
        this.analyticsManager = analyticsManager;
        this.schoolBasketCounterManager = schoolBasketCounterManager;

        // The page view is tracked once per presenter instance, at construction time.
        this.analyticsManager.sendPage(AnalyticsPage.SCHOOL_BASKET);
    }

    /**
     * Reads the "wishedDomain" profile field of the logged user, so getLoggedUser must return a
     * user. An empty set comes back when there is no profile, no such field or no value, and an
     * empty set makes sortAndFilterPartners return an empty list.
     */
    private Set<String> getUserWishedDomains() {
        // Retrieve user wished domains
        UserProfile userProfile = loginDataSource.getLoggedUser().userProfile();
        Set<String> userWishedDomainIds = new HashSet<>();
        if (userProfile != null) {
            List<UserProfileField> currentProfileItems = userProfile.profileItemList();
            UserProfileField wishedDomainsProfileItem = null;
            if (currentProfileItems != null) {
                for (UserProfileField profileItem : currentProfileItems) {
                    if (TextUtils.equals("wishedDomain", profileItem.name())) {
                        wishedDomainsProfileItem = profileItem;
                        break;
                    }
                }
            }
            // The value is either a single domain id string or a list of maps that each carry an
            // "id" entry; any other shape yields no ids.
            if (wishedDomainsProfileItem != null && wishedDomainsProfileItem.valueId() != null) {
                if (wishedDomainsProfileItem.valueId() instanceof String) {
                    userWishedDomainIds.add((String)wishedDomainsProfileItem.valueId());
                } else if (wishedDomainsProfileItem.valueId() instanceof List) {
                    for (Object listItem : ((List<?>) wishedDomainsProfileItem.valueId())) {
                        if (listItem instanceof Map) {
                            Map<String, String> wishedDomainMap = (Map<String, String>)listItem;
                            // A map without an "id" key adds null to the set.
                            userWishedDomainIds.add(wishedDomainMap.get("id"));
                        }
                    }
                }
            }
        }
        return userWishedDomainIds;
    }

    /**
     * Groups sponsors under the user's wished domains in random order. For example, with wished
     * domains {A, B} and sponsors S1 [A, C], S2 [B], S3 [A, B] and S4 [C], the result is "A name"
     * followed by S1 and S3 in either order, then "B name" followed by S2 and S3, or the B block
     * first. S4 is dropped and S3 appears twice.
     */
    private List<Object> sortAndFilterPartners(List<SponsorWithMedias> sponsorWithMediasList) {
        List<Object> filteredSponsorList = new ArrayList<>();
        if (sponsorWithMediasList == null || sponsorWithMediasList.size() == 0) {
            return filteredSponsorList;
        }

        Map<String, Domain> sponsorDomains = new HashMap<>();
        Map<String, List<SponsorWithMedias>> sponsorsPerDomain = new HashMap<>();
        Set<String> userWishedDomainIds = getUserWishedDomains();
        for (SponsorWithMedias sponsorWithMedias : sponsorWithMediasList) {
            if (sponsorWithMedias == null || sponsorWithMedias.sponsor() == null) {
                continue;
            }
            List<Domain> sponsorDomainList = sponsorWithMedias.sponsor().domains();
            if (sponsorDomainList == null || sponsorDomainList.size() == 0) {
                continue;
            }
            for (Domain domain : sponsorDomainList) {
                // A sponsor is added once for every wished domain it belongs to, so the same
                // sponsor can appear under several headers.
                if (userWishedDomainIds.contains(domain.id())) {
                    // This domain is needed for current sponsor
                    if (!sponsorDomains.containsKey(domain.id())) {
                        sponsorDomains.put(domain.id(), domain);
                        sponsorsPerDomain.put(domain.id(), new ArrayList<>());
                    }

                    List<SponsorWithMedias> sponsors = sponsorsPerDomain.get(domain.id());
                    sponsors.add(sponsorWithMedias);
                }
            }
        }

        // Shuffle domains
        ArrayList<String> domainIds = new ArrayList<>(sponsorDomains.keySet());
        // The domain order and each domain's sponsor order are shuffled, so the layout can change
        // on every load.
        Collections.shuffle(domainIds);

        // Insert items per domain
        for (String domainId : domainIds) {
            Domain domain = sponsorDomains.get(domainId);
            List<SponsorWithMedias> sponsorsPerDomainList = sponsorsPerDomain.get(domainId);
            if (domain != null && sponsorsPerDomainList != null && sponsorsPerDomainList.size() != 0) {
                // The domain name string acts as a section header just ahead of that domain's
                // sponsors.
                filteredSponsorList.add(domain.name());
                Collections.shuffle(sponsorsPerDomainList);
                filteredSponsorList.addAll(sponsorsPerDomainList);
            }
        }

        return filteredSponsorList;
    }

    @Override
    public void loadData() {
        view.displayProgressBar();
        SchoolBasketFormPresenter thisPresenter = this;
        // The data source read and the grouping run on Schedulers.io(), and delivery happens on
        // the Android main thread.
        Observable.create((ObservableEmitter<List<Object>> emitter) -> {
            // Filter By Domain : we need to sort sponsors regarding the wished domain of the current user
            List<SponsorWithMedias> sponsorList = contentDataSource.getMultiSponsorList();
            List<Object> filteredPartners = thisPresenter.sortAndFilterPartners(sponsorList);

            emitter.onNext(filteredPartners);
            emitter.onComplete();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so the load can be cancelled through releaseSubscription.
                subscription = d;
            }

            @Override
            public void onNext(List<Object> partnersWithDomains) {
                onDataRetrievedInternal(partnersWithDomains);
            }

            @Override
            public void onError(Throwable e) {
                releaseSubscription();
                // On failure the view still switches to content, but with a null list, and
                // analytics receives null as well.
                onDataRetrievedInternal(null);
            }

            @Override
            public void onComplete() {
                releaseSubscription();
            }
        });
    }

    /**
     * The view gets the data before it is shown; this is the shared end of both the success and
     * the error paths.
     */
    private void onDataRetrievedInternal(List<Object> sponsorsList) {
        view.onDataRetrieved(sponsorsList);
        view.displayContentList();
        AnalyticsUtils.trackSchoolBasketDisplaySchoolEvent(analyticsManager, sponsorsList);
    }

    @Override
    public void onSponsorClicked(int position, SponsorWithMedias sponsor) {
        view.onSponsorClicked(position);
    }

    @Override
    public void onSponsorsSelected(List<String> ids, SparseArray<SponsorWithMedias> extras) {
        // The click is tracked with the selection size before the consent check, so it is counted
        // even if the user later refuses.
        if (ids != null) {
            AnalyticsUtils.trackSchoolBasketClickValidate(analyticsManager, ids.size());
        }

        // With consent already given, the ids are sent at once; otherwise the selection is parked
        // and sent from onSchoolContactAccepted.
        if (SponsorUtils.isSchoolContactAccepted(loginDataSource)) {
            sendIds(ids, extras);
            view.onSponsorSelectionSent();
        } else {
            // Confirm school contact
            pendingSponsorIds = ids;
            pendingSponsors = extras;
            view.showConfirmContactDialog();
        }
    }

    @Override
    public void onConfirmContactButtonClicked() {
        AnalyticsUtils.trackRGPDPopinSchoolContactAccept(analyticsManager);
        view.showProgressSchoolContactAcceptance();
        SponsorUtils.acceptSchoolContact(loginDataSource);
    }

    @Override
    public void onSchoolContactAccepted() {
        // Ids are sent only when a selection was parked, but the view is told the selection was
        // sent in every case.
        if (pendingSponsorIds != null && pendingSponsors != null) {
            sendIds(pendingSponsorIds, pendingSponsors);
        }
        pendingSponsorIds = null;
        pendingSponsors = null;
        view.onSponsorSelectionSent();
    }

    @Override
    public void onConfirmContactCanceled() {
        // Dropping the parked selection here means a later acceptance will not send it.
        pendingSponsorIds = null;
        pendingSponsors = null;
        AnalyticsUtils.trackRGPDPopinSchoolContactRefuse(analyticsManager);
    }

    @Override
    public void onCloseClicked() {
        AnalyticsUtils.trackSchoolBasketClosed(analyticsManager);
        view.closeScreen();
    }

    @Override
    public void sendIds(List<String> ids, SparseArray<SponsorWithMedias> extras) {
        // A null or empty id list does nothing: no analytics, no progression and no
        // synchronization.
        if (ids != null && !ids.isEmpty()) {
            AnalyticsUtils.trackSchoolBasketLeadValidate(analyticsManager, ids.size());
            if (extras != null) {
                SponsorWithMedias sponsor;
                // Each non-null sponsor in extras produces one contact lead event and one click
                // event, both keyed by the sponsor's title.
                for (int i = 0; i < extras.size(); i++) {
                    sponsor = extras.valueAt(i);
                    if (sponsor != null) {
                        AnalyticsUtils.trackSchoolContactLeadEvent(analyticsManager, sponsor.sponsor().title(), AnalyticsConstants.CONTACT_METHOD.CALL);
                        AnalyticsUtils.trackSchoolBasketClickSchoolEvent(analyticsManager, sponsor.sponsor().title());
                    }
                }
            }

            if (extras != null) {
                SponsorWithMedias sponsor;
                for (int i = 0; i < extras.size(); i++) {
                    // Each sponsor's linked form is marked COMPLETED with the school basket as its
                    // source, using the same entries as the loop above.
                    sponsor = extras.get(extras.keyAt(i));
                    if (sponsor != null) {
                        contentDataSource.setNewSponsorFormProgression(sponsor.sponsor().linkedFormId(),
                                SponsorFormSourceType.SCHOOL_BASKET, sponsor.sponsor().id(), SponsorFormProgressionStatus.COMPLETED);
                    }
                }
            }

            // The ids are queued before the synchronization attempt, and the basket counter is
            // consumed only after both steps.
            contentDataSource.addMultiSponsor(SponsorToSynchronize.create(ids));
            contentDataSource.tryToSynchronizeMultiSponsorForm();
            schoolBasketCounterManager.consumeCounterAsBasketValidated();
        }
    }

    @Override
    public void releaseSubscription() {
        // The subscription is disposed and cleared only while it is still active, so repeated
        // calls do nothing.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }
}
