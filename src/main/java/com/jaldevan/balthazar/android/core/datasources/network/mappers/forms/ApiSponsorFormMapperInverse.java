/*
 * Converts an app SponsorForm back into the ApiSponsorForm entity. Id and title are copied, and
 * the step, sponsor id and media are converted by their inverse mappers, mirroring
 * ApiSponsorFormMapper. A null form yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorIdInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;

public class ApiSponsorFormMapperInverse implements Mapper<SponsorForm, ApiSponsorForm> {

    @Override
    public ApiSponsorForm map(SponsorForm sponsorForm) {
        if(sponsorForm == null){
            return null;
        }

        ApiSponsorForm apiSponsorForm = new ApiSponsorForm();

        apiSponsorForm.id = sponsorForm.id();
        apiSponsorForm.title = sponsorForm.title();
        // No null checks here. ApiFormStepInverseMapper returns null for a null step, so the
        // entity simply carries a null sponsorForm then.
        apiSponsorForm.sponsorForm = new ApiFormStepInverseMapper().map(sponsorForm.formStep());
        apiSponsorForm.sponsorId = new ApiSponsorIdInverseMapper().map(sponsorForm.sponsorId());
        // One child mapper instance is shared by ListMapper across all media entries.
        ApiChildInverseMapper childInverseMapper = new ApiChildInverseMapper();
        apiSponsorForm.medias = new ListMapper<>(childInverseMapper).map(sponsorForm.mediaList());

        return apiSponsorForm;
    }
}
