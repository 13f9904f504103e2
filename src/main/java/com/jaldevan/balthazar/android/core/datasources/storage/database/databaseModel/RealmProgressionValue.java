package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;

import io.realm.RealmObject;

/**
 * One key/value entry of a stored progression, linked from RealmProgression.values. The userId
 * scopes it like its progression; id is the server id, null until sent.
 */
public class RealmProgressionValue extends RealmObject implements ProgressionValue {

    private String userId;
    private String id;
    private String key;
    private String value;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RealmProgressionValue{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
