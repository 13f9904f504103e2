/*
 * Holds the one in-memory logged-in User and keeps it in step with FileContentStorage and with the
 * SDKs that need the user's identity. The constructor loads the stored user. Each changing method
 * edits loggedUser and then calls writeLoggedUserToDisk, which both saves the user and passes it
 * to the analytics manager, BalthazarBatchService and AppsFlyer. A separate parent user lives only
 * in storage and is removed on logout. Level changes are looked up in the member-level list read
 * from storage, and a UserLevelUpEvent goes out on the default EventBus only when the new level
 * has a title.
 */
package com.jaldevan.balthazar.android.core.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalIncreasedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.UserLevelUpEvent;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.gcm.BalthazarBatchService;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBooleanThreeStates;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * This class manages the user session in the app for read and write operations.
 */
public class UserSessionManager {

    /**
     * Storage for both the logged user and the parent user, and the source of the member-level
     * list used when the level changes.
     */
    private final FileContentStorage contentStorage;
    private final IAnalyticsManager analyticsManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;
    private final IStaticContentManager staticContentMananger;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserSessionManager instance = null;

    /**
     * Null means logged out; isLoggedIn and most update methods test this before acting.
     */
    private User loggedUser;
    private User parentUser;

    /**
     * Private so instances come only from getInstance; because it reads from disk here, the stored
     * user is available as soon as the singleton exists.
     */
    private UserSessionManager(FileContentStorage contentStorage,
                               IAnalyticsManager analyticsManager,
                               SharedPreferencesUtils sharedPreferencesUtils,
                               IStaticContentManager staticContentMananger) {
        this.contentStorage = contentStorage;
        this.analyticsManager = analyticsManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
        this.staticContentMananger = staticContentMananger;
        //Read logged user from disk
        readLoggedUserFromDisk();
    }

