/*
 * Stores one progression entry as three plain strings, each null until its setter runs; no setter
 * checks the value or links it to the others.
 */
package com.jaldevan.balthazar.android.core.datasources.model;

/**
 * Plain mutable ProgressionValue, built when a progression is turned back into entries to store
 * or send.
 */
public class SimpleProgressionValue implements ProgressionValue {

    private String id;
    private String key;
    private String value;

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
        // Null fields print as the text null in quotes, so an entry with no id yet shows
        // id='null'.
        return "SimpleProgressionValue{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
