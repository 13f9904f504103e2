/*
 * Runs the account flows (login, signup, password reset, user and member updates, and fetching,
 * editing and submitting the profiling form) by calling NetworkManager or BundleModeManager with
 * callbacks and turning most results into events handed to postEvent. The login path is a chain:
 * the network login, then LoginNetworkCallback, then handleLoginSuccess, then an optional
 * profiling-progression request, then handleGetProfilingSubmissionProgressionCompleted. That last
 * step wipes cached content, opens the session, resolves the multi-app id, posts
 * LoginCompletedEvent and refreshes app configurations. Profiling submission also runs in order:
 * submitProfilingForm builds the value map, checkMultiApp may fetch app configurations first, and
 * submitProfiling sends the form. State is shared through two instance flags and through
 * SharedPreferencesUtils, which holds the app id, the API key and the registration-needed flag.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.bundle.BundleModeManager;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.PostForgotPasswordCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitSignupAndProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormHiddenField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.MultiAppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Results reach callers as events passed to postEvent, inherited from BaseDatasource.
 * getSignupForm, getProfilingForm and the login, register and password methods post events and
 * return nothing. getProfilingFormOptions and submitProfilingForm instead report through the
 * callbacks they are given.
 */
public class LoginDatasource extends BaseDatasource implements ILoginDatasource {

    /**
     * Key under which registerNewUser looks for the email address in the signup map before
     * lowercasing it.
     */
    private static final String FORM_FIELD_EMAIL = "identifier";
    /**
     * Key read by isSchoolContactAccepted from the submitted profiling values; its result is
     * carried by SubmitProfilingFormCompletedEvent.
     */
    public static final String USER_PROFILE_FIELD_SCHOOL_CONTACT_ACCEPTANCE = "schoolContactAcceptance";
    /**
     * Preference key under which getDeviceUuid keeps its generated id, so the same id is returned
     * across launches.
     */
    private static final String DEVICE_UUID_SHARED_PREFS_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.deviceUuid";
    private static final String REGISTER_APP_ANDROID_DEVICE_OS_CONSTANT = "Android";

    /**
     * Holds the application context instead of the one passed in, so this long-lived object does
     * not keep an Activity alive.
     */
    private final Context context;
    private final NetworkManager networkManager;
    private final IStaticContentManager contentManager;
    private final IDynamicContentManager dynamicContentManager;
    private final UserSessionManager userSessionManager;
    private final IAnalyticsManager analyticsManager;
    /**
     * Used for multi-app resolution, for receiving the selected API key, and for the degraded and
     * bundle mode switches taken from app configurations.
     */
    private final IContentDatasource contentDatasouce;
    /**
     * Shared store for the app id, the API key, the registration-needed flag and the last email
     * used; logout, checkMultiApp, doCheckMultiApp and isMultiAppFound all read or write it.
     */
    private final SharedPreferencesUtils sharedPreferenceUtils;
    /**
     * Source of the signup and profiling forms in getSignupForm and getProfilingForm; the edit
     * paths fetch the form from networkManager instead.
     */
    private final BundleModeManager bundleModeManager;
    private final IStatsManager statsManager;

    /**
     * Written by getProfilingForm and forwarded to the bundle manager; nothing else in this class
     * reads it.
     */
    private boolean isProfilingInEditMode;
    private boolean byPassProfiling;

    public LoginDatasource(Context context, IContentDatasource contentDatasouce, NetworkManager networkManager,
                           IStaticContentManager contentManager, IDynamicContentManager dynamicContentManager,
                           UserSessionManager userSessionManager, IAnalyticsManager analyticsManager,
                           IStatsManager statsManager, BundleModeManager bundleModeManager) {

        this.context = context.getApplicationContext();
        this.contentDatasouce = contentDatasouce;
        this.networkManager = networkManager;
        this.contentManager = contentManager;
        this.dynamicContentManager = dynamicContentManager;
        this.userSessionManager = userSessionManager;
        this.analyticsManager = analyticsManager;
        // Fetched once here and reused by logout and the multi-app helpers; registerApplication
        // fetches its own instance from the stored context.
        this.sharedPreferenceUtils = SharedPreferencesUtils.getInstance(context);
        this.bundleModeManager = bundleModeManager;
        this.statsManager = statsManager;
    }