    /**
     * @return singleton instance of UserSessionManager
     */
    public static UserSessionManager getInstance(FileContentStorage contentStorage,
                                                 IAnalyticsManager analyticsManager,
                                                 SharedPreferencesUtils sharedPreferencesUtils,
                                                 IStaticContentManager staticContentMananger) {
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from each building one; arguments passed after the first
        // creation are ignored.
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager(contentStorage, analyticsManager, sharedPreferencesUtils, staticContentMananger);
                }
            }

        }
        return instance;
    }

    /**
     * Sorts userLevels in place by pointsRequired, then takes the entry whose id equals
     * memberLevelId as current and the entry after it as next. Example: levels needing 0, 100 and
     * 250 points with memberLevelId naming the 100 level give current=100, next=250; naming the
     * 250 level gives next=null; an unknown id, a null list or an empty id leaves both null.
     */
    @NonNull
    private static UserLevelInfos createUserLevelInfos(String memberLevelId, List<UserLevel> userLevels){
        UserLevel currentLevel = null;
        UserLevel nextLevel = null;

        if(userLevels!= null && !TextUtils.isEmpty(memberLevelId)){

            //order userLevels by pointsRequired
            Collections.sort(userLevels, new Comparator<UserLevel>() {
                @Override
                public int compare(UserLevel lhs, UserLevel rhs) {
                    // Null entries sort before every other entry.
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        // The difference gives ascending order of required points.
                        return lhs.pointsRequired() - rhs.pointsRequired();
                    }
                }
            });

            //Find current level an the next level
            int userLevelsCount = userLevels.size();
            UserLevel userLevel;
            for(int i = 0; i < userLevelsCount; i++){
                userLevel = userLevels.get(i);
                // Only the first matching id counts, because the loop breaks after it.
                if(memberLevelId.equals(userLevel.id())){
                    currentLevel = userLevel;
                    if(i+1 < userLevelsCount){
                        //search in next item
                        nextLevel = userLevels.get(i+1);
                    }
                    break;
                }
            }
        }

        // Always returns a wrapper object, even when both levels are null.
        return UserLevelInfos.create(currentLevel, nextLevel);
    }

    public boolean isLoggedIn() {
        return loggedUser != null;
    }

    public User getLoggedUser() {
        return loggedUser;
    }

    /**
     * Login a new User
     * @param user new user
     */
    public void login(User user) {
        // Replaces the session user outright, then saves it and pushes it to the SDKs.
        this.loggedUser = user;
        this.writeLoggedUserToDisk();
    }

    /**
     * Merges a user from elsewhere into the session: id, names, email, gravatar and birthdate come
     * from the argument, while the tokens, memberId and otherUsers stay those of the current
     * loggedUser, which must be non-null.
     */
    public void updateUser(User user) {

        //do not replace all user info, because some fields could be empty in attribute user
        User updatedUser = User.create(user.id(), user.username(), user.firstname(), user.lastname(),
                user.email(), user.gravatarUrl(), loggedUser.token(), loggedUser.refreshToken(), loggedUser.memberId(),
                user.birthdate(),
                loggedUser.otherUsers());
        // User.create does not take these four values, so they are copied from the old user;
        // dropping a line would reset that value on every update.
        updatedUser.setPoints(loggedUser.points());
        updatedUser.setProfilingSubmitted(loggedUser.isProfilingSubmitted());
        updatedUser.setUserLevelInfos(loggedUser.userLevelInfos());
        updatedUser.setUserProfile(loggedUser.userProfile());
        loggedUser = updatedUser;

        this.writeLoggedUserToDisk();
    }

    /**
     * Does nothing, and writes nothing, when no user is logged in.
     */
    public void updatedUserProfile(UserProfile userProfile) {
        if (loggedUser != null) {
            loggedUser.setUserProfile(userProfile);
            this.writeLoggedUserToDisk();
        }
    }

    /**
     * For each submitted value, finds the profile fields whose name matches the key ignoring case
     * and replaces that field in place in the profile list. Only String and three-state boolean
     * values are applied; it writes once after all values are processed.
     */
    public void updateUserProfileWithFormValues(Map<String, FormFieldValue> fieldValueMap, Map<String, String> fieldLabelsValues) {
        if( loggedUser != null
            && loggedUser.userProfile().profileItemList() != null){

            for(Map.Entry<String, FormFieldValue> fieldValue: fieldValueMap.entrySet()){
                for(int i=0; i< loggedUser.userProfile().profileItemList().size(); i++){
                    UserProfileField userProfileField = loggedUser.userProfile().profileItemList().get(i);
                    if(fieldValue.getKey().equalsIgnoreCase(userProfileField.name())){
                        if(fieldValue.getValue() instanceof FormFieldValueString){
                            UserProfileField newUserProfileField;
                            // The label is looked up by the profile field's exact name, not by the
                            // form key.
                            String label = fieldLabelsValues.get(userProfileField.name());
                            // With no label, the raw value is shown and valueId is null; with a
                            // label, the label is shown and the raw value is kept as valueId.
                            // Example: value "3" with label "Second year" gives value "Second
                            // year" and valueId "3".
                            if(android.text.TextUtils.isEmpty(label)){
                                newUserProfileField = UserProfileField.create(userProfileField.name(), userProfileField.title(), fieldValue.getValue().value(), null);
                            }
                            else{
                                newUserProfileField = UserProfileField.create(userProfileField.name(), userProfileField.title(), label, fieldValue.getValue().value());
                            }
                            // set keeps the list size the same, so the index loop stays valid
                            // while replacing.
                            loggedUser.userProfile().profileItemList().set(i, newUserProfileField);
                        }
                        else if(fieldValue.getValue() instanceof FormFieldValueBooleanThreeStates){
                            // Three-state booleans replace only the value and keep the field's
                            // existing valueId.
                            UserProfileField newUserProfileField = UserProfileField.create(userProfileField.name(), userProfileField.title(), fieldValue.getValue().value(), userProfileField.valueId());
                            loggedUser.userProfile().profileItemList().set(i, newUserProfileField);
                        }
                    }
                }
            }

            this.writeLoggedUserToDisk();
        }
    }

    /**
     * Logout the current logged user
     */
    public void logout() {
        // Clears memory first, then the stored user, the Batch user properties and the stored
        // parent user.
        this.loggedUser = null;
        deleteLoggedUserFromDisk();
        deleteParentUser();
    }

    private void readLoggedUserFromDisk() {
        loggedUser = contentStorage.readLoggedUser();

        if(loggedUser != null){
            // SDK errors here are logged and not rethrown, so they cannot stop the singleton from
            // being built; writeLoggedUserToDisk has no such catch.
            try{
                analyticsManager.setUser(loggedUser);
                BalthazarBatchService.setUserProperties(loggedUser);
                AppsFlyerLib.getInstance().setCustomerUserId(loggedUser.memberId());
            }
            catch (Exception e){
                Timber.e("Error initializing user properties for SDKs");
            }
        }
    }

    private void writeLoggedUserToDisk() {
        // Writes even a null user; the SDKs are updated only for a non-null user.
        contentStorage.writeLoggedUser(loggedUser);

        if(loggedUser != null){
            analyticsManager.setUser(loggedUser);
            BalthazarBatchService.setUserProperties(loggedUser);
            AppsFlyerLib.getInstance().setCustomerUserId(loggedUser.memberId());
        }
    }

    private void deleteLoggedUserFromDisk() {
        contentStorage.deleteLoggedUser();
        // Only BalthazarBatchService properties are reset here.
        BalthazarBatchService.resetUserProperties();
    }

    public boolean isProfilingSubmitted() {
        // Logged out counts as not submitted.
        if(loggedUser == null){
            return false;
        }
        else return loggedUser.isProfilingSubmitted();
    }

    /**
     * Writes to disk whether or not a user is logged in.
     */
    public void setProfilingSubmitted() {
        if (loggedUser != null) {
            loggedUser.setProfilingSubmitted(true);
        }
        this.writeLoggedUserToDisk();
    }

    public void unsetProfilingSubmitted() {
        if (loggedUser != null) {
            loggedUser.setProfilingSubmitted(false);
        }
        this.writeLoggedUserToDisk();
    }

    /**
     * Needs both a logged user and userInfos; points come from userInfos and the profile argument
     * is stored as given.
     */
    public void updateUserInfos(UserInfos userInfos, UserProfile userProfile) {
        if (loggedUser != null && userInfos != null) {
            int points = userInfos.currentPoints();
            loggedUser.setPoints(points);
            loggedUser.setUserProfile(userProfile);

            this.writeLoggedUserToDisk();
        }
    }
    /**
     * Set the user points to the given value
     * @param points new points total
     */
    public void updateUserPoints(int points) {
        if (loggedUser != null) {
            loggedUser.setPoints(points);
            this.writeLoggedUserToDisk();
        }
    }

    /**
     * Adds the points earned by a request to the day's points and tells how many the day holds
     * now.
     * @param earnedPoints points earned
     */
    public void addEarnedPoints(int earnedPoints) {
        if (loggedUser != null) {
            float todayPoints = sharedPreferencesUtils.getDailyGoalPoints(true) + earnedPoints;
            sharedPreferencesUtils.setDailyGoalPoints(todayPoints);
            EventBus.getDefault().post(new DailyGoalIncreasedEvent((int) todayPoints));
        }
    }

    /**
     * Rebuilds the level infos only when memberLevelId differs from the stored current level's id.
     */
    public void updateUserCurrentLevel(String memberLevelId) {
        if (   loggedUser != null
            && !TextUtils.isEmpty(memberLevelId) ) {

            // Starts true, so a user with no stored level infos or no current level is treated as
            // changed.
            boolean currentLevelHasChanged = true;
            String currentLevelId = null;
            UserLevelInfos userLevelInfos = loggedUser.userLevelInfos();
            if(userLevelInfos != null){
                UserLevel currentLevel = userLevelInfos.currentLevel();
                if(currentLevel != null){
                    currentLevelId = currentLevel.id();
                }
                if(memberLevelId.equals(currentLevelId)){
                    currentLevelHasChanged = false;
                }
            }

            if(currentLevelHasChanged){
                // The member-level list is read from storage on each change.
                List<UserLevel> userLevelList = contentStorage.readMemberLevelContentFromFile();
                UserLevelInfos newUserLevelInfos = createUserLevelInfos(memberLevelId, userLevelList);

                // An unknown id, or a level whose title is null or empty, leaves the stored infos
                // unchanged and posts no event.
                if( newUserLevelInfos.currentLevel() != null
                        && newUserLevelInfos.currentLevel().title() != null
                        && !TextUtils.isEmpty(newUserLevelInfos.currentLevel().title())){

                    // Saved before the event is posted, so subscribers reading the session see the
                    // new level.
                    loggedUser.setUserLevelInfos(newUserLevelInfos);

                    this.writeLoggedUserToDisk();

                    //Level up event is published only if new level has a title
                    EventBus.getDefault().post(new UserLevelUpEvent(newUserLevelInfos.currentLevel().title()));
                }
            }
        }
    }

    /**
     * Builds a new User from the current one with the new tokens and saves it with
     * writeLoggedUserToDisk.
     */
    public void updateUserToken(String newToken, String newRefreshToken) {
        if (loggedUser != null) {
            loggedUser = User.create(loggedUser, newToken, newRefreshToken);
            this.writeLoggedUserToDisk();
        }
    }

    /**
     * save the current user before a temporal user change
     */
    public void saveParentUser(User parentUser) {
        // A null argument is ignored and any stored parent user stays.
        if( parentUser != null ) {
            this.contentStorage.writeParentUser(parentUser);
        }
    }

    @Nullable
    public User getParentUser(){
        // Reads storage on each call; nothing is cached here.
        return contentStorage.readParentUser();
    }

    public void deleteParentUser(){
        this.contentStorage.deleteParentUser();
    }

    /**
     * @return memberId of current logged user
     */
    public String getLoggedMemberId(){
        if(loggedUser != null){
            return loggedUser.memberId();
        }
        else{
            // Returns an empty string rather than null when logged out.
            return "";
        }
    }

    /**
     * @return current appId used
     */
    public String getCurrentAppId() {
        // Comes from shared preferences and does not depend on the session.
        return sharedPreferencesUtils.getAdamAppId();
    }

    public List<CoachingObjective> getAvailableCoachingObjectives(){
        return staticContentMananger.getCoachingObjectiveList();
    }

    @Nullable
    public CoachingObjective getUserCoachingObjective(){
        // Matches the user's "objective" form value against the available objectives' ids ignoring
        // case; returns null when there is no match.
        List<CoachingObjective> coachingObjectiveList = getAvailableCoachingObjectives();
        String objectiveId = FormUtils.getFieldStringValue(loggedUser, "objective");
        if (loggedUser != null && coachingObjectiveList != null && !TextUtils.isEmpty(objectiveId)){
            for (CoachingObjective objective : coachingObjectiveList) {
                if (objectiveId.equalsIgnoreCase(objective.getId())) {
                    return objective;
                }
            }
        }
        return null;
    }

}
