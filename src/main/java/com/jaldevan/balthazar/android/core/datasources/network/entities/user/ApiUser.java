/*
 * Gson-mapped user account carrying profile fields, an embedded ApiMember and a list of further
 * ApiUser accounts.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiUser {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("owner")
    public String owner;

    /**
     * This field's name differs from its JSON key memberId, as does apiLevelOfEducation below, and
     * only the annotation sets the key.
     */
    @Expose
    @SerializedName("memberId")
    public String apiMemberId;

    @Expose
    @SerializedName("levelOfEducation")
    public String apiLevelOfEducation;

    @Expose
    @SerializedName("firstname")
    public String firstname;

    @Expose
    @SerializedName("lastname")
    public String lastname;

    @Expose
    @SerializedName("birthdate")
    public String birthdate;

    @Expose
    @SerializedName("gravatarUrl")
    public String gravatarUrl;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("username")
    public String username;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("createdBy")
    public String createdBy;

    /**
     * member is parsed as a full nested object, unlike ApiMember.user, which stays a string.
     */
    @Expose
    @SerializedName("member")
    public ApiMember member;

    /**
     * The list's element type is ApiUser itself, so each entry may carry its own member and
     * otherAccounts. It has no initializer, so it is null when absent.
     */
    @Expose
    @SerializedName("otherAccounts")
    public List<ApiUser> otherAccounts;
}
