// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

import java.lang.reflect.Field;

/** A stored object seen by field name, as a migration sees it. */
public class DynamicRealmObject {

    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    public void setString(String fieldName, String value) {
        Field field = Realm.Store.field(object.getClass(), fieldName);
        if (field == null || field.getType() != String.class) {
            throw new IllegalArgumentException("No text field '" + fieldName + "' in " + object.getClass().getSimpleName());
        }
        Realm.Store.set(field, object, value);
    }
}