    /**
     * Returns a stable per-install id, creating one lazily. When no usable value is stored, a
     * random UUID is generated and saved with apply(), which updates the in-memory preferences at
     * once and writes to disk in the background. Later calls therefore read back the same string.
     */
    private static String getDeviceUuid(Context context) {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        String deviceUuid = sharedPreferences.getString(DEVICE_UUID_SHARED_PREFS_KEY, null);
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(DEVICE_UUID_SHARED_PREFS_KEY, deviceUuid).apply();
        }
        return deviceUuid;
    }

    /**
     * Returns the process-wide default bus, so subscribers registered on EventBus.getDefault()
     * receive this datasource's events.
     */
    @Override
    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    @Override
    public void registerApplication(boolean forceRegistration) {
        SharedPreferencesUtils sharedPreferenceUtils = SharedPreferencesUtils.getInstance(context);
        String appId = sharedPreferenceUtils.getAdamAppId();
        // A missing app id means the app has never registered, so the flag is raised even without
        // force. In this class the flag is cleared only by
        // RegisterGcmTokenNetworkCallback.onSuccess.
        if (forceRegistration || appId == null) {
            sharedPreferenceUtils.setNeedApplicationRegistration(true);
        }
        if (!forceRegistration) {
            sharedPreferenceUtils.isRegistrationNeeded();
        }
        // The configuration request is sent whatever the flag says. checkMultiApp reads the flag
        // later to decide whether to fetch configurations again before submitting profiling.
        registerApplicationInternal();
    }

    @Override
    public void loginWithEmailWithoutProfiling(String emailAddress, String password) {
        // The flag must be set before the request starts, because handleLoginSuccess reads it when
        // the network callback arrives.
        byPassProfiling = true;
        loginWithEmail(emailAddress, password);
    }

    @Override
    public void loginWithEmail(String emailAddress, String password) {
        if (emailAddress != null) {
            // The email is lowercased the same way in every locale; null is passed through
            // unchanged.
            emailAddress = emailAddress.toLowerCase(Locale.ROOT);
        }
        // The callback carries the login method, so LoginCompletedEvent can report how the user
        // signed in.
        networkManager.loginWithEmail(emailAddress, password, new LoginNetworkCallback(this, LoginMethod.EMAIL));
    }

    @Override
    public void loginWithFacebook(String facebookId, String accessToken) {
        networkManager.loginWithFacebook(facebookId, accessToken, new LoginNetworkCallback(this, LoginMethod.FACEBOOK));
    }

    @Override
    public void loginWithGoogle(String oauthToken) {
        networkManager.loginWithGoogle(oauthToken, new LoginNetworkCallback(this, LoginMethod.GOOGLE));
    }

    @Override
    public void postForgotPassword(String email) {
        // Success and failure map to PostForgotPasswordCompletedEvent without and with an error;
        // the session is not touched.
        networkManager.postForgotPassword(email, new ForgottenPasswordNetworkCallback(this));
    }

    @Override
    public void getSignupForm() {
        // The bundle manager returns only a list of fields. These are wrapped in a one-step Form
        // with empty texts and empty media and hidden lists, so GetSignupFormCompletedEvent
        // carries the same Form type as profiling. For example, five fields become one FormStep
        // holding those five fields.
        bundleModeManager.getSigupForm(new NetworkCallback<List<FormField>>() {
            @Override
            public void onSuccess(List<FormField> response) {
                List<FormStep> steps = new ArrayList<>();
                steps.add(FormStep.create("", "", response));
                Form form = Form.create("", "", "",
                        steps,
                        new ArrayList<Media>(), new ArrayList<FormHiddenField>());
                LoginDatasource.this.handleGetSignupFormSuccess(form);
            }

            @Override
            public void onError(Error error) {
                LoginDatasource.this.handleGetSignupFormFailure(error);
            }
        });
    }

    @Override
    public void registerNewUser(Map<String, Object> signupData) {
        Object email = signupData.get(FORM_FIELD_EMAIL);
        if (email instanceof String) {
            signupData.put(FORM_FIELD_EMAIL, ((String) email).toLowerCase(Locale.ROOT));
        }
        networkManager.registerUser(signupData, new RegisterUserNetworkCallback(this));
    }

    @Override
    public void updateUser(Map<String, Object> userData) {
        // With no logged user nothing is sent and no event is posted.
        User loggedUser = userSessionManager.getLoggedUser();
        if (loggedUser != null) {
            networkManager.updateUser(loggedUser.id(), userData, new NetworkCallback<User>() {
                @Override
                public void onSuccess(User response) {
                    // A null response leaves the session alone and posts no event; only an error
                    // posts the failure event.
                    if (response != null) {
                        userSessionManager.updateUser(response);
                        // The event carries the session's user after the merge, not the raw
                        // response.
                        postEvent(new EditUserCompletedEvent(userSessionManager.getLoggedUser()));
                    }
                }

                @Override
                public void onError(Error error) {
                    postEvent(new EditUserCompletedEvent(error));
                }
            });
        }
    }

    @Override
    public void updateMemberFields(Map<String, Object> usersFields) {
        // The logged user is only a precondition here; the update call itself takes just the field
        // map.
        User loggedUser = userSessionManager.getLoggedUser();
        if (loggedUser != null) {
            networkManager.updateMemberFields(usersFields, new NetworkCallback<ApiMember>() {
                @Override
                public void onSuccess(ApiMember response) {
                    // The member response is not used. A full profile reload follows, and the
                    // session is updated from that profile, so the event reflects the server state
                    // after the change.
                    networkManager.getUserProfile(new NetworkCallback<UserProfile>() {
                        @Override
                        public void onSuccess(UserProfile response) {
                            userSessionManager.updatedUserProfile(response);
                            postEvent(new EditUserCompletedEvent(userSessionManager.getLoggedUser()));
                        }

                        @Override
                        public void onError(Error error) {
                            postEvent(new EditUserCompletedEvent(error));
                        }
                    });
                }

                @Override
                public void onError(Error error) {
                    // A failure in either step posts the same EditUserCompletedEvent with the
                    // error.
                    postEvent(new EditUserCompletedEvent(error));
                }
            });
        }
    }


    @Override
    public void getProfilingForm(boolean isProfilingInEditMode) {
        // Stored before the request so the flag and the bundle-manager call agree.
        this.isProfilingInEditMode = isProfilingInEditMode;
        bundleModeManager.getProfilingForm(this.isProfilingInEditMode, new NetworkCallback<List<Form>>() {
            @Override
            public void onSuccess(List<Form> response) {
                Form profilingForm = null;
                if (response != null && response.size() > 0) {
                    // Only the first form of the list is used. A null or empty list is reported as
                    // a failure with a null error.
                    profilingForm = response.get(0);
                }
                if (profilingForm == null) {
                    LoginDatasource.this.handleGetProfilingFormFailure(null);
                } else {
                    // Download the form media before reporting success
                    boolean hasMediaToDownload = false;
                    List<Media> mediaList = profilingForm.mediaList();
                    if (mediaList != null) {
                        int nbMedia = mediaList.size();
                        if (nbMedia > 0) {
                            hasMediaToDownload = true;
                            // One shared countdown callback serves every download and starts at
                            // the media count. Each success or failure lowers it, and the success
                            // event fires when it reaches zero. With three media it goes 3, 2, 1,
                            // 0, and the event is posted on the third completion even if some
                            // downloads failed.
                            ProfilingFormMediaListNetworkCallback mediaListCallback = new ProfilingFormMediaListNetworkCallback(LoginDatasource.this, profilingForm, nbMedia);
                            for (int i = 0; i < nbMedia; i++) {
                                Media media = mediaList.get(i);
                                // Each medium is written to the file path the static content
                                // manager picks for it. handleGetProfilingFormSuccess later pairs
                                // the media with those files.
                                File mediaFile = contentManager.getMediumFile(media);
                                networkManager.downloadFile(media.downloadUrl(), mediaFile, mediaListCallback);

                            }
                        }
                    }
                    // With no media, or a null media list, success is reported at once without
                    // waiting for any download.
                    if (!hasMediaToDownload) {
                        handleGetProfilingFormSuccess(profilingForm);
                    }
                }
            }

            @Override
            public void onError(Error error) {
                LoginDatasource.this.handleGetProfilingFormFailure(error);
            }
        });
    }

    @Override
    public void submitSignupAndProfilingForm(List<FormField> formFields, Map<String, FormFieldValue> formFieldsValues) {
        // The signup fields and their entered values are converted together by FormUtils. The
        // event only reports the outcome; the session and local profile are not changed.
        Map<String, Object> values = FormUtils.convertFormStepValuesForWs(formFields, formFieldsValues);
        networkManager.submitSignupAndProfilingForm(values, new NetworkCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                postEvent(new SubmitSignupAndProfilingFormCompletedEvent());
            }

            @Override
            public void onError(Error error) {
                postEvent(new SubmitSignupAndProfilingFormCompletedEvent(error));
            }
        });
    }

    @Override
    public void editProfilingForValuesForAnotherAccount(final Map<String, FormFieldValue> formFieldValues) {
        //1st get form
        networkManager.getProfilingForm(new NetworkCallback<List<Form>>() {
            @Override
            public void onSuccess(List<Form> response) {
                // An empty or null list, or a null first form, ends the flow without posting any
                // event.
                if (response != null && !response.isEmpty()) {
                    // Only the first profiling form is used
                    final Form profilingForm = response.get(0);
                    // submit values
                    if (profilingForm != null) {
                        final Map<String, Object> profilingFormValues = new HashMap<>();
                        for (Map.Entry<String, FormFieldValue> entry : formFieldValues.entrySet()) {
                            // Only FormFieldValueString entries are forwarded. A map holding a
                            // string "level" = "A" and a value of another type sends only "level".
                            if (entry.getValue() instanceof FormFieldValueString) {
                                profilingFormValues.put(entry.getKey(), entry.getValue().value());
                            }
                        }

                        profilingFormValues.put("profilingId", profilingForm.id());

                        //2nd submit form
                        networkManager.submitProfilingForm(profilingFormValues, new NetworkCallback<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                postEvent(new EditProfilingFormValuesCompletedEvent());
                            }

                            @Override
                            public void onError(Error error) {
                                // Only a NETWORK_ERROR code keeps its own type; any other code, or
                                // a null error, becomes GET_PROFILING_ERROR.
                                if (error != null && "NETWORK_ERROR".equalsIgnoreCase(error.error())) {
                                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("NETWORK_ERROR", "Could not retrieve profiling form because of a network error.")));
                                } else {
                                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("GET_PROFILING_ERROR", "Could not retrieve profiling form")));
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Error error) {
                if (error != null && "NETWORK_ERROR".equalsIgnoreCase(error.error())) {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("NETWORK_ERROR", "Could not retrieve profiling form because of a network error.")));
                } else {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("GET_PROFILING_ERROR", "Could not retrieve profiling form")));
                }
            }
        }, true);
    }

    @Override
    public void editProfilingForValues(final Map<String, FormFieldValue> formFieldValues) {
        //1st get form
        networkManager.getProfilingForm(new NetworkCallback<List<Form>>() {
            @Override
            public void onSuccess(List<Form> response) {
                if (response != null && !response.isEmpty()) {
                    // Only the first profiling form is used
                    final Form profilingForm = response.get(0);
                    // submit values
                    if (profilingForm != null) {
                        // The true flag makes doEditProfilingFormValues update the session profile
                        // once the server accepts the values.
                        doEditProfilingFormValues(profilingForm, formFieldValues, true);
                    }
                }
            }

            @Override
            public void onError(Error error) {
                if (error != null && "NETWORK_ERROR".equalsIgnoreCase(error.error())) {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("NETWORK_ERROR", "Could not retrieve profiling form because of a network error.")));
                } else {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("GET_PROFILING_ERROR", "Could not retrieve profiling form")));
                }
            }
        }, true);
    }

    @Override
    public void editProfilingForValues(final Map<String, FormFieldValue> formFieldValues, Form profilingForm) {
        if (profilingForm == null) {
            editProfilingForValues(formFieldValues);
        } else {
            doEditProfilingFormValues(profilingForm, formFieldValues, true);
        }
    }

    /**
     * Builds, for each form step, a map from every field name to its member value, with the given
     * values merged in. It also collects the option titles of SELECT answers. It then submits the
     * result and, if asked, updates the local profile. The per-step maps line up with the form's
     * stepList by index, which submitProfilingForm relies on.
     */
    private void doEditProfilingFormValues(Form profilingForm, Map<String, FormFieldValue> formFieldsValues, boolean editLocalProfile) {
        List<Map<String, FormFieldValue>> allFormValues = new ArrayList<>();
        // get maps of form values
        Map<String, String> fieldLabelsValues = new HashMap<>();
        for (FormStep formStep: profilingForm.stepList()) {
            // Update values
            Map<String, FormFieldValue> formFieldValues = new HashMap<>();
            List<FormField> fields = formStep.fieldList();
            for (int i = 0; i < fields.size(); i++) {
                FormField currentField = fields.get(i);
                String currentFieldName = currentField.name();
                if (formFieldsValues.containsKey(currentFieldName)) {
                    FormFieldValue formValue =  formFieldsValues.get(currentFieldName);
                    if (formValue != null) {
                        // A copy of the field carrying the new value, both as text from toString()
                        // and as the value object; every other property is copied unchanged.
                        FormField updatedField = FormField.create(
                                currentField.type(),
                                currentField.label(),
                                currentFieldName,
                                currentField.required(),
                                currentField.requiredErrorMessage(),
                                currentField.multiple(),
                                currentField.validationList(),
                                currentField.options(),
                                currentField.displayCondition(),
                                currentField.template(),
                                currentField.autocomplete(),
                                currentField.randomOrder(),
                                currentField.labelLinks(),
                                formValue.toString(),
                                formValue,
                                currentField.iconTemplate(),
                                currentField.nbDisplayMax(),
                                currentField.fetchOptionsURI(),
                                currentField.autocompleteMinCharacters(),
                                currentField.placeholder());
                        // The copy is written back into the list returned by fieldList(), so the
                        // lookup on the last line of the loop reads the updated value.
                        fields.set(i, updatedField);
                        if (currentField.type() == FormFieldType.SELECT) {
                            // Map the field name to the title of the selected option
                            List<FormFieldOption> currentFieldOptions = currentField.options();
                            if (currentFieldOptions != null) {
                                for (FormFieldOption currentFormOption: currentFieldOptions) {
                                    // Maps the field name to the title of the option whose value
                                    // matches, ignoring case. For example, options {value "fr",
                                    // title "French"} and an answer "FR" store "French". If
                                    // several options match, the last one wins.
                                    if (currentFormOption != null && currentFormOption.value() != null && currentFormOption.value().equalsIgnoreCase(formValue.value().toString())) {
                                        fieldLabelsValues.put(currentFieldName, currentFormOption.title());
                                    }
                                }
                            }
                        }
                    }
                }
                // Every field of the step gets an entry, including fields absent from the input,
                // which keep their existing member value.
                formFieldValues.put(currentFieldName, fields.get(i).memberValue());
            }
            allFormValues.add(formFieldValues);
        }
        // The input values themselves, not the label map, go in as the first argument to the
        // session profile update, with the option titles as the second.
        final Map<String, FormFieldValue> fieldLabelsValuesFinal = formFieldsValues;
        final boolean finalEditLocalProfile = editLocalProfile;
        submitProfilingForm(profilingForm, profilingForm.stepList(), allFormValues, new SubmitProfilingCallback() {
            @Override
            public void onSuccess() {
                if (finalEditLocalProfile) {
                    userSessionManager.updateUserProfileWithFormValues(fieldLabelsValuesFinal, fieldLabelsValues);
                }
                postEvent(new EditProfilingFormValuesCompletedEvent());
            }

            @Override
            public void onError(String errorMsg) {
                // errorMsg is the error code forwarded by submitProfiling, or an empty string when
                // the error was null; only NETWORK_ERROR is kept distinct.
                if (errorMsg != null && "NETWORK_ERROR".equalsIgnoreCase(errorMsg)) {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("NETWORK_ERROR", "Could not POST to /updateMemberProfiling because of a network error.")));
                } else {
                    postEvent(new EditProfilingFormValuesCompletedEvent(Error.create("UPDATE_PROFILING_ERROR", "Could not POST to /updateMemberProfiling")));
                }
            }
        });

    }

    @Override
    public void invalidateFirstSynchronization() {
        // Clearing the stored date makes the next static content synchronization behave like a
        // first one.
        StaticContentSynchronizationDatasource.clearLastSynchronizationDate(context);
    }

    @Override
    public void getProfilingFormOptions(FormField field, List<FormField> formFields, Map<String, FormFieldValue> formFieldValues, NetworkCallback<List<FormFieldOption>> networkCallback) {
        // The whole form's current answers are sent to the field's own options URI, since the
        // options may depend on other answers. The result goes straight to the caller's callback;
        // no event is posted.
        Map<String, Object> values = FormUtils.convertFormStepValuesForWs(formFields, formFieldValues);
        networkManager.getProfilingFormFieldOptions(field.fetchOptionsURI(), values, networkCallback);
    }

    @Override
    public void submitProfilingForm(Form profilingForm, List<FormStep> profilingFormSteps, List<Map<String, FormFieldValue>> profilingFormValues, final SubmitProfilingCallback submitProfilingCallback) {

        // With a null form nothing is sent and the callback is never called.
        if (profilingForm != null) {

            Map<String, Object> values = FormUtils.convertFormValuesForWs(profilingFormSteps, profilingFormValues);

            // All steps are merged into one flat map, with later steps overwriting earlier ones on
            // equal names. This map is used only to evaluate the hidden fields' display
            // conditions.
            Map<String, FormFieldValue> formValues = new ArrayMap<>();

            if (profilingFormValues != null) {
                for (int i = 0; i < profilingFormValues.size(); i++) {
                    Map<String, FormFieldValue> currentValues = profilingFormValues.get(i);
                    formValues.putAll(currentValues);
                }
            }

            List<FormHiddenField> formHiddenFieldList = profilingForm.hiddenFieldList();
            if (formHiddenFieldList != null) {
                Map<String, FormFieldValue> hiddenValues = new HashMap<>();
                for (int i = 0, size = formHiddenFieldList.size(); i < size; i++) {
                    FormHiddenField currentFormField = formHiddenFieldList.get(i);
                    FormDisplayCondition formDisplayCondition = currentFormField.displayCondition();
                    // A hidden field is sent only when it has no condition or its condition holds
                    // against the merged answers. The value goes to the network map and also to a
                    // separate map of string values.
                    if (formDisplayCondition == null || FormUtils.validateCondition(formValues, formDisplayCondition)) {
                        // Hidden fields are sent only when they have no display condition or it is met
                        values.put(currentFormField.name(), currentFormField.value());
                        hiddenValues.put(currentFormField.name(), FormFieldValueString.create(currentFormField.value()));
                    }
                }
                if (profilingFormValues != null && !hiddenValues.isEmpty()) {
                    // The caller's list gains an extra map when at least one hidden field was
                    // kept, so doCheckMultiApp can also match an app on hidden values.
                    profilingFormValues.add(hiddenValues);
                }
            }
            Timber.d(" profilingFormValues entered by the user = [" + values + "]");

            // The map returned by the FormUtils call replaces values. The next step therefore
            // writes profilingId into that returned map.
            values = FormUtils.resetFormFieldValuesNotEntered(values, FormUtils.getAllFormFields(profilingForm));

            final String formId = profilingForm.id();
            // profilingId is added after the reset, so the reset step never sees it.
            values.put("profilingId", formId);
            Timber.d("submitProfilingForm() called with: values = [" + values + "]");

            checkMultiApp(profilingFormValues, values, formId, submitProfilingCallback);
        }
    }

    /**
     * Decides whether app configurations must be refreshed before submitting. If the
     * registration-needed flag is set, the configurations are fetched first. On success the base
     * callback stores them and clears the flag, then multi-app resolution and submission run. On
     * failure a SubmitProfilingFormCompletedEvent with an error is posted, and the caller's
     * SubmitProfilingCallback is not invoked.
     */
    private void checkMultiApp(final List<Map<String, FormFieldValue>> profilingFormValues, final Map<String, Object> values, final String formId, final SubmitProfilingCallback submitProfilingCallback) {
        if (sharedPreferenceUtils.isRegistrationNeeded()) {
            networkManager.appConfigurations(new RegisterGcmTokenNetworkCallback(context, contentManager, contentDatasouce) {
                        @Override
                        public void onSuccess(AppConfigurations response) {
                            // The base class clears the registration flag and stores the
                            // configuration before the app is resolved, so the submission runs
                            // with the new settings.
                            super.onSuccess(response);
                            doCheckMultiApp(profilingFormValues);
                            submitProfiling(values, formId, submitProfilingCallback);
                            if (response != null) {
                                contentDatasouce.setDegradedModeEnabled(response.isDegradedModeEnabled());
                                contentDatasouce.setBundleModeEnabled(response.isBundleModeEnabled(), response.bundleBaseUrl());
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            super.onError(error);
                            postEvent(new SubmitProfilingFormCompletedEvent(Error.create("Cannot found appConfigurations for this app", "")));
                        }
                    });
            // Stops here so that, while configurations are loading, the direct path below does not
            // submit a second time.
            return;
        }
        doCheckMultiApp(profilingFormValues);
        submitProfiling(values, formId, submitProfilingCallback);

    }

    /**
     * With several apps configured, picks the app matching the given form values and looks up its
     * API key. Only when both the id and the key are non-empty are they saved to preferences and
     * the key handed to the content datasource; otherwise the current settings stay.
     */
    private void doCheckMultiApp(List<Map<String, FormFieldValue>> profilingFormValues) {
        boolean multiApps = MultiAppUtils.hasMultipApps(contentDatasouce);
        if (multiApps) {
            String appId = MultiAppUtils.getMatchingAppId(contentDatasouce, profilingFormValues);
            String apiKey = MultiAppUtils.getAppApiKey(appId, contentDatasouce);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey)) {
                sharedPreferenceUtils.setAdamApiKey(apiKey);
                sharedPreferenceUtils.setAdamAppId(appId);
                contentDatasouce.setAdamApiKey(apiKey);

            }
        }
    }

    /**
     * Same selection as doCheckMultiApp, but it matches on a user profile and reports the result.
     * With a single app it returns true without changing anything. With several apps it returns
     * false when no app id and key pair is found.
     */
    private boolean isMultiAppFound(UserProfile userProfile) {
        boolean multiApps = MultiAppUtils.hasMultipApps(contentDatasouce);
        boolean appFound = true;
        if (multiApps) {
            String appId = MultiAppUtils.getMatchingAppId(contentDatasouce, userProfile);
            String apiKey = MultiAppUtils.getAppApiKey(appId, contentDatasouce);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey)) {
                sharedPreferenceUtils.setAdamApiKey(apiKey);
                sharedPreferenceUtils.setAdamAppId(appId);
                contentDatasouce.setAdamApiKey(apiKey);

            } else {
                appFound = false;
            }
        }
        return appFound;
    }

    private void submitProfiling(final Map<String, Object> values, final String formId, final SubmitProfilingCallback submitProfilingCallback) {
        networkManager.submitProfilingForm(values, new NetworkCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // The school contact answer is read from the exact map that was submitted.
                boolean schoolContactAccepted = isSchoolContactAccepted(values);
                // Marks profiling as submitted in the session and posts the success event before
                // the caller's callback runs.
                handleSubmitProfilingFormSuccess(schoolContactAccepted);
                if (submitProfilingCallback != null) {
                    submitProfilingCallback.onSuccess();
                }

            }

            @Override
            public void onError(Error error) {
                // The failure event is posted before the caller's callback receives the error
                // code.
                handleSubmitProfilingFormError(formId, values, error);
                if (submitProfilingCallback != null) {
                    // A null error reaches the callback as an empty string.
                    submitProfilingCallback.onError(error != null ? error.error() : "");
                }
            }
        });
    }

    /**
     * "TRUE" or "true" gives true, as does Boolean.TRUE. "yes", an Integer 1, a missing key or a
     * null map give false.
     */
    private boolean isSchoolContactAccepted(Map<String, Object> values) {
        if (values != null) {
            Object schoolContactAccepted = values.get(USER_PROFILE_FIELD_SCHOOL_CONTACT_ACCEPTANCE);
            if (schoolContactAccepted != null) {
                if (schoolContactAccepted instanceof String) {
                    return "true".equalsIgnoreCase(schoolContactAccepted.toString());
                } else if (schoolContactAccepted instanceof Boolean) {
                    return (Boolean) schoolContactAccepted;
                }
            }
        }
        return false;
    }

    private void handleSubmitProfilingFormError(String formId, Map<String, Object> profilingFormValues, Error error) {
        postEvent(new SubmitProfilingFormCompletedEvent(error));
    }

    @Override
    public User getLoggedUser() {
        return userSessionManager.getLoggedUser();
    }

    @Nullable
    @Override
    public User getParentOfLoggedUser() {
        // May return null when no parent user is recorded in the session.
        return userSessionManager.getParentUser();
    }

    @Override
    public void logout() {
        // The email is saved before the session is cleared, while the logged user is still
        // available.
        User loggedUser = getLoggedUser();
        if (loggedUser != null && loggedUser.email() != null) {
            sharedPreferenceUtils.setLastUserEmailUsed(loggedUser.email());
        }
        // Progressions are synchronized first, and the actual logout runs only in
        // onAllProgressionsProcessed. The per-batch callbacks do nothing, so a failed batch does
        // not stop the logout.
        FormUtils.tryToSynchronizeProgressions(dynamicContentManager, networkManager, new MultiProgressionCallback() {
            @Override
            public void onAllProgressionsProcessed() {
                doLogout();
            }

            @Override
            public void onProgressionBatchError(List<Progression> progressionsToSave, Error error) {

            }

            @Override
            public void onProgressionBatchSuccess(List<Progression> progressionSaved) {

            }
        });
    }

    /**
     * Clears analytics identity, the network session, cached content and the user session, then
     * stops stats tracking. Content is deleted before the session is cleared.
     */
    private void doLogout() {
        analyticsManager.setUser(null);
        networkManager.logout();
        deleteLoggedContent();
        userSessionManager.logout();

        statsManager.stopTracking();
    }

    private void handleLoginSuccess(final User user, final LoginMethod loginMethod) {

        // byPassProfiling is a one-shot flag set by loginWithEmailWithoutProfiling. It skips the
        // progression request, treats profiling as already submitted, and is cleared here or on a
        // failed login so the next login checks progression again.
        if (byPassProfiling) {
            handleGetProfilingSubmissionProgressionCompleted(user, loginMethod, true);
            byPassProfiling = false;
        } else {

            // The progression request passes the user's token explicitly, because the session is
            // opened only later, in handleGetProfilingSubmissionProgressionCompleted.
            networkManager.getProfilingSubmissionProgression(user.token(), new ProfilingProgressionNetworkCallback(this, user, loginMethod));

        }
    }

    private void handleLoginFailure(Error error) {
        // Cleared on failure too, so a failed bypass login does not leak into the next attempt.
        byPassProfiling = false;
        postEvent(new LoginCompletedEvent(error));
    }

    private void handleGetSignupFormSuccess(Form signupForm) {
        postEvent(new GetSignupFormCompletedEvent(signupForm));
    }

    private void handleGetSignupFormFailure(Error error) {
        postEvent(new GetSignupFormCompletedEvent(error));
    }

    private void handleRegisterUserSuccess(User registeredUser) {
        // The previous user's cached content is wiped before the new session starts. Profiling is
        // not marked as submitted here.
        deleteLoggedContent();
        userSessionManager.login(registeredUser);

        postEvent(new RegisterUserCompletedEvent(registeredUser));
    }

    private void handleRegisterUserFailure(Error error) {
        postEvent(new RegisterUserCompletedEvent(error));
    }

    private void handleGetProfilingSubmissionProgressionCompleted(final User logggedUser, final LoginMethod loginMethod, final boolean profilingSubmitted) {

        // The profiling state is set on the user object before login, so the session stores it.
        logggedUser.setProfilingSubmitted(profilingSubmitted);

        // Cached content is wiped before the new user's session is opened, so no content from a
        // previous account remains.
        deleteLoggedContent();
        userSessionManager.login(logggedUser);

        // Decides when the profile counts as ready. With several apps, a profile is ready only
        // when an app matches. If the local profile is missing or does not match, the profile is
        // fetched from the network and matched again. If that fetch fails, the event is posted
        // without calling setProfileReady. With one app, profile readiness is simply
        // profilingSubmitted.
        if(MultiAppUtils.hasMultipApps(contentDatasouce)) {
            boolean multiAppsFound = false;
            if (logggedUser.userProfile() != null) {
                multiAppsFound = isMultiAppFound(logggedUser.userProfile());
            }
            if (multiAppsFound) {
                LoginCompletedEvent loginCompletedEvent = new LoginCompletedEvent(logggedUser, loginMethod);
                // multiAppsFound is true in this branch, so the value equals profilingSubmitted.
                loginCompletedEvent.setProfileReady(profilingSubmitted && multiAppsFound);
                postEvent(loginCompletedEvent);
            } else {
                networkManager.getUserProfile(new NetworkCallback<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile response) {
                        boolean multiAppsFound = isMultiAppFound(response);
                        LoginCompletedEvent loginCompletedEvent = new LoginCompletedEvent(logggedUser,loginMethod);
                        loginCompletedEvent.setProfileReady(profilingSubmitted && multiAppsFound);
                        postEvent(loginCompletedEvent);

                    }

                    @Override
                    public void onError(Error error) {
                        postEvent(new LoginCompletedEvent(logggedUser, loginMethod));

                    }
                });
            }
        }else{
            LoginCompletedEvent loginCompletedEvent = new LoginCompletedEvent(logggedUser, loginMethod);
            loginCompletedEvent.setProfileReady(profilingSubmitted);
            postEvent(loginCompletedEvent);
        }
        // Refresh the app configurations
        registerApplicationInternal();
    }

    private void handleGetProfilingFormSuccess(Form profilingForm) {
        // Pairs each medium of the form with its local file from the static content manager; a
        // null form gets an empty list.
        List<MediaWithFile> mediaWithFileList = profilingForm == null ? new ArrayList<MediaWithFile>() : contentManager.getMediaWithFileList(profilingForm.mediaList());
        postEvent(new GetProfilingFormCompletedEvent(profilingForm, mediaWithFileList));
    }

    private void handleGetProfilingFormFailure(Error error) {
        postEvent(new GetProfilingFormCompletedEvent(error));
    }

    private void handleSubmitProfilingFormSuccess(boolean schoolContactAccepted) {
        // The session is updated before the event is posted, so subscribers reading the logged
        // user see profiling as submitted.
        userSessionManager.setProfilingSubmitted();
        postEvent(new SubmitProfilingFormCompletedEvent(schoolContactAccepted));
    }

    private void handleForgottenPasswordSuccess() {
        postEvent(new PostForgotPasswordCompletedEvent());
    }

    private void handleForgottenPasswordFailure(Error error) {
        postEvent(new PostForgotPasswordCompletedEvent(error));
    }

    @Override
    public void deleteLoggedContent() {
        // Clearing both synchronization dates makes the next static and dynamic synchronizations
        // start from scratch, matching the stores deleted below. Login, registration and logout
        // all call this.
        StaticContentSynchronizationDatasource.clearLastSynchronizationDate(context);
        DynamicContentSynchronizationDatasource.clearLastSynchronizationDate(context);
        contentDatasouce.invalidateStudyContentInProgressCache();
        contentManager.deleteStoredContent();
        dynamicContentManager.deleteStoredContent();
        networkManager.discardContentCache();
    }

    private void registerApplicationInternal() {
        // Requests app configurations; the callback stores them and clears the registration flag
        // on success.
        networkManager.appConfigurations(new RegisterGcmTokenNetworkCallback(context, contentManager, contentDatasouce));
    }

    /**
     * Keeps a strong reference to the datasource, unlike the media and progression callbacks, and
     * forwards the login method it was created with.
     */
    private static class LoginNetworkCallback implements NetworkCallback<User> {

        private final LoginDatasource loginDatasource;

        private final LoginMethod loginMethod;

        private LoginNetworkCallback(LoginDatasource aLoginDatasource, LoginMethod loginMethod) {
            loginDatasource = aLoginDatasource;
            this.loginMethod = loginMethod;
        }

        @Override
        public void onSuccess(User response) {
            loginDatasource.handleLoginSuccess(response, loginMethod);
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleLoginFailure(error);
        }
    }

    private static class RegisterUserNetworkCallback implements NetworkCallback<User> {

        private final LoginDatasource loginDatasource;

        private RegisterUserNetworkCallback(LoginDatasource aLoginDatasource) {
            loginDatasource = aLoginDatasource;
        }

        @Override
        public void onSuccess(User response) {
            loginDatasource.handleRegisterUserSuccess(response);
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleRegisterUserFailure(error);
        }
    }

    private static class ForgottenPasswordNetworkCallback implements NetworkCallback<Void> {

        private final LoginDatasource loginDatasource;

        private ForgottenPasswordNetworkCallback(LoginDatasource aLoginDatasource) {
            loginDatasource = aLoginDatasource;
        }

        @Override
        public void onSuccess(Void response) {
            loginDatasource.handleForgottenPasswordSuccess();
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleForgottenPasswordFailure(error);
        }
    }

    /**
     * Counts down the profiling form media downloads and reports the form once all of them have
     * finished. The weak reference lets pending downloads run without holding the datasource. If
     * the datasource has been collected when the count reaches zero, the success is dropped.
     */
    private static class ProfilingFormMediaListNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<LoginDatasource> loginDatasourceWeak;

        private final Form profilingForm;

        private int numberOfRemainingMediaToDownload;

        public ProfilingFormMediaListNetworkCallback(LoginDatasource aLoginDatasource, Form aProfilingForm, int nbMedia) {
            loginDatasourceWeak = new WeakReference<>(aLoginDatasource);
            profilingForm = aProfilingForm;
            // Starts at the number of downloads started, which is always greater than zero at the
            // only place this is created.
            numberOfRemainingMediaToDownload = nbMedia;
        }

        private void checkDownloadEnd() {
            // Fires only at exactly zero, once for the last completion.
            if (numberOfRemainingMediaToDownload == 0) {
                LoginDatasource loginDatasource = loginDatasourceWeak.get();
                if (loginDatasource != null) {
                    loginDatasource.handleGetProfilingFormSuccess(profilingForm);
                }
            }
        }


        @Override
        public void onSuccess(Void response) {
            numberOfRemainingMediaToDownload--;
            checkDownloadEnd();
        }

        @Override
        public void onError(Error error) {
            // A failed download counts as finished, so one bad medium does not block the form from
            // being reported.
            numberOfRemainingMediaToDownload--;
            checkDownloadEnd();
        }
    }

    /**
     * Turns the profiling-progression reply into a profilingSubmitted flag and continues the login
     * through a weak reference to the datasource.
     */
    private static class ProfilingProgressionNetworkCallback implements NetworkCallback<Boolean> {

        private final WeakReference<LoginDatasource> loginDatasourceWeak;

        private final User loggedUser;

        private final LoginMethod loginMethod;

        public ProfilingProgressionNetworkCallback(LoginDatasource aLoginDatasource, User aLoggedUser, LoginMethod loginMethod) {
            loginDatasourceWeak = new WeakReference<>(aLoginDatasource);
            loggedUser = aLoggedUser;
            this.loginMethod = loginMethod;
        }

        private void onResponse(boolean profilingSubmitted) {

            LoginDatasource loginDatasource = loginDatasourceWeak.get();
            if (loginDatasource != null) {
                loginDatasource.handleGetProfilingSubmissionProgressionCompleted(loggedUser, loginMethod, profilingSubmitted);
            }
        }

        @Override
        public void onSuccess(Boolean response) {
            // A null Boolean becomes false, which avoids an unboxing error.
            onResponse(response == null ? false : response);
        }

        @Override
        public void onError(Error error) {
            // An error is treated as "not submitted", so the login still completes and reports
            // profiling as not ready.
            onResponse(false);
        }
    }

    /**
     * Stores the received app configurations and marks the application as registered.
     */
    private static class RegisterGcmTokenNetworkCallback implements NetworkCallback<AppConfigurations> {

        private final Context context;
        private final IStaticContentManager contentManager;
        private final IContentDatasource contentDatasource;

        private RegisterGcmTokenNetworkCallback(Context context, IStaticContentManager contentManager, IContentDatasource contentDatasource) {
            // Keeps the application context so a pending request does not hold an Activity.
            this.context = context.getApplicationContext();
            this.contentManager = contentManager;
            this.contentDatasource = contentDatasource;
        }

        /**
         * The registration flag is cleared and the configuration saved even when appConfigurations
         * is null. The degraded and bundle mode switches change only for a non-null configuration.
         */
        @Override
        public void onSuccess(AppConfigurations appConfigurations) {
            SharedPreferencesUtils sharedPreferences = SharedPreferencesUtils.getInstance(context);
            sharedPreferences.setNeedApplicationRegistration(false);
            sharedPreferences.saveAppConfiguration(appConfigurations);
            contentManager.storeAppConfigurations(appConfigurations);
            if (appConfigurations != null) {
                contentDatasource.setDegradedModeEnabled(appConfigurations.isDegradedModeEnabled());
                contentDatasource.setBundleModeEnabled(appConfigurations.isBundleModeEnabled(), appConfigurations.bundleBaseUrl());
            }
        }

        /**
         * Nothing happens on failure, so the registration flag stays as it was and a later
         * checkMultiApp fetches configurations again.
         */
        @Override
        public void onError(Error error) {

        }
    }
}
