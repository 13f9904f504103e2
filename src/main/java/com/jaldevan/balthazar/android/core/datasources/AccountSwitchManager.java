/*
 * Manages child accounts attached to a parent account: it creates them, links them to the parent,
 * fills in their profiling, updates them, lists them and switches the session to one of them. Each
 * operation chains asynchronous NetworkManager callbacks with one-shot EventBus subscribers that
 * unregister after the first matching event. userParent, previousUser, accountCreationCallback and
 * batchProgressionError are instance state shared across these chains, so overlapping operations
 * can affect one another. Results are reported either through an AccountSwitchCreationCallback or
 * as an AccountSwitchedEvent posted on the default bus.
 */
package com.jaldevan.balthazar.android.core.datasources;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.events.AccountSwitchedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;

import timber.log.Timber;

public final class AccountSwitchManager {

    private ILoginDatasource loginDatasource;
    private NetworkManager networkManager;
    private UserSessionManager userSessionManager;
    /**
     * Set by addAssociatedAccount and replaced by doSwitchAccount with an internal callback; both
     * the register callbacks and the profiling subscriber report through whichever value is stored
     * at the time they fire.
     */
    private AccountSwitchCreationCallback accountCreationCallback;
    /**
     * Holds the logged user while the session is temporarily logged in as a child, so the
     * profiling subscriber can log that user back in.
     */
    private User previousUser;
    /**
     * Refreshed by saveParentUser at the start of most public calls, and rebuilt after a
     * successful otherAccounts update using the users returned by the server.
     */
    private User userParent;
    private final SharedPreferencesUtils sharedPreferenceUtils;
    /**
     * Last error reported by a progression batch; each batch error overwrites the previous one,
     * and it is reset before every synchronization.
     */
    private Error batchProgressionError;
    private final IDynamicContentManager dynamicContentManager;

    public AccountSwitchManager(ILoginDatasource loginDatasource,
                                NetworkManager networkManager,
                                UserSessionManager userSessionManager,
                                IDynamicContentManager dynamicContentManager,
                                SharedPreferencesUtils sharedPreferenceUtils) {
        this.loginDatasource = loginDatasource;
        this.networkManager = networkManager;
        this.userSessionManager = userSessionManager;
        this.sharedPreferenceUtils = sharedPreferenceUtils;
        this.dynamicContentManager = dynamicContentManager;
    }

    /**
     * Registers a new child under the parent and reports each stage through the given callback. If
     * neither a parent nor a logged user is stored, nothing happens and the callback is never
     * called.
     */
    public void addAssociatedAccount(String firstName,
                                     final Map<String, FormFieldValue> profilingValues,
                                     AccountSwitchCreationCallback accountCreationCallback) {
        // Must run first: getChildEmail and getPassword both dereference userParent.
        saveParentUser();

        if (userParent != null) {

            final String childEmail = getChildEmail(firstName, userParent.email());
            final Map<String, Object> params = new HashMap<>();
            params.put("firstname", firstName);
            params.put("lastname", "");
            params.put("identifier", childEmail);
            // The child's password is derived from the parent's id, not the child's.
            // doSwitchAccount logs in with the same value, so every child of one parent shares it.
            params.put("password", getPassword(userParent));

            // Stored before the request so the network callbacks and the profiling subscriber can
            // reach it.
            this.accountCreationCallback = accountCreationCallback;

            register(profilingValues, params);
        }
    }

