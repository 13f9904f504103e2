/*
 * Builds the ApiSponsor payload from a Sponsor by copying scalar fields one to one and converting
 * nested lists and the sponsor id with their own inverse mappers. It is the counterpart of
 * ApiSponsorMapper, and null input returns null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;

/**
 * Convert {@link Sponsor} into {@link ApiSponsor} objects using a
 * standard Mapper.
 */

public class ApiSponsorInverseMapper implements Mapper<Sponsor, ApiSponsor> {

    public ApiSponsorInverseMapper() {
        super();
    }

    @Override
    public ApiSponsor map(Sponsor sponsor) {
        if (sponsor == null) {
            return null;
        }

        ApiSponsor apiSponsor = new ApiSponsor();
        apiSponsor.id = sponsor.id();
        apiSponsor.title = sponsor.title();
        apiSponsor.contentTitle = sponsor.contentTitle();
        apiSponsor.content = sponsor.content();
        apiSponsor.isContentFormatted = sponsor.isContentFormatted();
        apiSponsor.secondaryContentTitle = sponsor.secondaryContentTitle();
        apiSponsor.secondaryContent = sponsor.secondaryContent();
        apiSponsor.excerpt = sponsor.excerpt();
        apiSponsor.url = sponsor.url();
        apiSponsor.messengerUrl = sponsor.messengerUrl();
        apiSponsor.whatsappUrl = sponsor.whatsappUrl();
        apiSponsor.tags = sponsor.tags();
        // ListMapper applies ApiChildInverseMapper to each media item of the sponsor.
        apiSponsor.medias = new ListMapper<>(new ApiChildInverseMapper()).map(sponsor.mediaList());
        apiSponsor.form = sponsor.linkedFormId();
        // Both the domains and studyDomains fields are filled from the same sponsor.domains()
        // list, using two different inverse mappers.
        apiSponsor.domains = new ListMapper<>(new ApiDomainInverseMapper()).map(sponsor.domains());
        apiSponsor.studyDomains = new ListMapper<>(new ApiStudyDomainInverseMapper()).map(sponsor.domains());
        // The nested sponsor id goes through its own inverse mapper rather than being copied
        // directly.
        apiSponsor.sponsorId = new ApiSponsorIdInverseMapper().map(sponsor.sponsorId());
        apiSponsor.callActivated = sponsor.isCallEnabled();
        apiSponsor.brochureActivated = sponsor.isBrochureEnabled();
        apiSponsor.publishState = sponsor.publishState();
        apiSponsor.forceDisplayOfUrl = sponsor.forceUrlDisplay();
        apiSponsor.displayUrlLabel = sponsor.displayUrlLabel();

        return apiSponsor;
    }
}
