/*
 * Supports one build serving several apps. It decides, from the package name and the request URL,
 * which calls keep the app's own token, and it picks the id and API key of an associated app from
 * the remote app configuration. An app id is found by matching a field name and value, either from
 * filled-in form pages or from the user's profile fields, against the configured app associations.
 * The API key is then looked up among the configured extra apps by that id. Each method reads the
 * configuration fresh from the datasource, so there is no shared state.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.internal.LinkedTreeMap;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.others.AppAssociation;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ExtraApp;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import timber.log.Timber;

public final class MultiAppUtils {

    private static final String APP_UNIQUE_PACKAGE_NAME = "com.jaldevan.jaldevan";
    private static final String ROUTE_PROGRESSION_OF_PROFILING = "progressions?contentModel=profiling";
    /**
     * This list is compared with the first path segment only, and the comparison is
     * case-sensitive.
     */
    private static final List<String> FORCED_METHODS_WITH_ORIGINAL_APP_TOKEN = Arrays.asList("profilings",
            "updateMemberProfiling",
            "appconfigurations",
            "profile");

    private MultiAppUtils() {
    }

    public static boolean isAppUnique(Context context) {
        return context != null && APP_UNIQUE_PACKAGE_NAME.equalsIgnoreCase(context.getPackageName());
    }

    public static boolean shouldForceRequestWithOriginalToken(HttpUrl url) {
        // For example, a URL whose path starts with /profile/123 returns true. The progression
        // route matches only as the exact tail of the full URL string, query included, so an extra
        // trailing parameter defeats it.
        return url != null && url.pathSegments() != null && !url.pathSegments().isEmpty() && (
                FORCED_METHODS_WITH_ORIGINAL_APP_TOKEN.contains(url.pathSegments().get(0)) ||
                        url.toString().endsWith(ROUTE_PROGRESSION_OF_PROFILING));
    }

    public static boolean hasMultipApps(@NonNull IContentDatasource contentDatasource) {
        return    contentDatasource.getAppConfigurations() != null
                && contentDatasource.getAppConfigurations().extraApps() != null
                && !contentDatasource.getAppConfigurations().extraApps().isEmpty();
    }

    @Nullable
    public static String getAppApiKey(String appId, @NonNull IContentDatasource contentDatasource){
        String appApiKey = null;
        if (TextUtils.isEmpty(appId))
            return null;

        final AppConfigurations appConfigurations = contentDatasource.getAppConfigurations();

        if (appConfigurations != null && appConfigurations.extraApps() != null) {
            for (ExtraApp extraApp : appConfigurations.extraApps()) {
                if (appId.equalsIgnoreCase(extraApp.id())) {
                    appApiKey = extraApp.apiKey();
                    Timber.d("Found api key =  %s for app  %s", appApiKey, extraApp.name());
                    break;
                }
            }
        }

        return appApiKey;
    }

    @Nullable
    public static String getMatchingAppId(@NonNull IContentDatasource contentDatasource, List<Map<String, FormFieldValue>> orientationFieldsValues) {
        String appId = null;
        AppConfigurations appConfigurations = contentDatasource.getAppConfigurations();
        if (appConfigurations != null && appConfigurations.appAssociations() != null && !appConfigurations.appAssociations().isEmpty()){
            // Pages are merged into one map, so when a field name repeats, the value from a later
            // page replaces the earlier one. HashMap iteration order is unspecified, so which
            // matching field is found first does not follow page order.
            Map<String, FormFieldValue> orientationFieldsAggregatedValues = new HashMap<>();
            // Flatten fieldValues List
            for (Map<String, FormFieldValue> orientationFieldsPageValues : orientationFieldsValues) {
                orientationFieldsAggregatedValues.putAll(orientationFieldsPageValues);
            }

            // Stop at the first valued field matching an app association
            for (Map.Entry<String, FormFieldValue> orientationFieldValueEntry : orientationFieldsAggregatedValues.entrySet()) {
                if (orientationFieldValueEntry.getValue()!=null && orientationFieldValueEntry.getValue().value() != null) {
                    final String appAssociationValue = orientationFieldValueEntry.getValue().value().toString();
                    final String appAssociationType = orientationFieldValueEntry.getKey();

                    // The previous appId passed in is null or empty here, because the loop breaks
                    // as soon as a non-empty id is found.
                    appId = findInAppAssociations(appId, appConfigurations.appAssociations(), appAssociationType, appAssociationValue);
                    if (!TextUtils.isEmpty(appId))
                        break;
                }
            }
        }
        Timber.d("App Id = " + appId);
        return appId;
    }


    public static String getMatchingAppId(IContentDatasource contentDatasource, UserProfile userProfile){
        if (userProfile == null || userProfile.profileItemList() == null)
            return null;

        String appId = null;
        AppConfigurations appConfigurations = contentDatasource.getAppConfigurations();

        if (appConfigurations != null && appConfigurations.appAssociations() != null && !appConfigurations.appAssociations().isEmpty()){
            // There is no break, so each later matching field overwrites the earlier result.
            // Because findInAppAssociations returns its input on no match, a non-matching later
            // field keeps the earlier id, and the last matching field wins.
            for (UserProfileField userProfileField : userProfile.profileItemList())
            {
                try {
                    if (userProfileField.name() != null && userProfileField.valueId() instanceof String) {
                        final String appAssociationValue = userProfileField.valueId().toString();
                        final String appAssociationType = userProfileField.name();

                        appId = findInAppAssociations(appId, appConfigurations.appAssociations(), appAssociationType, appAssociationValue);

                    } else if (userProfileField.name() != null && userProfileField.valueId() instanceof ArrayList
                            && !((ArrayList) userProfileField.valueId()).isEmpty()
                            && ((ArrayList) userProfileField.valueId()).get(0) instanceof LinkedTreeMap) {

                        // List values, as parsed by Gson into LinkedTreeMap entries, use only the
                        // first element's "id". A missing "id" throws on toString. The catch below
                        // then logs and skips just this field.
                        final String appAssociationValue = ((LinkedTreeMap) ((ArrayList) userProfileField.valueId()).get(0)).get("id").toString();
                        final String appAssociationType = userProfileField.name();

                        appId = findInAppAssociations(appId, appConfigurations.appAssociations(), appAssociationType, appAssociationValue);
                    }
                }
                catch (Exception e){
                    Timber.d("Error parsing multi-valued field");
                }
            }
        }
        Timber.d("App Id from /profile = " + appId);
        return appId;
    }

    /**
     * Type and value are both compared ignoring case, and the first association that matches gives
     * its appId. When nothing matches, the incoming appId is returned unchanged, which lets
     * callers carry an earlier result forward.
     */
    private static String findInAppAssociations(String appId, List<AppAssociation> appAssociationList, String appAssociationType, String appAssociationValue) {
        for (AppAssociation appAssociation : appAssociationList) {
            if ((appAssociationValue).equalsIgnoreCase(appAssociation.value()) && (appAssociationType).equalsIgnoreCase(appAssociation.type())) {
                appId = appAssociation.appId();
                break;
            }
        }
        return appId;
    }

}