    private void register(final Map<String, FormFieldValue> profilingValues, final Map<String, Object> parameters) {
        networkManager.registerUser(parameters, new NetworkCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // A successful response with a null user ends the flow without invoking any
                // callback.
                if (user != null) {

                    if (accountCreationCallback != null) {
                        accountCreationCallback.onAccountRegistered(user);
                    }

                    // Both steps are started one after the other without waiting: linking posts
                    // the parent's otherAccounts, and profiling temporarily logs the session in as
                    // the child.
                    associateChildAccount(user, profilingValues);
                    updateChildAccountProfiling(user, profilingValues);
                }
            }

            @Override
            public void onError(Error error) {
                if (accountCreationCallback != null) {
                    accountCreationCallback.onAccountRegisterError(error);
                }
            }
        });
    }

    /**
     * Builds the parent's complete list of other accounts including the new child and sends it as
     * a whole. Duplicates are removed through a HashSet, so they follow User's equals and
     * hashCode, and the original order is lost.
     */
    private void associateChildAccount(User user, Map<String, FormFieldValue> profilingValues) {
        List<User> otherUsers = userParent.otherUsers();
        Set<ApiUser> otherAccountApiUsers = new HashSet<>();

        List<User> otherAccountUserList;
        if (otherUsers == null) {
            otherAccountUserList = new ArrayList<>();
        } else {
            otherAccountUserList = new ArrayList<>(new HashSet<>(otherUsers));
        }
        otherAccountUserList.add(user);

        mapOtherAccountUserToApiUsers(otherAccountUserList, otherAccountApiUsers, profilingValues, user);
        doUpdateParentUserOtherAccounts(otherAccountApiUsers);
    }

    /**
     * Converts each user to an ApiUser and adds it to the output set. The level of education for
     * the user that was just added or updated comes from the form; every other user keeps its
     * stored level. Example: if the form's levelOfEducation value is not a FormFieldValueString,
     * the new child's apiLevelOfEducation is left unset.
     */
    private void mapOtherAccountUserToApiUsers(final List<User> otherAccountUserList,
                                               final Set<ApiUser> otherAccountApiUsers,
                                               final Map<String, FormFieldValue> profilingValues,
                                               final User userJustAdded) {
        for (User otherAccountUser : otherAccountUserList) {
            ApiUser otherAccountApiUser = new ApiUser();
            otherAccountApiUser.id = otherAccountUser.id();
            otherAccountApiUser.email = otherAccountUser.email();
            otherAccountApiUser.firstname = otherAccountUser.firstname();
            // memberId is copied only when present, so the ApiUser's default is kept otherwise.
            if (otherAccountUser.memberId() != null) {
                otherAccountApiUser.apiMemberId = otherAccountUser.memberId();
            }

            // The just-added user is matched by id, ignoring case; a user with a null id always
            // takes the stored-level branch.
            if (userJustAdded != null && otherAccountUser.id() != null && otherAccountUser.id().equalsIgnoreCase(userJustAdded.id())) {
                if(profilingValues != null && profilingValues.get("levelOfEducation") != null) {
                    FormFieldValue levelFieldValue = profilingValues.get("levelOfEducation");
                    if (levelFieldValue instanceof FormFieldValueString) {
                        otherAccountApiUser.apiLevelOfEducation = levelFieldValue.value().toString();
                    }
                }
            } else {
                otherAccountApiUser.apiLevelOfEducation = otherAccountUser.getLevelOfEducation();
            }

            otherAccountApiUsers.add(otherAccountApiUser);
        }
    }

    /**
     * Temporarily logs in as the child, asks the datasource to edit the profiling values, and
     * restores the previous user when EditProfilingFormValuesCompletedEvent arrives. The
     * subscriber is registered before the login and the edit so the completion event cannot be
     * missed.
     */
    private void updateChildAccountProfiling(final User user, final Map<String, FormFieldValue> profilingFormValues) {
        previousUser = userSessionManager.getLoggedUser();
        // Create a dummy object to register on the bus
        // only for this method
        EventBus.getDefault().register(new Object() {
           @Subscribe
           public void onEvent(EditProfilingFormValuesCompletedEvent event) {
                // Unregistering first makes this a one-shot handler, so a later profiling event
                // does not run it again.
                EventBus.getDefault().unregister(this);

                // The previous session is restored before the callback runs, whether or not the
                // edit succeeded, so callbacks see the previous user as logged in.
                userSessionManager.login(previousUser);

                if (event.isSuccessful()) {
                    if (accountCreationCallback != null) {
                        accountCreationCallback.onAccountProfilingFilled(user);
                    }
                } else {
                    if (accountCreationCallback != null) {
                        accountCreationCallback.onAccountProfilingFailed(user);
                    }
                }
            }
        });

        userSessionManager.login(user);
        loginDatasource.editProfilingForValuesForAnotherAccount(profilingFormValues);
    }

    /**
     * Switches the session to the given child after one of two preparation paths: submitting the
     * first profiling form, or synchronizing pending progressions. If there is no parent or the
     * user is null, nothing is posted.
     */
    public void switchAccount(final User user, final Map<String, FormFieldValue> profilingFormValues,
                              boolean hasToSubmitProfiling) {
        saveParentUser();

        if (userParent != null && user != null) {
            // trying to refresh profiling if needed
            // then call doSwitchAccount
            if (hasToSubmitProfiling) {
                networkManager.getProfilingForm(new NetworkCallback<List<Form>>() {
                    @Override
                    public void onSuccess(List<Form> forms) {
                        // A null or empty form list posts an AccountSwitchedEvent with a null
                        // error and does not switch.
                        if (forms != null && !forms.isEmpty()) {
                            Map<String, Object> profilingParams = new HashMap<>();
                            // Only the first form's id is submitted, and profilingParams carries
                            // nothing else.
                            profilingParams.put("profilingId", forms.get(0).id());

                            networkManager.submitProfilingForm(profilingParams, new NetworkCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    doSwitchAccount(user, profilingFormValues);
                                }

                                @Override
                                public void onError(Error error) {
                                    // Post an event on the bus to inform that the user is not connected
                                    EventBus.getDefault().post(new AccountSwitchedEvent(error));
                                }
                            });
                        } else {
                            EventBus.getDefault().post(new AccountSwitchedEvent(null));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Post an event on the bus to inform that the user is not connected
                        EventBus.getDefault().post(new AccountSwitchedEvent(error));
                    }
                }, false);
            } else {
                // checking if progressions needs to be refreshed
                // then call doSwitchAccount
                batchProgressionError = null;
                // Resetting the error first keeps a previous call's failure from blocking this
                // switch.
                FormUtils.tryToSynchronizeProgressions(dynamicContentManager, networkManager, new MultiProgressionCallback() {
                    @Override
                    public void onProgressionBatchError(List<Progression> progressionList, Error error) {
                        batchProgressionError = error;
                    }

                    @Override
                    public void onProgressionBatchSuccess(List<Progression> progressionList) {
                    }

                    @Override
                    public void onAllProgressionsProcessed() {
                        // Only a last batch error of NETWORK_ERROR, compared ignoring case, blocks
                        // the switch; any other error still switches. Example: batches failing
                        // first with NETWORK_ERROR and then with another code leave only the
                        // second error stored, so the switch proceeds.
                        if ((batchProgressionError == null) ||
                                (batchProgressionError != null && !"NETWORK_ERROR".equalsIgnoreCase(batchProgressionError.error()))) {
                            doSwitchAccount(user, profilingFormValues);
                        } else {
                            // Post an event on the bus to inform that the user is not connected
                            EventBus.getDefault().post(new AccountSwitchedEvent(batchProgressionError));
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers a LoginCompletedEvent subscriber, then logs in as the child using the password
     * derived from the parent. If the child has no profile items, the profiling is filled in again
     * before the login.
     */
    private void doSwitchAccount(User user, final Map<String, FormFieldValue> profilingFormFields) {
        EventBus.getDefault().register(new Object() {
            @Subscribe
            public void onEvent(LoginCompletedEvent event) {
                // On success the profiling is marked as submitted and the member filter is
                // cleared. The profile is then fetched, and the AccountSwitchedEvent without an
                // error is posted only after the profile has been stored.
                if (event.isSuccessful()) {
                    userSessionManager.setProfilingSubmitted();
                    networkManager.clearFilterMemberValues();

                    // Complete the user with data from the API
                    networkManager.getUserProfile(new NetworkCallback<UserProfile>() {
                        @Override
                        public void onSuccess(UserProfile userProfile) {
                            userSessionManager.updatedUserProfile(userProfile);
                            EventBus.getDefault().post(new AccountSwitchedEvent());
                        }

                        @Override
                        public void onError(Error error) {
                            // If we can't get the profile we fail anyway
                            EventBus.getDefault().post(new AccountSwitchedEvent(error));
                        }
                    });
                } else {
                    // A failed login posts an AccountSwitchedEvent with a null error.
                    EventBus.getDefault().post(new AccountSwitchedEvent(null));
                }
                // Unregisters after handling even while the profile fetch is still pending,
                // because that fetch reports through its own callback.
                EventBus.getDefault().unregister(this);
            }
        });

        // A child that already has profile items can log in directly, without refilling its
        // profiling.
        if (user.userProfile() != null && user.userProfile().profileItemList() != null && !user.userProfile().profileItemList().isEmpty()) {
            loginDatasource.loginWithEmail(user.email(), getPassword(userParent));
        } else {
            // Replaces the shared callback because updateChildAccountProfiling reports its result
            // through accountCreationCallback. Only the two profiling outcomes matter here.
            accountCreationCallback = new AccountSwitchCreationCallback() {

                @Override
                public void onAccountProfilingFilled(User user) {
                    // Runs after updateChildAccountProfiling has logged the previous user back in,
                    // so this login is what completes the switch.
                    loginDatasource.loginWithEmail(user.email(), getPassword(userParent));
                }

                @Override
                public void onAccountProfilingFailed(User user) {
                    Timber.e("Could not update this child profiling again... cannot switch user");
                    // Routes the failure into the LoginCompletedEvent subscriber registered above,
                    // so this path ends the same way as a login attempt.
                    EventBus.getDefault().post(new LoginCompletedEvent(null));
                }

                @Override
                public void onAccountRegisterError(Error error) {

                }

                @Override
                public void onAccountRegistered(User user) {

                }

                @Override
                public void onAccountUpdated(User user) {

                }

                @Override
                public void onAccountUpdatedFailed() {

                }
            };

            updateChildAccountProfiling(user, profilingFormFields);
        }
    }

    public void removeChildAccount(String userId, NetworkCallback<User> callback) {
    }

    /**
     * Fetches each child from the network, completes it with member tokens and its level, and
     * combines the results into one list. Returns null when there is no parent or the parent has
     * no other users.
     */
    @Deprecated
    public Observable<List<User>> getChildrenAccountInfo() {
        saveParentUser();

        if (userParent != null && userParent.otherUsers() != null && !userParent.otherUsers().isEmpty()) {
            List<Observable<User>> usersObservables = new ArrayList<>();

            List<User> childUsers = userParent.otherUsers();
            if (childUsers != null) {
                for (final User childMember : childUsers) {
                    usersObservables.add(Observable.create(new Observable.OnSubscribe<User>() {
                        @Override
                        public void call(final Subscriber<? super User> subscriber) {
                            networkManager.getUser(childMember.id(), new NetworkCallback<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    completeUserWithMemberInfos(user, subscriber);
                                }

                                @Override
                                public void onError(Error error) {
                                    subscriber.onNext(null);
                                }
                            });
                        }
                    }));
                }
            }

            // zip emits once every child observable has emitted an item; null items from failed
            // fetches are dropped by the instanceof check. Example: three children with one failed
            // fetch give a list of two users.
            return Observable.zip(usersObservables, new FuncN<List<User>>() {
                @Override
                public List<User> call(Object... args) {
                    List<User> users = new ArrayList<>();

                    for (Object object : args) {
                        if (object instanceof User) {
                            users.add((User) object);
                        }
                    }

                    return users;
                }
            });
        }

        return null;
    }

    /**
     * Same as getChildrenAccountInfo, except a child whose level, first name, member id and email
     * are all non-empty is built from stored data without any request. Returns null when there is
     * no parent or the parent has no other users.
     */
    public Observable<List<User>> getChildrenAccountInfoFromLocal() {
        saveParentUser();

        if (userParent != null && userParent.otherUsers() != null && !userParent.otherUsers().isEmpty()) {
            List<Observable<User>> usersObservables = new ArrayList<>();

            List<User> childUsers = userParent.otherUsers();
            if (childUsers != null) {
                for (final User childMember : childUsers) {
                    usersObservables.add(Observable.create(new Observable.OnSubscribe<User>() {
                        @Override
                        public void call(final Subscriber<? super User> subscriber) {
                            if (!TextUtils.isEmpty(childMember.getLevelOfEducation())
                                    && !TextUtils.isEmpty(childMember.firstname())
                                    && !TextUtils.isEmpty(childMember.memberId())
                                    && !TextUtils.isEmpty(childMember.email())) {
                                List<UserProfileField> profileFields = new ArrayList<>();
                                profileFields.add(UserProfileField.create("levelOfEducation",
                                        "Niveau",
                                        childMember.getLevelOfEducation(),
                                        childMember.getLevelOfEducation()));
                                // Mutates the stored child object itself by attaching a profile
                                // built from its stored level.
                                childMember.setUserProfile(UserProfile.create(profileFields));
                                subscriber.onNext(childMember);
                                subscriber.onCompleted();
                            } else {
                                networkManager.getUser(childMember.id(), new NetworkCallback<User>() {
                                    @Override
                                    public void onSuccess(User user) {
                                        completeUserWithMemberInfos(user, subscriber);
                                    }

                                    @Override
                                    public void onError(Error error) {
                                        subscriber.onNext(null);
                                    }
                                });
                            }
                        }
                    }));
                }
            }

            return Observable.zip(usersObservables, new FuncN<List<User>>() {
                @Override
                public List<User> call(Object... args) {
                    List<User> users = new ArrayList<>();

                    for (Object object : args) {
                        if (object instanceof User) {
                            users.add((User) object);
                        }
                    }

                    return users;
                }
            });
        }

        return null;
    }

    /**
     * Fetches the member behind the user and emits a copy carrying the member's tokens and a
     * levelOfEducation profile field. A null user or a member error emits null and then completes,
     * so zip still receives one item for this child.
     */
    private void completeUserWithMemberInfos(User user, final Subscriber<? super User> getUserSubscriber) {
        if (user != null) {
            networkManager.getMember(user.memberId(), new NetworkCallback<ApiMember>() {
                @Override
                public void onSuccess(ApiMember apiMember) {
                    // Complete the user with the member tokens
                    User completedUser = User.create(user, apiMember.token, apiMember.refreshToken);

                    // Read the education level
                    List<UserProfileField> profileFields = new ArrayList<>();
                    profileFields.add(UserProfileField.create("levelOfEducation",
                            "Niveau",
                            apiMember.levelOfEducation,
                            apiMember.levelOfEducation));
                    completedUser.setUserProfile(UserProfile.create(profileFields));

                    getUserSubscriber.onNext(completedUser);
                    getUserSubscriber.onCompleted();
                }

                @Override
                public void onError(Error error) {
                    // No member info found, emit no user for this child
                    getUserSubscriber.onNext(null);
                    getUserSubscriber.onCompleted();
                }
            });
        } else {
            getUserSubscriber.onNext(null);
            getUserSubscriber.onCompleted();
        }
    }

    /**
     * Updates a child's first name and/or level of education and reports the result through the
     * given callback. Requires a non-null firstname and a levelOfEducation entry with a non-null
     * value in profilingFormValues; otherwise the comparisons below throw.
     */
    public void updateChildAccount(final User childuser,
                                   final String firstname,
                                   final Map<String, FormFieldValue> profilingFormValues,
                                   final AccountSwitchCreationCallback callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("firstname", firstname);

        // Both changes are detected ignoring case, so renaming "anna" to "Anna" counts as no
        // change.
        final boolean hasChangedFirstName = !firstname.equalsIgnoreCase(childuser.firstname());
        final String formerLevelOfEducation = FormUtils.getLevelOfEducationValue(childuser);
        final boolean hasChangedLevel = !profilingFormValues.get("levelOfEducation").value().toString().equalsIgnoreCase(formerLevelOfEducation);

        // A changed name is saved first through the datasource, and the rest of the update waits
        // for EditUserCompletedEvent.
        if (hasChangedFirstName) {
            EventBus.getDefault().register(new Object() {
                @Subscribe
                public void onEvent(EditUserCompletedEvent event) {
                    if (event.isSuccessful()) {
                        updateParentAfterAccountChildUpdated(childuser, firstname, profilingFormValues);
                        if (hasChangedLevel) {
                            // Patching the level for profiling
                            doUpdateLevelForProfiling(childuser, profilingFormValues, callback);
                        } else {
                            // Reports the datasource's logged user rather than childuser.
                            callback.onAccountUpdated(loginDatasource.getLoggedUser());
                        }
                    } else {
                        callback.onAccountUpdatedFailed();
                    }
                    EventBus.getDefault().unregister(this);
                }
            });
            loginDatasource.updateUser(params);
        } else {
            // With only the level changed, the parent's list is updated and the profiling edit
            // starts right away, with no user edit.
            if (hasChangedLevel) {
                updateParentAfterAccountChildUpdated(childuser, firstname, profilingFormValues);
                doUpdateLevelForProfiling(childuser, profilingFormValues, callback);
            } else {
                // With nothing changed, the callback receives the unchanged child immediately and
                // no request is made.
                callback.onAccountUpdated(childuser);
            }
        }
    }

    /**
     * Replaces the child's entry in the parent's other users with a copy carrying the new first
     * name, then sends the full list. Falls back to the stored parent if userParent was never
     * loaded.
     */
    private void updateParentAfterAccountChildUpdated(final User childuser, String firstname,
                                                      Map<String, FormFieldValue> profilingFormValues) {
        if (userParent == null) {
            userParent = userSessionManager.getParentUser();
        }

        if (userParent != null && childuser != null) {
            List<User> otherAccountUserList = userParent.otherUsers();
            Set<ApiUser> otherAccountApiUsers = new HashSet<>();
            if (otherAccountUserList == null) {
                otherAccountUserList = new ArrayList<>();
            }

            final User updatedUser = User.create(childuser, firstname);

            // Removing the old user
            Iterator<User> it = otherAccountUserList.iterator();
            while (it.hasNext()) {
                User user = it.next();
                // Every entry whose id matches ignoring case is removed, so duplicates of the
                // child collapse into the single updated entry added next.
                if (user != null && user.id() != null && user.id().equalsIgnoreCase(updatedUser.id())) {
                    it.remove();
                }
            }
            otherAccountUserList.add(updatedUser);

            mapOtherAccountUserToApiUsers(otherAccountUserList, otherAccountApiUsers, profilingFormValues, updatedUser);
            doUpdateParentUserOtherAccounts(otherAccountApiUsers);
        }
    }

    /**
     * Sends the parent's otherAccounts only when the set is non-empty. On success, userParent is
     * rebuilt with the other users returned by the server while keeping its own tokens, then
     * persisted.
     */
    private void doUpdateParentUserOtherAccounts(Set<ApiUser> otherAccountApiUsers) {
        Map<String, Object> params = new HashMap<>();
        params.put("otherAccounts", otherAccountApiUsers);

        if (otherAccountApiUsers != null && !otherAccountApiUsers.isEmpty()) {
            this.networkManager.updateUser(userParent.id(),
                    params,
                    new NetworkCallback<com.jaldevan.balthazar.android.core.model.user.User>() {
                        @Override
                        public void onSuccess(com.jaldevan.balthazar.android.core.model.user.User user) {

                            userParent = User.create(userParent, user.otherUsers(), userParent.token(), userParent.refreshToken());
                            userSessionManager.saveParentUser(userParent);

                        }

                        @Override
                        public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {

                        }
                    });
        }
    }

    /**
     * Waits for the profiling edit to finish, then re-runs switchAccount on the progression-sync
     * path. The edit is issued under whichever session is current when this is called.
     */
    private void doUpdateLevelForProfiling(final User childuser,
                                           final Map<String, FormFieldValue> profilingFormValues,
                                           final AccountSwitchCreationCallback callback) {
        // Create a dummy object to register on the bus
        // to react when the profiling values are edited
        EventBus.getDefault().register(new Object() {
            @Subscribe
            public void onEvent(EditProfilingFormValuesCompletedEvent event) {
                if (event.isSuccessful()) {
                    // Passing false skips the profiling-form submission and goes through
                    // progression synchronization instead.
                    switchAccount(childuser, profilingFormValues, false);
                } else {
                    callback.onAccountUpdatedFailed();
                }
                EventBus.getDefault().unregister(this);
            }
        });

        loginDatasource.editProfilingForValuesForAnotherAccount(profilingFormValues);
    }

    /**
     * Prefers the stored parent and otherwise falls back to the logged user. Writing the result
     * back means the user logged in at the first call becomes the parent for every later call; if
     * neither user exists, null is saved.
     */
    private void saveParentUser() {
        userParent = userSessionManager.getParentUser();
        if (userParent == null) {
            userParent = userSessionManager.getLoggedUser();
        }

        userSessionManager.saveParentUser(userParent);
    }

    @NonNull
    private String getChildEmail(String firstname, String emailParent) {
        String[] array = emailParent.split("@");

        String childEmail = array[0]
                + "+"
                + String.valueOf(System.currentTimeMillis() / 1000).toLowerCase()
                + "@"
                + array[1];

        return childEmail;
    }

    /**
     * Concatenates the hexadecimal code of each character of the user's id and keeps the first 32
     * characters. Example: the id "ab" gives "6162".
     */
    private String getPassword(User user) {
        String password = "";
        String name = user.id();
        char[] ch = name.toCharArray();

        for (int i = 0; i < name.length(); i++) {
            password += Integer.toHexString(ch[i]);
        }

        // Needs at least 32 hex characters, for instance 16 ASCII characters of id; a shorter id
        // makes substring throw.
        password = password.substring(0, 32);

        return password;
    }
}
