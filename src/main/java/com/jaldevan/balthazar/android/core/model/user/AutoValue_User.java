/*
 * Immutable value holder behind User: the constructor stores eleven values once, the accessors
 * return them as stored, and toString, equals and hashCode are built from exactly those eleven
 * values. Only id is required; any other argument may be null. The mutable state kept in User's
 * own fields (points, profile, level infos, profiling flag, education) is not read by equals,
 * hashCode or toString. Two users that differ only there therefore compare equal and hash alike.
 */
package com.jaldevan.balthazar.android.core.model.user;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

final class AutoValue_User extends User {

  private final String id;

  private final String username;

  private final String firstname;

  private final String lastname;

  private final String email;

  private final String gravatarUrl;

  private final String token;

  private final String refreshToken;

  private final String memberId;

  /**
   * Kept by reference like otherUsers below; Date is mutable, so later changes to the caller's
   * instance show through birthdate() and change equals and hashCode results.
   */
  private final Date birthdate;

  /**
   * The caller's list is stored as is, not copied, so adding or removing elements afterwards
   * changes what otherUsers() returns and how this user compares and hashes.
   */
  private final List<User> otherUsers;

  AutoValue_User(
      String id,
      @Nullable String username,
      @Nullable String firstname,
      @Nullable String lastname,
      @Nullable String email,
      @Nullable String gravatarUrl,
      @Nullable String token,
      @Nullable String refreshToken,
      @Nullable String memberId,
      @Nullable Date birthdate,
      @Nullable List<User> otherUsers) {
    // id is the one required value; failing here before any field is set lets equals and hashCode
    // call id.equals and id.hashCode without null checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.username = username;
    this.firstname = firstname;
    this.lastname = lastname;
    this.email = email;
    this.gravatarUrl = gravatarUrl;
    this.token = token;
    this.refreshToken = refreshToken;
    this.memberId = memberId;
    this.birthdate = birthdate;
    this.otherUsers = otherUsers;
  }

  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String username() {
    return username;
  }

  @Nullable
  @Override
  public String firstname() {
    return firstname;
  }

  @Nullable
  @Override
  public String lastname() {
    return lastname;
  }

  @Nullable
  @Override
  public String email() {
    return email;
  }

  @Nullable
  @Override
  public String gravatarUrl() {
    return gravatarUrl;
  }

  @Nullable
  @Override
  public String token() {
    return token;
  }

  @Nullable
  @Override
  public String refreshToken() {
    return refreshToken;
  }

  @Nullable
  @Override
  public String memberId() {
    return memberId;
  }

  @Nullable
  @Override
  public Date birthdate() {
    return birthdate;
  }

  @Nullable
  @Override
  public List<User> otherUsers() {
    return otherUsers;
  }

  @Override
  public String toString() {
    // Prints every field, token and refreshToken included; null fields come out as the text null,
    // and otherUsers prints each nested User through this same method.
    return "User{"
        + "id=" + id + ", "
        + "username=" + username + ", "
        + "firstname=" + firstname + ", "
        + "lastname=" + lastname + ", "
        + "email=" + email + ", "
        + "gravatarUrl=" + gravatarUrl + ", "
        + "token=" + token + ", "
        + "refreshToken=" + refreshToken + ", "
        + "memberId=" + memberId + ", "
        + "birthdate=" + birthdate + ", "
        + "otherUsers=" + otherUsers
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any User subclass and reads the other side through its accessors, so comparison is
    // by value, not by class; a nullable field counts as equal when both sides are null.
    if (o instanceof User) {
      User that = (User) o;
      // The otherUsers comparison uses List.equals, which walks both lists in order and compares
      // nested users with this same method, so list order matters.
      return this.id.equals(that.id())
          && (this.username == null ? that.username() == null : this.username.equals(that.username()))
          && (this.firstname == null ? that.firstname() == null : this.firstname.equals(that.firstname()))
          && (this.lastname == null ? that.lastname() == null : this.lastname.equals(that.lastname()))
          && (this.email == null ? that.email() == null : this.email.equals(that.email()))
          && (this.gravatarUrl == null ? that.gravatarUrl() == null : this.gravatarUrl.equals(that.gravatarUrl()))
          && (this.token == null ? that.token() == null : this.token.equals(that.token()))
          && (this.refreshToken == null ? that.refreshToken() == null : this.refreshToken.equals(that.refreshToken()))
          && (this.memberId == null ? that.memberId() == null : this.memberId.equals(that.memberId()))
          && (this.birthdate == null ? that.birthdate() == null : this.birthdate.equals(that.birthdate()))
          && (this.otherUsers == null ? that.otherUsers() == null : this.otherUsers.equals(that.otherUsers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash, with 0 for null; int overflow just wraps. Because each step depends on
    // the previous one, reordering these lines changes every hash value.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= (username == null) ? 0 : username.hashCode();
    h$ *= 1000003;
    h$ ^= (firstname == null) ? 0 : firstname.hashCode();
    h$ *= 1000003;
    h$ ^= (lastname == null) ? 0 : lastname.hashCode();
    h$ *= 1000003;
    h$ ^= (email == null) ? 0 : email.hashCode();
    h$ *= 1000003;
    h$ ^= (gravatarUrl == null) ? 0 : gravatarUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    h$ *= 1000003;
    h$ ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    h$ *= 1000003;
    h$ ^= (memberId == null) ? 0 : memberId.hashCode();
    h$ *= 1000003;
    h$ ^= (birthdate == null) ? 0 : birthdate.hashCode();
    h$ *= 1000003;
    // List.hashCode folds in each nested User's hashCode, so hashing a user also hashes every user
    // reachable through otherUsers.
    h$ ^= (otherUsers == null) ? 0 : otherUsers.hashCode();
    return h$;
  }

}
