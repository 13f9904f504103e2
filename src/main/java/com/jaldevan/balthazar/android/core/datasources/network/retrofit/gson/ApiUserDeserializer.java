/*
 * Turns a user JSON object into an ApiUser in two passes: a Gson that skips the member and
 * linked-account fields maps everything else, then those two fields are read by hand from the raw
 * object. The member id copied onto the user depends on the member being read first. Each linked
 * account goes back through the same method, so it gets the same member handling.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson deserializer for ApiUser whose "member" may arrive either as a nested member object or as
 * the plain member id; both shapes end up as an ApiMember. The linked "otherAccounts" are read
 * with the same rule.
 */
public class ApiUserDeserializer implements JsonDeserializer<ApiUser> {

    private static final String FIELD_MEMBER = "member";
    private static final String FIELD_OTHER_ACCOUNTS = "otherAccounts";

    @Override
    public ApiUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any non-object element, JSON null included, gives null; for a linked account this drops
        // the entry.
        if (json == null || !json.isJsonObject()) {
            return null;
        }

        // The member and the linked accounts are skipped by the default mapping and read below.
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == ApiUser.class
                        && (FIELD_MEMBER.equals(f.getName()) || FIELD_OTHER_ACCOUNTS.equals(f.getName()));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        // A fresh Gson is built instead of using the context, so the default mapping of ApiUser
        // does not come back into this method.
        Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(exclusionStrategy).create();

        ApiUser apiUser = gson.fromJson(json, ApiUser.class);
        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has(FIELD_MEMBER)) {
            JsonElement memberElement = jsonObject.get(FIELD_MEMBER);
            if (memberElement.isJsonObject()) {
                // The nested member is read with a plain Gson, so the exclusion above does not
                // apply to its fields.
                apiUser.member = new Gson().fromJson(memberElement, ApiMember.class);
            } else if (memberElement.isJsonPrimitive()) {
                String memberId = memberElement.getAsString();
                // An empty id string or a JSON null member leaves the member null; for example
                // "member": "abc" gives a member whose id is "abc".
                if (!TextUtils.isEmpty(memberId)) {
                    apiUser.member = new ApiMember();
                    apiUser.member.id = memberId;
                }
            }
        }

        // The member id is taken from the member when the user carries none of its own.
        if (TextUtils.isEmpty(apiUser.apiMemberId) && apiUser.member != null) {
            apiUser.apiMemberId = apiUser.member.id;
        }

        if (jsonObject.has(FIELD_OTHER_ACCOUNTS)) {
            JsonElement otherAccountsElement = jsonObject.get(FIELD_OTHER_ACCOUNTS);
            if (otherAccountsElement.isJsonArray()) {
                JsonArray otherAccountsArray = otherAccountsElement.getAsJsonArray();
                // The array replaces whatever list the user held; without an array the field is
                // left as the first pass set it.
                apiUser.otherAccounts = new ArrayList<>(otherAccountsArray.size());
                for (JsonElement otherAccountElement : otherAccountsArray) {
                    // Recursing with the same context applies the member and linked-account rules
                    // to each account.
                    ApiUser otherAccount = deserialize(otherAccountElement, ApiUser.class, context);
                    if (otherAccount != null) {
                        apiUser.otherAccounts.add(otherAccount);
                    }
                }
            }
        }

        return apiUser;
    }
}
