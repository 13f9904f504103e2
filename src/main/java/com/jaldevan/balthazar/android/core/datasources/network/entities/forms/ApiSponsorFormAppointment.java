package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * An appointment wish: the day as an ISO 8601 date and the slot ("am" or "pm").
 */
@JsonObject
public class ApiSponsorFormAppointment {

    @Expose
    @JsonField(name = "date")
    public String date;
    @Expose
    @JsonField(name = "slot")
    public String slot;
}
