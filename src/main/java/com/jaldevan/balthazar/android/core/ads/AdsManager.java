/*
 * Singleton that holds ad state and builds ad requests targeted from the logged user's profile.
 * Each public load method reports failure to a non-null callback at once and makes no request.
 * Internally, AdLoaders wait in a first-in-first-out queue and run one at a time under
 * isAdLoadingInProgress. Each run uses createAdRequest, which adds app and package keys, the
 * birthdate and the profile fields not on the blacklist. Quiz ads are kept by position: getQuizAd
 * registers a callback for an index not yet filled, and addTemplateInAdsList fills the next index
 * and calls any waiting callback.
 */
package com.jaldevan.balthazar.android.core.ads;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Manager class to handle showing any type of ads
 */
public class AdsManager {

    //Custom key for Adam bundle ID custom key
    private static final String BUNDLE_ID_AD_CUSTOM_KEY = "bundleId";

    //Custom key for application ID
    private static final String APP_ID_ADAM_AD_CUSTOM_KEY = "appId";

    //Suffix appended for all custom keys that are subfields
    private static final String SUBFIELDS_CUSTOM_KEY_SUFFIX = "Subfield";


    /**
     * volatile is needed for double-checked locking, so a thread that sees a non-null instance
     * also sees it fully built.
     */
    private static volatile AdsManager instance;

    private final Context context;
    /**
     * Read on each request build, so targeting reflects the user logged in at that moment.
     */
    private final UserSessionManager userSessionManager;
    private final List<String> memberFieldBlacklistedForAds;
    private NativeAdOptions loaderOptions;

    /**
     * The list index is the quiz ad position; a null entry records an ad that failed but still
     * takes its slot.
     */
    private List<NativeCustomTemplateAd> quizAdsList = new ArrayList<>();
    /**
     * Maps a quiz ad index not yet filled to the callback waiting for it.
     */
    private SparseArray<AdLoaderCallback> quizAdsListCallbacks = new SparseArray<>();

    private NativeCustomTemplateAd interstitialTemplateAd;

    /**
     * While true, startNextLoader starts nothing; onAdLoadingCompleted resets it.
     */
    private boolean isAdLoadingInProgress = false; //Restricts loading to one ad at a time
    private List<AdLoader> adLoaderQueue = new ArrayList<>();

    /**
     * Keeps the application context, so the singleton does not hold on to the Context it was
     * given.
     */
    private AdsManager(Context context, @NonNull UserSessionManager userSessionManager) {
        this.context = context.getApplicationContext();
        this.userSessionManager = userSessionManager;
        // Image assets come back as URLs rather than downloaded images.
        this.loaderOptions = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build();

        //List of member field to blacklist for ads request
        this.memberFieldBlacklistedForAds = createMemberFieldBlacklistForAds();
    }

    /**
     * Names are matched exactly, with case, against profile field names in createAdRequest.
     */
    private static List<String> createMemberFieldBlacklistForAds() {
        List<String> memberFieldBlacklistedForAds = new ArrayList<>();
        //Remove address and phone fields
        memberFieldBlacklistedForAds.add("address");
        memberFieldBlacklistedForAds.add("address_2");
        memberFieldBlacklistedForAds.add("phone");
        memberFieldBlacklistedForAds.add("emailOriginal");
        memberFieldBlacklistedForAds.add("emailResponse");
        return memberFieldBlacklistedForAds;
    }

