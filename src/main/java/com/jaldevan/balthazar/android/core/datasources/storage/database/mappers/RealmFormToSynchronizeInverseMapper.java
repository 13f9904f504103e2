package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;

import java.util.Date;

/**
 * Builds the storage row of a pending form: its values are written as a JSON body, which
 * RealmFormToSynchronizeMapper parses back, and the row is stamped with the time it was queued.
 */
public class RealmFormToSynchronizeInverseMapper implements Mapper<FormToSynchronize, RealmFormToSynchronize> {

    @Override
    public RealmFormToSynchronize map(FormToSynchronize input) {
        RealmFormToSynchronize realmForm = null;
        if (input != null) {
            realmForm = new RealmFormToSynchronize();
            realmForm.setFormId(input.formId());
            realmForm.setFormType(input.formType());
            realmForm.setFormBody(new Gson().toJson(input.formValues()));
            realmForm.setCreatedAt(new Date());
        }
        return realmForm;
    }
}
