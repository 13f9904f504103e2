/*
 * Builds an ApiSponsorForm from JSON, accepting sponsorId as either a nested object or a bare
 * string, like the sponsor deserializer. Every other field is mapped by a Gson that excludes
 * sponsorId. sponsorId is then read from the raw tree and set by hand. Any exception during this
 * process is swallowed and the method returns null, so callers get null entries instead of a parse
 * failure.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsorId;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.lang.reflect.Type;

public class ApiSponsorFormDeserializer implements JsonDeserializer<ApiSponsorForm> {

    private static final String FIELD_SPONSOR_ID = "sponsorId";

    @Override
    public ApiSponsorForm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Without this exclusion, reflective binding would try to read a string sponsorId into the
        // ApiSponsorId class and throw.
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return FIELD_SPONSOR_ID.equalsIgnoreCase(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        // A new Gson is built on every call, without this deserializer, so the nested fromJson
        // does not loop back here.
        Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(exclusionStrategy).create();

        // The try covers the reflective pass, the non-object top-level case in getAsJsonObject and
        // getAsString on unexpected shapes.
        try {

            ApiSponsorForm apiSponsorForm = gson.fromJson(json, ApiSponsorForm.class);

            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has(FIELD_SPONSOR_ID)) {
                JsonElement sponsorIdElement = jsonObject.get(FIELD_SPONSOR_ID);
                if (sponsorIdElement.isJsonObject()) {
                    JsonObject sponsorIdJsonObject = sponsorIdElement.getAsJsonObject();
                    // A nested object is bound directly onto ApiSponsorId.
                    apiSponsorForm.sponsorId = new Gson().fromJson(sponsorIdJsonObject, new TypeToken<ApiSponsorId>(){}.getType());
                } else if (!sponsorIdElement.isJsonNull()) {
                    // A primitive such as "abc" or 42 becomes the id text of a new ApiSponsorId;
                    // an empty string leaves the field at its default.
                    String sponsorIdString = sponsorIdElement.getAsString();
                    if (!TextUtils.isEmpty(sponsorIdString)) {
                        apiSponsorForm.sponsorId = new ApiSponsorId();
                        apiSponsorForm.sponsorId.id = sponsorIdString;
                    }
                }
            }

            return apiSponsorForm;
        }
        catch (Exception e) {
            // Returning null here means a malformed form yields a null element, for example inside
            // the list returned by listSponsorForms, rather than an error.
            return null;
        }
    }
}
