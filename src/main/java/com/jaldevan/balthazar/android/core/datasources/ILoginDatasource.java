/*
 * Declares the contract for signing a user in by email, Facebook or Google, signing out, fetching,
 * submitting and editing the profiling and signup forms, registering or updating the user, and
 * requesting a password reset. Only the two user getters return data; every other method returns
 * void. Two of them take a callback that receives the outcome: getProfilingFormOptions and
 * submitProfilingForm.
 */
package com.jaldevan.balthazar.android.core.datasources;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.List;
import java.util.Map;

public interface ILoginDatasource extends IBusDatasource {

    /**
     * Receives the outcome of submitProfilingForm: onSuccess carries no data, while onError
     * carries a message string.
     */
    interface SubmitProfilingCallback {
        void onSuccess();
        void onError(String message);
    }

    User getLoggedUser();

    /**
     * May return null, so callers must check the result before using it; getLoggedUser carries no
     * such annotation.
     */
    @Nullable
    User getParentOfLoggedUser();

    void loginWithEmail(String email, String password);
    void loginWithEmailWithoutProfiling(String email, String password);
    void loginWithFacebook(String facebookId, String accessToken);

    void loginWithGoogle(String idToken);

    void logout();

    void getProfilingForm(boolean startProcessVersionCheck);

    /**
     * Fetches the choices for one field, given the fields it depends on and the values entered so
     * far. The list is handed to networkCallback rather than returned.
     */
    void getProfilingFormOptions(FormField formField, List<FormField> parentFormFields, Map<String, FormFieldValue> formFieldValueMap,
                                 NetworkCallback<List<FormFieldOption>> networkCallback);

    void getSignupForm();

    void submitProfilingForm(Form form, List<FormStep> formStepList, List<Map<String, FormFieldValue>> formFieldValueMapList,
                             ILoginDatasource.SubmitProfilingCallback submitProfilingCallback);

    void editProfilingForValues(Map<String, FormFieldValue> formFieldValueMap, Form profilingForm);

    void editProfilingForValues(Map<String, FormFieldValue> formFieldValueMap);

    void editProfilingForValuesForAnotherAccount(Map<String, FormFieldValue> formFieldValueMap);

    void submitSignupAndProfilingForm(List<FormField> formFieldList, Map<String, FormFieldValue> formFieldValueMap);

    void registerApplication(boolean isFirstLogin);

    void registerNewUser(Map<String, Object> todoCreateVariable);

    void updateUser(Map<String, Object> todoRemoteToLocalVariable);

    void updateMemberFields(Map<String, Object> usersFields);

    void invalidateFirstSynchronization();

    void deleteLoggedContent();

    void postForgotPassword(String email);
}
