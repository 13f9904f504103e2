/*
 * Keeps a form that is waiting to be sent as a Realm record, one row per formId. The type is
 * stored as the enum constant's name and the body as a string, which RealmFormToSynchronizeMapper
 * parses as JSON.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import com.jaldevan.balthazar.android.core.model.form.FormType;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmFormToSynchronize extends RealmObject {

    public final static String FORM_ID_FIELD_NAME = "formId";
    public final static String FORM_TYPE_FIELD_NAME = "formType";
    public final static String FORM_BODY_FIELD_NAME = "formBody";
    public final static String CREATED_AT_FIELD_NAME = "createdAt";

    /**
     * As the primary key, formId allows at most one stored row per form.
     */
    @PrimaryKey
    private String formId;
    /**
     * Holds FormType.name(); getFormType turns it back with valueOf, which throws
     * IllegalArgumentException for a string that is not a constant name.
     */
    private String formType;
    private String formBody;
    private Date createdAt;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public FormType getFormType() {
        return formType != null ? FormType.valueOf(formType) : null;
    }

    /**
     * A null formType throws NullPointerException on name(), so callers must pass a value.
     */
    public void setFormType(FormType formType) {
        this.formType = formType.name();
    }

    public String getFormBody() {
        return formBody;
    }

    public void setFormBody(String formBody) {
        this.formBody = formBody;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
