/*
 * Decides what happens when a sponsored native ad or a sponsor reference is tapped, and reads or
 * writes the sponsor-related fields of the logged user's profile. A tap either fetches the sponsor
 * with its medias and hands it to an ISponsorFormRedirectView, or falls back to reporting the
 * click to the ad and tracking the asset's redirect URL. The profile helpers scan the user's
 * profile field list for fields such as school contact acceptance, wished domains and education
 * level. The class keeps no state of its own, only constants, so its methods can be called in any
 * order.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.values.BooleanThreeState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public final class SponsorUtils {

    public static final String DOMAIN_ABROAD_ID = "5e1de6da427d8c67e28406fc";
    public static final String DOMAIN_SCHOOL_LIFE_ID = "5d834e9770c8d50edec755c1";

    /**
     * Matched case-insensitively when read in isSchoolContactAccepted, and used as the map key
     * when acceptSchoolContact writes the value back.
     */
    private static final String USER_PROFILE_FIELD_SCHOOL_CONTACT_ACCEPTANCE = "schoolContactAcceptance";
    private static final String LEVEL_OF_EDUCATION = "levelOfEducation";
    /**
     * Any levelOfEducation value in this list makes isUserInMaster return false. List.contains
     * compares exactly, so case and accents must match.
     */
    private static final List<String> LEVELS_OF_EDUCATION_NOT_IN_MASTER = Arrays.asList("6ème", "5ème", "4ème", "3ème", "Seconde", "Première", "Terminale", "1ère année", "2ème année");

    private SponsorUtils() {
    }

    /**
     * Turns the ad's CharSequence into a String, or returns null when the ad has no sponsor id.
     */
    @Nullable
    private static String getSponsorId(NativeCustomTemplateAd ad) {
        CharSequence sponsorId = AdsUtils.getSponsorId(ad);
        return sponsorId != null ? sponsorId.toString() : null;
    }

    @Nullable
    public static String getSponsorInfoId(NativeCustomTemplateAd ad) {
        CharSequence sponsorInfoId = AdsUtils.getSponsorInfoId(ad);
        return sponsorInfoId != null ? sponsorInfoId.toString() : null;
    }

    /**
     * Has three outcomes: open the sponsor screen, fall back to openAdUrl, or fall back after a
     * fetch that returned nothing usable. Every path ends with hideAdClickedProgress. In the fetch
     * path this happens only inside the callback, so the progress indicator stays visible while
     * the request is pending.
     */
    public static void onSponsorRedirect(final IAnalyticsManager analyticsManager, final IContentDatasource contentDatasource, final NativeCustomTemplateAd ad, final ISponsorFormRedirectView view, final String adType) {
        final String sponsorInfoId = SponsorUtils.getSponsorInfoId(ad);

        // The fetch is skipped when the datasource holds no sponsors, and the ad's own
        // click-through is used instead.
        if (contentDatasource.getSponsortList().isEmpty()) {
            // Couldn't find any sponsor
            openAdUrl(analyticsManager, ad);
            view.hideAdClickedProgress();
        } else if (!TextUtils.isEmpty(sponsorInfoId)) {
            contentDatasource.fetchSponsorWithMedias(sponsorInfoId, new ContentCallback<SponsorWithMedias>() {
                @Override
                public void onContentRetrieved(SponsorWithMedias sponsorWithMedias) {
                    // A null result or a draft sponsor falls back to the ad URL. A wrapper whose
                    // sponsor() is null still opens the screen.
                    if (sponsorWithMedias != null && (sponsorWithMedias.sponsor() == null || !sponsorWithMedias.sponsor().isDraft())) {
                        view.launchSponsorScreen(sponsorInfoId, sponsorWithMedias, SponsorFormSourceType.AD);
                        // track interactive ad clicked
                        AnalyticsUtils.trackAdClickedEvent(analyticsManager, contentDatasource, adType, sponsorWithMedias.sponsor());
                    } else {
                        openAdUrl(analyticsManager, ad);
                    }
                    // Runs after either branch, so the progress indicator is cleared whether or
                    // not the sponsor screen opened.
                    view.hideAdClickedProgress();
                }
            });
        } else {
            openAdUrl(analyticsManager, ad);
            view.hideAdClickedProgress();
        }
    }

    /**
     * Opens a sponsor screen from a known info id, with no ad to fall back to. When nothing can be
     * shown, it only hides the progress indicator. Unlike the ad variant, it does not check the
     * sponsor list first.
     */
    public static void onSponsorRedirect(final String sponsorInfoId, IContentDatasource contentDatasource, final ISponsorFormRedirectView view) {

        if (!TextUtils.isEmpty(sponsorInfoId)) {
            contentDatasource.fetchSponsorWithMedias(sponsorInfoId, sponsorWithMedias -> {
                if (sponsorWithMedias != null && (sponsorWithMedias.sponsor() == null || !sponsorWithMedias.sponsor().isDraft())) {
                    view.launchSponsorScreen(sponsorInfoId, sponsorWithMedias, SponsorFormSourceType.AD);
                }
                view.hideAdClickedProgress();
            });
        } else {
            view.hideAdClickedProgress();
        }
    }

    /**
     * Does nothing when AdsUtils reports no clicked asset. Otherwise it reports the click on that
     * asset to the ad, and tracks the asset's text as the redirect URL only when that text exists.
     */
    public static void openAdUrl(IAnalyticsManager analyticsManager, NativeCustomTemplateAd ad) {
        String clickedAsset = AdsUtils.getClickedAsset();
        if (!TextUtils.isEmpty(clickedAsset)) {

            ad.performClick(clickedAsset);
            CharSequence text = ad.getText(clickedAsset);
            if (text != null) {
                String url = String.valueOf(text);
                AnalyticsUtils.trackAdRedirectUrl(analyticsManager, url);
            }
        }
    }

    /**
     * A null progression counts as not completed.
     */
    public static boolean isSponsorFormCompleted(SponsorFormProgression progression) {
        return progression != null && SponsorFormProgressionStatus.COMPLETED.equals(progression.status());
    }

    /**
     * Returns false when there is no user, profile or field list. Only the first field with the
     * matching name is read, because the loop breaks even if its value is null. A String value is
     * parsed by Boolean.valueOf, so only "true" in any case gives true. A Boolean is used as is,
     * and a BooleanThreeState counts only when it is TRUE.
     */
    public static boolean isSchoolContactAccepted(ILoginDatasource loginDatasource) {
        boolean isSchoolContactAccepted = false;

        User user = loginDatasource.getLoggedUser();
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            for (UserProfileField field : user.userProfile().profileItemList()) {
                if (USER_PROFILE_FIELD_SCHOOL_CONTACT_ACCEPTANCE.equalsIgnoreCase(field.name())) {
                    if (field.value() != null) {
                        if (field.value() instanceof String) {
                            isSchoolContactAccepted = Boolean.valueOf(field.value().toString());
                        } else if (field.value() instanceof Boolean) {
                            isSchoolContactAccepted = (boolean) field.value();
                        } else if (field.value() instanceof BooleanThreeState
                                && BooleanThreeState.TRUE == field.value()) {
                            isSchoolContactAccepted = true;
                        }
                    }
                    break;
                }
            }
        }
        return isSchoolContactAccepted;
    }

    /**
     * True when at least one of the sponsor's domain ids appears among the user's wished domains.
     * A null sponsor or null domain list gives false.
     */
    public static boolean isSponsorInUserWishedDomain(ILoginDatasource logingDatasource, Sponsor sponsor) {
        boolean isSponsorInUserWishedDomain = false;
        if (sponsor == null) return false;
        Set<String> userWishedDomains = getUserWishedDomains(logingDatasource.getLoggedUser());
        if (sponsor.domains() != null) {
            for (Domain domain : sponsor.domains()) {
                if (userWishedDomains.contains(domain.id())) {
                    isSponsorInUserWishedDomain = true;
                    break;
                }
            }
        }
        return isSponsorInUserWishedDomain;
    }

    /**
     * Never returns null: an empty set comes back when there is no user, profile, field list or
     * "wishedDomain" field. The field name is compared case-sensitively.
     */
    public static Set<String> getUserWishedDomains(User user) {
        Set<String> userWishedDomains = new HashSet<>();

        if (user == null || user.userProfile() == null) return userWishedDomains;

        UserProfileField userWishedDomainsField = null;
        List<UserProfileField> userProfileFields = user.userProfile().profileItemList();
        if (userProfileFields != null) {

            for (UserProfileField userProfileItem : userProfileFields) {
                if (android.text.TextUtils.equals("wishedDomain", userProfileItem.name())) {
                    userWishedDomainsField = userProfileItem;
                    break;
                }
            }

            if (userWishedDomainsField != null) {
                // valueId may be a single id string or a list of maps. For example,
                // [{"id":"a"},{"id":"b"}] yields {"a","b"}. List entries that are not maps are
                // skipped, and a map without "id" adds null.
                if (userWishedDomainsField.valueId() != null) {

                    if (userWishedDomainsField.valueId() instanceof String) {
                        userWishedDomains.add((String) userWishedDomainsField.valueId());
                    } else if (userWishedDomainsField.valueId() instanceof List) {

                        for (Object domainIdObject : ((List) userWishedDomainsField.valueId())) {
                            if (domainIdObject instanceof Map) {
                                Map domainIdMap = (Map) domainIdObject;
                                userWishedDomains.add((String) domainIdMap.get("id"));
                            }
                        }

                    }
                }
            }
        }

        return userWishedDomains;
    }

    /**
     * True only when the first levelOfEducation field holds a String outside the excluded list.
     * For example, "Terminale" gives false and "Master 1" gives true. A missing field or a
     * non-String value gives false.
     */
    public static boolean isUserInMaster(ILoginDatasource loginDatasource) {
        boolean prepaOrMasterLevel = false;
        User user = loginDatasource.getLoggedUser();
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            for (UserProfileField field : user.userProfile().profileItemList()) {
                if (LEVEL_OF_EDUCATION.equalsIgnoreCase(field.name())) {
                    if (field.value() != null && field.value() instanceof String) {
                        prepaOrMasterLevel = !LEVELS_OF_EDUCATION_NOT_IN_MASTER.contains(field.value().toString());
                    }
                    break;
                }
            }
        }

        return prepaOrMasterLevel;
    }

    /**
     * Writes the acceptance as a three-state TRUE, which isSchoolContactAccepted recognises as
     * accepted.
     */
    public static void acceptSchoolContact(ILoginDatasource loginDatasource) {
        Map<String, FormFieldValue> fieldValueMap = new HashMap<>();
        fieldValueMap.put(USER_PROFILE_FIELD_SCHOOL_CONTACT_ACCEPTANCE, FormFieldValueBooleanThreeStates.create(BooleanThreeState.TRUE));
        loginDatasource.editProfilingForValues(fieldValueMap);
    }

    /**
     * Does nothing for null media, and the callback may be null. Any exception thrown while
     * resolving the destination file or starting the download is logged, and the callback is not
     * called.
     */
    public static void forceMediaDownloading(final Context context, Media media, final NetworkCallback<File> callback) {
        if (media != null) {
            try {
                final File destFile = DatasourceFactory.getStaticContentManager(context).getMediumFile(media);
                // Downloads the compressed URL of the medium into the file the static content
                // manager assigns to it.
                DatasourceFactory.getNetworkManager(context).downloadFile(media.urlCompressed(), destFile, new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (callback != null) {
                            // Hands the caller the destination file, since the download callback
                            // itself carries no data.
                            callback.onSuccess(destFile);
                        }
                    }

                    @Override
                    public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                        // An exception thrown by the caller's onError is caught and logged, so it
                        // does not propagate back into the network manager.
                        try {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        } catch (Exception ex) {
                            Timber.e("Error on sponsor image");
                        }
                    }
                });
            } catch (Exception e) {
                Timber.w("Could not download media");
            }
        }
    }
}