    /**
     * Only the first call's context and session manager are used; arguments of later calls are
     * ignored.
     */
    public static AdsManager getInstance(Context context, @NonNull UserSessionManager userSessionManager) {
        // Double lock for thread safety.
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager(context, userSessionManager);
                }
            }
        }
        return instance;
    }


    /**
     * A non-null callback gets onAdFailedToLoad at once; with a null callback nothing happens.
     * isOfflineMode is not read.
     */
    public void loadInterstitialAd(boolean isOfflineMode, final AdLoaderCallback adLoaderCallback) {
        if (adLoaderCallback != null) {
            adLoaderCallback.onAdFailedToLoad();
            return;
        }

    }

    /**
     * Reports failure at once to a non-null callback whatever the adsType or offline flag.
     */
    public void loadAd(AdsType adsType, boolean isOfflineMode, final AdLoaderCallback adLoaderCallback) {
        if (adLoaderCallback != null) {
            adLoaderCallback.onAdFailedToLoad();
        }

    }

    /**
     * Same as loadAd: immediate failure for a non-null callback, with no request.
     */
    public void loadAdsForList(AdsType adsType, boolean isOfflineMode, final AdLoaderCallback adLoaderCallback) {
        if (adLoaderCallback != null) {
            adLoaderCallback.onAdFailedToLoad();
        }
    }

    /**
     * Immediate failure for a non-null callback; no quiz ad is added to the list.
     */
    public void loadNativeQuizAd(boolean isOfflineMode, AdLoaderCallback adLoaderCallback) {
        if (adLoaderCallback != null) {
            adLoaderCallback.onAdFailedToLoad();
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void loadNativeQuizListAd(boolean isOfflineMode, final int nbAdsToload, final List<AdLoaderCallback> adLoaderCallbackList) {
    }

    /**
     * Add a template ad to the list of ads
     */
    private void addTemplateInAdsList(NativeCustomTemplateAd templateAd) {
        // The position is the size before adding, so the nth ad added fills index n. For example,
        // with two ads stored, getQuizAd(2, cb) registers cb; the next ad added gets index 2 and
        // calls cb.
        int positionInAdsList = quizAdsList.size();
        quizAdsList.add(templateAd);

        AdLoaderCallback adLoaderCallback = quizAdsListCallbacks.get(positionInAdsList);
        if (adLoaderCallback != null) {

            //Check if ad could be loaded
            if (templateAd == null) {
                adLoaderCallback.onAdFailedToLoad();
            } else {
                //Return NativeCustomTemeplateAd received from DFP
                adLoaderCallback.onCustomTemplateAdLoaded(templateAd);
            }
            // Removed after use, so each registered callback is called at most once.
            quizAdsListCallbacks.remove(positionInAdsList);
        }
    }

    public NativeCustomTemplateAd getInterstitialTemplateAd() {
        return this.interstitialTemplateAd;
    }

    /**
     * Destroys the held ad before dropping the reference; safe to call when none is held.
     */
    public void releaseInterstitialTemplate() {
        if (interstitialTemplateAd != null) {
            interstitialTemplateAd.destroy();
        }
        this.interstitialTemplateAd = null;

    }

    /**
     * An index in range returns the stored entry, which may be null. A non-negative index past the
     * end registers the callback, replacing any earlier one for that index, and returns null. A
     * negative index returns null and registers nothing.
     */
    public NativeCustomTemplateAd getQuizAd(int adIndex, AdLoaderCallback adLoaderCallback) {
        if (adIndex >= 0 && adIndex < quizAdsList.size()) {
            return quizAdsList.get(adIndex);
        } else if (adIndex >= 0) {
            this.quizAdsListCallbacks.put(adIndex, adLoaderCallback);
        }
        return null;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void releaseQuizAdsList() {
        // Clearing both restarts positions at 0 and drops waiting callbacks without calling them.
        this.quizAdsList.clear();
        this.quizAdsListCallbacks.clear();
    }

    /**
     * The loader starts at once only if no other load is in progress.
     */
    private void addLoaderToQueue(AdLoader adLoader) {
        this.adLoaderQueue.add(adLoader);
        startNextLoader();
    }

    private void startNextLoader() {
        if (!isAdLoadingInProgress && this.adLoaderQueue.size() > 0) {
            // The head stays in the queue while it loads; onAdLoadingCompleted removes it.
            this.adLoaderQueue.get(0).loadAd(createAdRequest());
            this.isAdLoadingInProgress = true;
        }
    }

    /**
     * For example, with queue [A, B], A's completion removes A and starts B. With an empty queue,
     * only the flag is cleared.
     */
    private void onAdLoadingCompleted() {
        this.isAdLoadingInProgress = false;
        if (this.adLoaderQueue.size() > 0) {
            this.adLoaderQueue.remove(0);
            startNextLoader();
        }
    }

    @NonNull
    private PublisherAdRequest createAdRequest() {
        PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();

        // Defaults to an empty string, which is still sent as the app id value.
        String appIdAdam = SharedPreferencesUtils.getSharedPreferences(this.context).getString("com.jaldevan.balthazar.android.core.sharedPrefs.appIdAdam", "");
        //Adding custom keys which represents app ID and application bundle ID
        adBuilder.addCustomTargeting(AdsManager.APP_ID_ADAM_AD_CUSTOM_KEY, appIdAdam);
        adBuilder.addCustomTargeting(AdsManager.BUNDLE_ID_AD_CUSTOM_KEY, this.context.getPackageName());

        // With no logged user, only the app id and package name keys are sent.
        User user = this.userSessionManager.getLoggedUser();
        if (user != null) {
            Date birthdate = user.birthdate();
            if (birthdate != null) {
                adBuilder.setBirthday(birthdate);
            }

            UserProfile userProfile = user.userProfile();
            if (userProfile != null) {
                List<UserProfileField> userProfileFields = userProfile.profileItemList();
                if (userProfileFields != null) {
                    for (int i = 0; i < userProfileFields.size(); i++) {
                        UserProfileField userProfileField = userProfileFields.get(i);

                        //Check if this field is blackslited to be set for ads targeting
                        String memberFieldName = userProfileField.name();
                        // Blacklisted fields are left out of targeting entirely, including their
                        // subfields.
                        if (this.memberFieldBlacklistedForAds.contains(memberFieldName)) {
                            //Member field is blacklisted, do no add it to ad targeting list
                            continue;
                        }

                        Object value = userProfileField.value();
                        Object valueId = userProfileField.valueId();
                        List<String> idSelectedList = null;
                        List<String> subFieldIdSelectedListIfAny = null;
                        String idSelected = null;
                        // A non-empty String valueId is a single selection. A List valueId holds
                        // maps with an "id" and optional "subfieldIds". Entries that are not maps,
                        // and ids that are not strings, are skipped.
                        if (valueId instanceof String && !TextUtils.isEmpty((String) valueId)) {
                            idSelected = (String) valueId;
                        } else if (valueId instanceof List) {
                            idSelectedList = new ArrayList<>();
                            subFieldIdSelectedListIfAny = new ArrayList<>();
                            List valueList = (List) valueId;
                            for (int j = 0; j < valueList.size(); j++) {
                                Object valueObject = valueList.get(j);
                                if (valueObject instanceof Map) {
                                    //Map representing MapValueResponse
                                    Map mapValueResponse = (Map) valueObject;
                                    Object mapValueResponseId = mapValueResponse.get("id");
                                    if (mapValueResponseId instanceof String) {
                                        //Add id to the ids selected list
                                        idSelectedList.add((String) mapValueResponseId);
                                    }

                                    //Check if MapValueResponse has any subfield selected
                                    Object subFieldIdsObject = mapValueResponse.get("subfieldIds");
                                    if (subFieldIdsObject instanceof List) {
                                        List subFieldIdsObjectList = (List) subFieldIdsObject;
                                        for (int k = 0; k < subFieldIdsObjectList.size(); k++) {
                                            Object subFieldIdObject = subFieldIdsObjectList.get(k);
                                            if (subFieldIdObject instanceof String) {
                                                subFieldIdSelectedListIfAny.add((String) subFieldIdObject);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Order of precedence: the single selected id, then a String value, then
                        // the id list. If value is a non-empty String, the id list is dropped but
                        // subfields are still sent. For example, valueId [{id:"a",
                        // subfieldIds:["x"]}, {id:"b"}] with no String value sends field=[a, b]
                        // and fieldSubfield=[x].
                        String fieldValue = idSelected;
                        if (fieldValue == null && value instanceof String) {
                            fieldValue = (String) value;
                        }

                        //Add field to ads targeting options
                        if (!TextUtils.isEmpty(fieldValue)) {
                            // An empty fieldValue and an empty id list add nothing for this field.
                            adBuilder.addCustomTargeting(memberFieldName, fieldValue);
                        } else if (idSelectedList != null && idSelectedList.size() > 0) {
                            adBuilder.addCustomTargeting(memberFieldName, idSelectedList);
                        }

                        //Add subfields if any defined
                        if (subFieldIdSelectedListIfAny != null && subFieldIdSelectedListIfAny.size() > 0) {
                            //Store subfields in ad targeting options
                            adBuilder.addCustomTargeting(memberFieldName + SUBFIELDS_CUSTOM_KEY_SUFFIX, subFieldIdSelectedListIfAny);
                        }
                    }
                }
            }
        }

        return adBuilder.build();
    }
}
