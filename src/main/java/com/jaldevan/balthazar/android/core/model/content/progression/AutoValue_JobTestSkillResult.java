/*
 * Pairs a non-null skill with an int weight in two final fields, and bases equals, hashCode and
 * toString on both.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.model.content.job.Skill;

/**
 * Immutable JobTestSkillResult: a required skill and the user's weight on it.
 */
final class AutoValue_JobTestSkillResult extends JobTestSkillResult {

  private final Skill skill;

  private final int weight;

  AutoValue_JobTestSkillResult(
      Skill skill,
      int weight) {
    if (skill == null) {
      throw new NullPointerException("Null skill");
    }
    this.skill = skill;
    this.weight = weight;
  }

  @Override
  public Skill skill() {
    return skill;
  }

  @Override
  public int weight() {
    return weight;
  }

  @Override
  public String toString() {
    return "JobTestSkillResult{"
        + "skill=" + skill + ", "
        + "weight=" + weight
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof JobTestSkillResult) {
      JobTestSkillResult that = (JobTestSkillResult) o;
      return (this.skill.equals(that.skill()))
           && (this.weight == that.weight());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Worked through: h starts at 1 and becomes 1000003. It is XOR-ed with the skill's hash,
    // multiplied by 1000003 again with int wrap-around, and finally XOR-ed with the weight. Equal
    // skills with different weights therefore hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.skill.hashCode();
    h$ *= 1000003;
    h$ ^= this.weight;
    return h$;
  }

}
