/*
 * Turns a sponsor JSON object into an ApiSponsor when its sponsorId may arrive either as a nested
 * object or as a plain string. A separate Gson instance first maps every other field and ignores
 * sponsorId. The code then reads sponsorId from the raw JSON tree and fills the field by hand,
 * according to the JSON type it finds.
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
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsorId;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.lang.reflect.Type;

public class ApiSponsorDeserializer implements JsonDeserializer<ApiSponsor> {

    private static final String FIELD_SPONSOR_ID = "sponsorId";

    @Override
    public ApiSponsor deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Skipping sponsorId stops reflective binding from trying to read a string value into the
        // ApiSponsorId class, a shape mismatch Gson rejects.
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The match ignores case, so a Java field named "SponsorID" would be skipped as
                // well.
                return FIELD_SPONSOR_ID.equalsIgnoreCase(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        // A fresh Gson is built on each call without this deserializer registered, so fromJson
        // below cannot recurse back into this method; other adapters on the outer Gson are not
        // used either.
        Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(exclusionStrategy).create();

        ApiSponsor apiSponsor = gson.fromJson(json, ApiSponsor.class);

        /**
         * If json object contains a sponsorId,
         * we don't know if this one is an object (type : ApiSponsorId) or a string
         */

        JsonObject jsonObject = json.getAsJsonObject();
        // getAsJsonObject throws if the input is not a JSON object, so arrays or primitives at the
        // top level fail here.
        if (jsonObject.has(FIELD_SPONSOR_ID)) {
            JsonElement sponsorIdElement = jsonObject.get(FIELD_SPONSOR_ID);
            if (sponsorIdElement.isJsonObject()) {
                JsonObject sponsorIdJsonObject = sponsorIdElement.getAsJsonObject();
                // Object form, e.g. {"id": "abc", ...}, is mapped field by field onto ApiSponsorId
                // by a plain Gson.
                apiSponsor.sponsorId = new Gson().fromJson(sponsorIdJsonObject, new TypeToken<ApiSponsorId>() {
                }.getType());
            } else if (!sponsorIdElement.isJsonNull()) {
                // Primitive form: a string "abc" or a number such as 42 (read as "42") is wrapped
                // in a new ApiSponsorId whose id is that text.
                String sponsorIdString = sponsorIdElement.getAsString();
                // An empty string leaves sponsorId at whatever value ApiSponsor gives it by
                // default, since the reflective pass skipped it.
                if (!TextUtils.isEmpty(sponsorIdString)) {
                    apiSponsor.sponsorId = new ApiSponsorId();
                    apiSponsor.sponsorId.id = sponsorIdString;
                }
            }
        }

        // Absent or JSON-null sponsorId also leaves the field at its default.
        return apiSponsor;
    }
}
