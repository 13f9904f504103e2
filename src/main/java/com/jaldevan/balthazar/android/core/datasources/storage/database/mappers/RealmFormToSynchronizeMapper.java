/*
 * Rebuilds a domain FormToSynchronize from a stored record. It parses the stored body string with
 * Gson into a map and passes it with the id and type to FormToSynchronize.create.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;

import java.lang.reflect.Type;
import java.util.Map;

public class RealmFormToSynchronizeMapper implements Mapper<RealmFormToSynchronize, FormToSynchronize> {

    @Override
    public FormToSynchronize map(RealmFormToSynchronize input) {
        FormToSynchronize formToSynchronize = null;
        if (input != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type Map<String, Object>, so Gson
            // builds a map of that shape; with Object values, Gson reads JSON numbers as Double,
            // so {"age":3} gives 3.0.
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            // Gson's fromJson returns null for a null string, so a record with no body yields a
            // null map.
            Map<String, Object> formBody = gson.fromJson(input.getFormBody(), type);
            // getFormType returns null if no type was ever stored.
            formToSynchronize = FormToSynchronize.create(input.getFormId(), input.getFormType(), formBody);
        }
        return formToSynchronize;
    }
}
