/*
 * Stores a user's progression on one content item as a Realm record, with an optional context item
 * and a list of key/value entries. Content and context are each stored as an id plus a model
 * string, the api value of a ContentChildType, while contentType holds a ContentType api value.
 * The content model "goal" marks a goal progression, whose contentId holds the goal key.
 * RealmProgressionMapperInverse fills these fields from a domain Progression, and
 * RealmProgressionMapper reads them back to choose which progression kind to build.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmProgression extends RealmObject {

    public final static String FIELD_USER_ID = "userId";
    public final static String CONTEXT_ID_FIELD_NAME = "contextId";
    public final static String CONTEXT_MODEL_FIELD_NAME = "contextModel";
    public final static String CONTENT_ID_FIELD_NAME = "contentId";
    public final static String CONTENT_MODEL_FIELD_NAME = "contentModel";
    public final static String CONTENT_TYPE_FIELD_NAME = "contentType";

    private String userId;
    private String contextId;
    private String contextModel;
    private String contentId;
    private String contentModel;
    private String contentType;
    /**
     * Has no setter; it is created in the constructor, so an object built with new never returns a
     * null list from getValues, and callers add entries to the returned list.
     */
    private RealmList<RealmProgressionValue> values;

    public RealmProgression() {
        values = new RealmList<>();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextModel() {
        return contextModel;
    }

    public void setContextModel(String contextModel) {
        this.contextModel = contextModel;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentModel() {
        return contentModel;
    }

    public void setContentModel(String contentModel) {
        this.contentModel = contentModel;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public RealmList<RealmProgressionValue> getValues() {
        return values;
    }

    /**
     * The string leaves out userId but prints each field that identifies the content and context,
     * plus the values.
     */
    @Override
    public String toString() {
        return "RealmProgression{" +
                "contextId='" + contextId + '\'' +
                ", contextModel='" + contextModel + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentModel='" + contentModel + '\'' +
                ", contentType='" + contentType + '\'' +
                ", values=" + values +
                '}';
    }
}
