/*
 * Immutable job record: required id, name, title and skill list, plus optional content, parent
 * list and domain list, with value-based equals, hashCode and toString. The constructor
 * null-checks the four required fields in declaration order and stores each list reference as
 * passed. Equality and the hash both walk all seven fields, so two jobs match only if every field,
 * list order included, matches.
 */
package com.jaldevan.balthazar.android.core.model.content.job;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

import java.util.List;

final class AutoValue_Job extends Job {

  private final String id;

  private final String name;

  private final String title;

  @Nullable
  private final String content;

  /**
   * Never null after construction; an empty list is accepted.
   */
  private final List<Skill> skills;

  /**
   * Nullable; null and an empty list are different values for equals and hashCode.
   */
  @Nullable
  private final List<ContentChild> parents;

  @Nullable
  private final List<Domain> domains;

  AutoValue_Job(
      String id,
      String name,
      String title,
      @Nullable String content,
      List<Skill> skills,
      @Nullable List<ContentChild> parents,
      @Nullable List<Domain> domains) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.content = content;
    if (skills == null) {
      throw new NullPointerException("Null skills");
    }
    // The reference is kept, not copied, so later changes to the caller's list show through
    // skills().
    this.skills = skills;
    this.parents = parents;
    this.domains = domains;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public List<Skill> skills() {
    return skills;
  }

  @Nullable
  @Override
  public List<ContentChild> parents() {
    return parents;
  }

  @Nullable
  @Override
  public List<Domain> domains() {
    return domains;
  }

  @Override
  public String toString() {
    return "Job{"
         + "id=" + id + ", "
         + "name=" + name + ", "
         + "title=" + title + ", "
         + "content=" + content + ", "
         + "skills=" + skills + ", "
         + "parents=" + parents + ", "
         + "domains=" + domains
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Job) {
      Job that = (Job) o;
      // List fields compare with List.equals, which goes element by element and is
      // order-sensitive; nullable fields match only when both are null or both are equal.
      return this.id.equals(that.id())
           && this.name.equals(that.name())
           && this.title.equals(that.title())
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && this.skills.equals(that.skills())
           && ((this.parents == null) ? (that.parents() == null) : this.parents.equals(that.parents()))
           && ((this.domains == null) ? (that.domains() == null) : this.domains.equals(that.domains()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR fold for every field; a null content, parents or domains
    // contributes 0 at its step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    h$ ^= skills.hashCode();
    h$ *= 1000003;
    h$ ^= (parents == null) ? 0 : parents.hashCode();
    h$ *= 1000003;
    h$ ^= (domains == null) ? 0 : domains.hashCode();
    return h$;
  }

}
