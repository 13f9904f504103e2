/*
 * Upgrades the stored Realm database one schema version at a time. Version 2 adds a
 * local-notification table, version 3 adds a userId column to the three progression tables and
 * fills existing rows, and version 4 adds the coaching stats tables. Each block tests oldVersion
 * and then raises it, so one call from version 1 to 4 runs all three blocks in order. The user id
 * written into migrated rows is captured once, when the migration is built.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStats;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStatsToSynchronize;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

import timber.log.Timber;

public class DatabaseMigration implements RealmMigration {

    /**
     * Stays null when there is no session manager or no logged user, in which case every migrated
     * progression row gets a null userId.
     */
    private String userId = null;

    /**
     * The logged user is read here rather than in migrate, so this object should be built once the
     * session is known if existing rows are to be tagged with the right user.
     */
    public DatabaseMigration(UserSessionManager userSessionManager) {
        if (userSessionManager != null) {
            User loggedUser = userSessionManager.getLoggedUser();
            if (loggedUser != null) {
                userId = loggedUser.id();
            }
        }
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DatabaseMigration to version 2: Add REALM_LOCAL_NOTIFICATION table
        if (oldVersion == 1 && newVersion > 1) {
            RealmObjectSchema localNotificationSchema = realm.getSchema().create("RealmLocalNotification");
            localNotificationSchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            localNotificationSchema.addField("typeIdentifier", String.class);
            localNotificationSchema.addField("objectIds", String.class);
            localNotificationSchema.addField("descriptionLabelParameter", String.class);
            localNotificationSchema.addField("when", long.class);
            oldVersion++;
        }

        // Migration to version 3: add User ID management for stored entities

        if (oldVersion < 3 && newVersion > 2) {
            Timber.i("Migrating progressions tables with user id =" + userId);

            // For each of the three tables, addField creates the column empty, and transform then
            // visits every existing row to set it to the captured userId.
            RealmSchema schema = realm.getSchema();
            schema.get("RealmProgressionToSynchronize")
                    .addField("userId", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setString("userId", userId);
                        }
                    });

            schema.get("RealmProgression")
                    .addField("userId", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setString("userId", userId);
                        }
                    });

            schema.get("RealmProgressionValue")
                    .addField("userId", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setString("userId", userId);
                        }
                    });

            oldVersion++;
        }

        // Migraton to version 4: add coaching stat tables
        if (oldVersion < 4 && newVersion > 3) {
            Timber.i("Adding Coaching Stats tables");

            RealmSchema schema = realm.getSchema();
            // Table names come from the model classes' simple names, so the created schema matches
            // the names Realm uses for those classes.
            RealmObjectSchema coachingDayStatsSchema = schema.create(RealmCoachingDayStats.class.getSimpleName());
            coachingDayStatsSchema.addField("memberId", String.class);
            coachingDayStatsSchema.addField("date", Date.class);
            coachingDayStatsSchema.addField("globalScore", float.class);
            coachingDayStatsSchema.addField("streak", int.class);
            coachingDayStatsSchema.addField("minutes", long.class);
            coachingDayStatsSchema.addField("objective", String.class);
            coachingDayStatsSchema.addField("daysPerWeek", int.class);
            coachingDayStatsSchema.addField("minutesPerDay", int.class);

            RealmObjectSchema coachingDayStatsToSynchronizeSchema = schema.create(RealmCoachingDayStatsToSynchronize.class.getSimpleName());
            coachingDayStatsToSynchronizeSchema.addField("memberId", String.class);
            coachingDayStatsToSynchronizeSchema.addField("createdAt", Date.class);
            // The link field is added only after both tables exist, because addRealmObjectField
            // needs the target table's schema, fetched here by name.
            schema.get(RealmCoachingDayStatsToSynchronize.class.getSimpleName())
                    .addRealmObjectField("realmCoachingDayStats", schema.get(RealmCoachingDayStats.class.getSimpleName()));
        }
    }
}
