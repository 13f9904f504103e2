package com.jaldevan.balthazar.android.core.model.notifications;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A reminder stored until its alarm fires: its type (the notification identifier as a string),
 * when it fires, the ids of the contents it is about (the first one is shown) and an optional
 * parameter of its description label.
 *
 * Reminders of the same type that fire within the same day share one entry, and so one id; when
 * uniquePerHour is set they share it only within the same hour.
 */
public class LocalNotification {

    private final String typeIdentifier;
    private final long when;
    private boolean uniquePerHour;
    private List<String> objectIds;
    @Nullable
    private String descriptionLabelParameter;

    public LocalNotification(String typeIdentifier, long when) {
        this.typeIdentifier = typeIdentifier;
        this.when = when;
    }

    /**
     * The type followed by the day (or the hour, when unique per hour) the reminder fires in,
     * counted in UTC since the epoch, e.g. "3_18700" or "5_h448800". The same arguments always
     * give the same id, which is how a stored reminder is found again.
     */
    public String getId() {
        if (uniquePerHour) {
            return typeIdentifier + "_h" + TimeUnit.MILLISECONDS.toHours(when);
        }
        return typeIdentifier + "_" + TimeUnit.MILLISECONDS.toDays(when);
    }

    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    public long getWhen() {
        return when;
    }

    public boolean isUniquePerHour() {
        return uniquePerHour;
    }

    public void setUniquePerHour(boolean uniquePerHour) {
        this.uniquePerHour = uniquePerHour;
    }

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    @Nullable
    public String getDescriptionLabelParameter() {
        return descriptionLabelParameter;
    }

    public void setDescriptionLabelParameter(@Nullable String descriptionLabelParameter) {
        this.descriptionLabelParameter = descriptionLabelParameter;
    }

    @Override
    public String toString() {
        return "LocalNotification{id=" + getId() + ", when=" + when + ", objectIds=" + objectIds
                + ", descriptionLabelParameter=" + descriptionLabelParameter + "}";
    }
}
