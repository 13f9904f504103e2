/*
 * Builds a domain Job from the ApiJob received from the server. Each non-null ApiSkill becomes a
 * Skill, and its questions go through the same child ListMapper that later maps the job's parents.
 * Domains go through ApiDomainMapper. A missing name or title becomes an empty string, while
 * content and the parent and domain lists are passed on as the mappers return them.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiSkill;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiDomainMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a job and its test skills from the network entity; returns null for null input.
 */
public class ApiJobMapper implements Mapper<ApiJob, Job> {

    @Override
    public Job map(ApiJob entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        ListMapper<ApiChild, ContentChild> childMapper = new ListMapper<>(new ApiChildMapper());

        // Stays empty when the server sends no skills, so Job.create always gets a list.
        List<Skill> skills = new ArrayList<>();
        if (entityToMap.skills != null) {
            for (ApiSkill apiSkill : entityToMap.skills) {
                // A null entry in the server's skill list is dropped and the rest of the job is
                // still mapped.
                if (apiSkill == null) {
                    continue;
                }
                List<ContentChild> questions = childMapper.map(apiSkill.questions);
                // A skill without a name gets "" and a null question list becomes an empty one.
                // Weight, minScore and the success and failure texts are passed as received.
                skills.add(Skill.create(apiSkill.name == null ? "" : apiSkill.name,
                        apiSkill.weight,
                        apiSkill.minScore,
                        apiSkill.textSuccess,
                        apiSkill.textFailure,
                        questions == null ? new ArrayList<ContentChild>() : questions));
            }
        }

        // The id and content are passed unchecked. The results for parents and domains get no null
        // guard here, unlike the skills' questions above.
        return Job.create(entityToMap.id,
                entityToMap.name == null ? "" : entityToMap.name,
                entityToMap.title == null ? "" : entityToMap.title,
                entityToMap.content,
                skills,
                childMapper.map(entityToMap.parents),
                new ListMapper<>(new ApiDomainMapper()).map(entityToMap.domains));
    }
}
