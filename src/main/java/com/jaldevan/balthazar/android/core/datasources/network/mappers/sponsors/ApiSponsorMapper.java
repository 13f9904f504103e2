/*
 * Converts an ApiSponsor received from the server into an immutable Sponsor built by
 * Sponsor.create. Nested media, domain lists and the sponsor id are mapped first with their
 * dedicated mappers, then passed with the scalar fields to the factory.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.List;

/**
 * Convert {@link ApiSponsor} into {@link Sponsor} objects using a
 * standard Mapper.
 */

public class ApiSponsorMapper implements Mapper<ApiSponsor, Sponsor> {

    public ApiSponsorMapper() {
        super();
    }

    @Override
    public Sponsor map(ApiSponsor apiSponsor) {
        if (apiSponsor == null) {
            return null;
        }

        List mediaList = new ListMapper<>(new ApiChildMapper()).map(apiSponsor.medias);

        List domains;
        // Study domains take priority: the plain domains list is used only when studyDomains is
        // null or empty. Example: one study domain plus two domains gives a single-entry list.
        if(apiSponsor.studyDomains != null && !apiSponsor.studyDomains.isEmpty()) {
            domains = new ListMapper<>(new ApiStudyDomainMapper()).map(apiSponsor.studyDomains);
        } else {
            domains = new ListMapper<>(new ApiDomainMapper()).map(apiSponsor.domains);
        }


        SponsorId sponsorId = new ApiSponsorIdMapper().map(apiSponsor.sponsorId);

        // Argument order follows Sponsor.create and differs from the order of fields on
        // ApiSponsor, so new fields must be inserted at the matching factory position.
        return  Sponsor.create(
                apiSponsor.id,
                apiSponsor.title,
                apiSponsor.contentTitle,
                apiSponsor.content,
                apiSponsor.isContentFormatted,
                apiSponsor.secondaryContentTitle,
                apiSponsor.secondaryContent,
                apiSponsor.excerpt,
                apiSponsor.url,
                apiSponsor.forceDisplayOfUrl,
                apiSponsor.displayUrlLabel,
                mediaList,
                apiSponsor.form,
                apiSponsor.messengerUrl,
                apiSponsor.whatsappUrl,
                domains,
                apiSponsor.tags,
                sponsorId,
                apiSponsor.brochureActivated,
                apiSponsor.callActivated,
                apiSponsor.publishState);
    }
}
