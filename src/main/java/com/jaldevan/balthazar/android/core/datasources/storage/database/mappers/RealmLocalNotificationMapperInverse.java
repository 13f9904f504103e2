package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmLocalNotification;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.notifications.LocalNotification;

/**
 * Builds the storage row of a reminder, keyed by its id; the content ids are written as a JSON
 * array. The result is new and not yet saved.
 */
public class RealmLocalNotificationMapperInverse implements Mapper<LocalNotification, RealmLocalNotification> {

    @Override
    public RealmLocalNotification map(LocalNotification input) {
        RealmLocalNotification realmLocalNotification = null;
        if (input != null) {
            realmLocalNotification = new RealmLocalNotification();
            realmLocalNotification.setId(input.getId());
            realmLocalNotification.setTypeIdentifier(input.getTypeIdentifier());
            realmLocalNotification.setWhen(input.getWhen());
            realmLocalNotification.setDescriptionLabelParameter(input.getDescriptionLabelParameter());
            if (input.getObjectIds() != null) {
                realmLocalNotification.setObjectIds(new Gson().toJson(input.getObjectIds()));
            }
        }
        return realmLocalNotification;
    }
}
