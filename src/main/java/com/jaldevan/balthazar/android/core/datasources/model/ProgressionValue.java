package com.jaldevan.balthazar.android.core.datasources.model;

/**
 * One key/value entry of a progression, with the id it has on the server (null until sent).
 */
public interface ProgressionValue {

    String getKey();

    String getValue();

    String getId();
}
