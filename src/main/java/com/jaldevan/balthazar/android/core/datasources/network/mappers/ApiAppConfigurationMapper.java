/*
 * Builds the domain AppConfigurations from the network ApiAppConfigurations entity, which is the
 * reverse of ApiAppConfigurationInverseMapper. A null input gives null. The extra-app and
 * app-association lists are converted element by element through ListMapper and the two
 * null-guarded private mappers. The timebomb is converted only when its Android section is
 * present. All values then go positionally into AppConfigurations.create.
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
import com.jaldevan.balthazar.android.core.model.others.Timebomb;

import java.util.List;

public class ApiAppConfigurationMapper implements Mapper<ApiAppConfigurations, AppConfigurations> {

    @Override
    public AppConfigurations map(ApiAppConfigurations entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // The lists are passed straight to ListMapper with no null check here, so how an absent
        // list is handled is left to ListMapper.
        List<ExtraApp> extraApps = new ListMapper<>(new ApiExtraAppMapper()).map(entityToMap.extraApps);
        List<AppAssociation> appAssociations = new ListMapper<>(new ApiAppAssociationMapper()).map(entityToMap.appAssociations);

        Timebomb timebomb = null;
        // Both the wrapper and its android part must be present. For example, a response with
        // timeBomb set but android null produces a null timebomb rather than a partly filled one.
        if (entityToMap.timeBomb != null && entityToMap.timeBomb.android != null) {
            timebomb = new ApiTimebombMapper().map(entityToMap.timeBomb);
        }

        // The arguments are positional. multiProgressionLimit comes before
        // numberOfHomeDisplayBeforeGDPR, which is the reverse of their order in the inverse
        // mapper. Keep this order aligned with AppConfigurations.create, or same-typed values
        // would silently swap.
        return AppConfigurations.create(entityToMap.appId,
                extraApps,
                appAssociations,
                entityToMap.progressionSynchroFrequency,
                entityToMap.contentSynchroFrequencyDay,
                entityToMap.multiProgressionLimit,
                entityToMap.numberOfHomeDisplayBeforeGDPR,
                entityToMap.bundleMode,
                entityToMap.degradedMode,
                entityToMap.cdnBaseUrl,
                timebomb,
                entityToMap.bristolMode,
                entityToMap.oxfordSponsorinfoId);
    }

    /**
     * Returns null for a null element, so the element is not dereferenced. The argument order is
     * id, name, apiKey, which differs from the field order of the API object.
     */
    private static class ApiExtraAppMapper implements Mapper<ApiExtraApp, ExtraApp> {

        @Override
        public ExtraApp map(ApiExtraApp entityToMap) {
            if (entityToMap == null) {
                return null;
            }
            return ExtraApp.create(entityToMap.id,
                    entityToMap.name,
                    entityToMap.apiKey);
        }
    }

    private static class ApiAppAssociationMapper implements Mapper<ApiAppAssociation, AppAssociation> {

        @Override
        public AppAssociation map(ApiAppAssociation entityToMap) {
            if (entityToMap == null) {
                return null;
            }
            return AppAssociation.create(entityToMap.appId,
                    entityToMap.type,
                    entityToMap.value);
        }
    }
}
