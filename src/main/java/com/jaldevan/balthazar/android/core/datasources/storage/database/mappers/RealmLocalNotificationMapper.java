package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmLocalNotification;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.notifications.LocalNotification;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

/**
 * Rebuilds a reminder from its stored row. Returns null for null input and for a row without a
 * type. Whether it is unique per hour is read back from the stored id, which LocalNotification
 * builds as type + "_h" + hour in that case.
 */
public class RealmLocalNotificationMapper implements Mapper<RealmLocalNotification, LocalNotification> {

    @Override
    public LocalNotification map(RealmLocalNotification input) {
        LocalNotification localNotification = null;
        if (input != null && input.getTypeIdentifier() != null) {
            localNotification = new LocalNotification(input.getTypeIdentifier(), input.getWhen());
            String id = input.getId();
            localNotification.setUniquePerHour(id != null && id.startsWith(input.getTypeIdentifier() + "_h"));
            localNotification.setDescriptionLabelParameter(input.getDescriptionLabelParameter());
            if (input.getObjectIds() != null) {
                try {
                    Type type = new TypeToken<List<String>>() {}.getType();
                    List<String> objectIds = new Gson().fromJson(input.getObjectIds(), type);
                    localNotification.setObjectIds(objectIds);
                } catch (JsonParseException e) {
                    Timber.e(e, "Could not read the object ids of local notification %s", id);
                }
            }
        }
        return localNotification;
    }
}
