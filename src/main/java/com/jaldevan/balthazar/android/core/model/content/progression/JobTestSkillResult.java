package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

/**
 * The result of a job test on one skill: the average weight of the answers the user gave to the
 * questions of the skill.
 */
@AutoValue
public abstract class JobTestSkillResult {

    public abstract Skill skill();

    public abstract int weight();

    public static JobTestSkillResult create(Skill skill, int weight) {
        return new AutoValue_JobTestSkillResult(skill, weight);
    }
}
