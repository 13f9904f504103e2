/*
 * Builds a SponsorForm from an ApiSponsorForm. Its single form step is mapped through
 * ApiFormStepMapper and its sponsor id through ApiSponsorIdMapper, and media entries go through
 * ApiChildMapper. The whole form comes back null when the input, the mapped step or the mapped
 * sponsor id is null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorIdMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.List;

public class ApiSponsorFormMapper implements Mapper<ApiSponsorForm, SponsorForm> {

    @Override
    public SponsorForm map(ApiSponsorForm apiSponsorForm) {
        if (apiSponsorForm == null) {
            return null;
        }
        FormStep formStep = new ApiFormStepMapper().map(apiSponsorForm.sponsorForm);
        // A form without a step is discarded; the sponsor id and media are not mapped in that
        // case.
        if (formStep == null) {
            return null;
        }
        SponsorId sponsorId = new ApiSponsorIdMapper().map(apiSponsorForm.sponsorId);
        List mediaList =  new ListMapper<>(new ApiChildMapper()).map(apiSponsorForm.medias);
        // The media are already mapped at this point, but a missing sponsor id still discards the
        // whole form.
        if (sponsorId == null) {
            return null;
        }
        return SponsorForm.create(apiSponsorForm.id, apiSponsorForm.title, formStep, sponsorId, mediaList);
    }

}
