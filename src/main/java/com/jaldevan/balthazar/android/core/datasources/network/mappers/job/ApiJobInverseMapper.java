/*
 * Turns a domain Job back into an ApiJob, the opposite direction of ApiJobMapper. The scalar
 * fields are copied as they are. Parents and domains go through ListMapper with the child and
 * domain inverse mappers. Each Skill is rebuilt field by field as an ApiSkill, and its questions
 * go through the same child ListMapper that the parents use.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiSkill;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiDomainInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

import java.util.ArrayList;

/**
 * Converts a job and its skills back into the network entity.
 */
public class ApiJobInverseMapper implements Mapper<Job, ApiJob> {

    @Override
    public ApiJob map(Job entityToMap) {
        // A null job gives a null entity, not an empty ApiJob.
        if (entityToMap == null) {
            return null;
        }
        // Built once per call and reused for the job's parents and for the questions of every
        // skill.
        ListMapper<ContentChild, ApiChild> childMapper = new ListMapper<>(new ApiChildInverseMapper());

        ApiJob apiJob = new ApiJob();
        apiJob.id = entityToMap.id();
        apiJob.name = entityToMap.name();
        apiJob.title = entityToMap.title();
        apiJob.content = entityToMap.content();
        apiJob.parents = childMapper.map(entityToMap.parents());
        apiJob.domains = new ListMapper<>(new ApiDomainInverseMapper()).map(entityToMap.domains());

        // Starts empty, so a job whose skills() is null still sends an empty list rather than
        // null.
        apiJob.skills = new ArrayList<>();
        if (entityToMap.skills() != null) {
            for (Skill skill : entityToMap.skills()) {
                ApiSkill apiSkill = new ApiSkill();
                apiSkill.name = skill.name();
                apiSkill.weight = skill.weight();
                apiSkill.minScore = skill.minScore();
                apiSkill.textSuccess = skill.textSuccess();
                apiSkill.textFailure = skill.textFailure();
                // The child ListMapper built above for the parents is reused here for each skill's
                // questions.
                apiSkill.questions = childMapper.map(skill.questions());
                apiJob.skills.add(apiSkill);
            }
        }
        return apiJob;
    }
}
