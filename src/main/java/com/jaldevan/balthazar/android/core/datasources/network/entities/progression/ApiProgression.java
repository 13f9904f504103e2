/*
 * Gson-mapped progression record that links a content item and a context to a key/value pair,
 * along with authorship, timestamps, member and app. It implements ProgressionValue by returning
 * the raw key, value and id fields, so code written against that interface can consume network
 * records directly. Every value is kept as the string received, with no parsing of dates or
 * numbers.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.progression;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;

public class ApiProgression implements ProgressionValue {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("contentId")
    public String contentId;

    @Expose
    @SerializedName("contentType")
    public String contentType;

    @Expose
    @SerializedName("contentModel")
    public String contentModel;

    @Expose
    @SerializedName("contextId")
    public String contextId;

    @Expose
    @SerializedName("contextType")
    public String contextType;

    @Expose
    @SerializedName("contextModel")
    public String contextModel;

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("value")
    public String value;

    @Expose
    @SerializedName("createdBy")
    public String createdBy;

    @Expose
    @SerializedName("owner")
    public String owner;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("member")
    public String member;

    @Expose
    @SerializedName("appId")
    public String appId;

    /**
     * Builds a debug string from the fields in declaration order, up to updatedAt; member and
     * appId are left out. A null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ApiProgression{" +
                "id='" + id + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentModel='" + contentModel + '\'' +
                ", contextId='" + contextId + '\'' +
                ", contextType='" + contextType + '\'' +
                ", contextModel='" + contextModel + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", owner='" + owner + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' + '}';
    }

    /**
     * Returns the field exactly as deserialized, possibly null, with no trimming or conversion.
     */
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Returns the JSON id of the record itself, not contentId or contextId.
     */
    @Override
    public String getId() {
        return this.id;
    }
}
