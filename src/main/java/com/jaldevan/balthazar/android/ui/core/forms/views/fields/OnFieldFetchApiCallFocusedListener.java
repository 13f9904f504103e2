package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

import java.util.List;

/**
 * Asked by fields whose options come from an API call: the options are fetched for the field and
 * delivered through the callback.
 */
public interface OnFieldFetchApiCallFocusedListener {

    void onFieldFocused(View view, FormField formField, NetworkCallback<List<FormFieldOption>> callback);

    /**
     * The user gave up retrying after a failed fetch.
     */
    void onFetchOptionsRetryFailed(FormField formField);
}
