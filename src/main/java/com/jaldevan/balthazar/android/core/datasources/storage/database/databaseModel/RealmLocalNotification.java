package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A scheduled reminder, keyed by the id of LocalNotification (type and day or hour), so storing
 * the same reminder again replaces its row. The fields are those DatabaseMigration creates.
 */
public class RealmLocalNotification extends RealmObject {

    public final static String FIELD_ID = "id";
    public final static String FIELD_WHEN = "when";
    public final static String FIELD_PARAM_LABEL = "descriptionLabelParameter";

    @PrimaryKey
    private String id;
    private String typeIdentifier;
    /**
     * The content ids as a JSON array of strings.
     */
    private String objectIds;
    private String descriptionLabelParameter;
    /**
     * Milliseconds since the epoch.
     */
    private long when;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    public void setTypeIdentifier(String typeIdentifier) {
        this.typeIdentifier = typeIdentifier;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public String getDescriptionLabelParameter() {
        return descriptionLabelParameter;
    }

    public void setDescriptionLabelParameter(String descriptionLabelParameter) {
        this.descriptionLabelParameter = descriptionLabelParameter;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }
}
