/*
 * Converts the domain AppConfigurations back into the network ApiAppConfigurations entity, which
 * is the reverse of ApiAppConfigurationMapper. A null input gives null. Scalar settings are copied
 * one to one. The nested extra-app and app-association lists go through ListMapper with the two
 * private element mappers below. The timebomb goes through ApiTimebombInverseMapper. Each nested
 * part is written only when the domain object has it, so an absent part leaves that API field at
 * whatever ApiAppConfigurations starts with.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppAssociation;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiExtraApp;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.AppAssociation;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ExtraApp;

public class ApiAppConfigurationInverseMapper implements Mapper<AppConfigurations, ApiAppConfigurations> {

    @Override
    public ApiAppConfigurations map(AppConfigurations entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiAppConfigurations apiObject = new ApiAppConfigurations();
        apiObject.appId = entityToMap.appId();
        // This null check keeps ListMapper from ever being handed a null list, and leaves
        // extraApps unset when there is nothing to send.
        if (entityToMap.extraApps() != null) {
            apiObject.extraApps = new ListMapper<>(new ApiExtraAppInverseMapper()).map(entityToMap.extraApps());
        }
        if (entityToMap.appAssociations() != null) {
            apiObject.appAssociations = new ListMapper<>(new ApiAppAssociationInverseMapper()).map(entityToMap.appAssociations());
        }
        // The timebomb is optional in the domain model, so the API field is only filled when one
        // exists.
        if (entityToMap.timebomb() != null) {
            apiObject.timeBomb = new ApiTimebombInverseMapper().map(entityToMap.timebomb());
        }
        // The domain value is in minutes and the API field name carries no unit.
        // ApiAppConfigurationMapper reads this same field back unchanged, so no conversion happens
        // either way.
        apiObject.progressionSynchroFrequency = entityToMap.progressionSynchroFrequencyInMin();
        apiObject.contentSynchroFrequencyDay = entityToMap.contentSynchroFrequencyInDays();
        apiObject.numberOfHomeDisplayBeforeGDPR = entityToMap.numberOfHomeDisplayBeforeGDPR();
        apiObject.multiProgressionLimit = entityToMap.multiProgressionLimit();
        // The domain's bundle base URL is stored under cdnBaseUrl. ApiAppConfigurationMapper reads
        // cdnBaseUrl back when rebuilding AppConfigurations.
        apiObject.cdnBaseUrl = entityToMap.bundleBaseUrl();
        apiObject.bundleMode = entityToMap.isBundleModeEnabled();
        apiObject.degradedMode = entityToMap.isDegradedModeEnabled();
        apiObject.bristolMode = entityToMap.isBristolModeEnabled();
        apiObject.oxfordSponsorinfoId = entityToMap.oxfordSponsorinfoId();

        return apiObject;
    }

    /**
     * Copies id, apiKey and name field by field. It has no null guard and calls methods on its
     * argument straight away, so each element it receives must be non-null.
     */
    private static class ApiExtraAppInverseMapper implements Mapper<ExtraApp, ApiExtraApp> {

        @Override
        public ApiExtraApp map(ExtraApp entityToMap) {
            ApiExtraApp apiObject = new ApiExtraApp();
            apiObject.id = entityToMap.id();
            apiObject.apiKey = entityToMap.apiKey();
            apiObject.name = entityToMap.name();
            return apiObject;
        }
    }

    /**
     * Copies appId, type and value as they are. Like ApiExtraAppInverseMapper, it expects a
     * non-null element because it has no null check.
     */
    private static class ApiAppAssociationInverseMapper implements Mapper<AppAssociation, ApiAppAssociation> {

        @Override
        public ApiAppAssociation map(AppAssociation entityToMap) {
            ApiAppAssociation apiObject = new ApiAppAssociation();
            apiObject.appId = entityToMap.appId();
            apiObject.type = entityToMap.type();
            apiObject.value = entityToMap.value();
            return apiObject;
        }
    }
}
