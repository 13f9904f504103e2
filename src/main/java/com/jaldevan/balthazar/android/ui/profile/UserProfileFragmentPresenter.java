/*
 * Presents the logged-in user's profile screen. loadUser reads the user from the login datasource
 * and pushes name, secondary info and icon to the view. It then builds title/value pairs from the
 * profile fields of either that user or, in the Cahier flavor, their parent. Edit and logout each
 * take two steps: the button click only shows a warning dialog, and the confirm callback performs
 * the action, while the cancel callbacks do nothing. The presenter keeps no state beyond its two
 * collaborators and the view inherited from BasePresenter.
 */
package com.jaldevan.balthazar.android.ui.profile;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

class UserProfileFragmentPresenter extends BasePresenter<UserProfileFragmentMvp.IView>
        implements UserProfileFragmentMvp.IPresenter {

    private final ILoginDatasource loginDatasource;
    private final IAnalyticsManager analyticsManager;

    UserProfileFragmentPresenter(ILoginDatasource loginDatasource,
                                 IAnalyticsManager analyticsManager) {
        this.loginDatasource = loginDatasource;
        this.analyticsManager = analyticsManager;
        // The page view is reported once per presenter instance, at construction, not each time
        // loadUser runs.
        this.analyticsManager.sendPage(AnalyticsPage.USER_PROFILE);
    }

    /**
     * Turns raw profile fields into displayable (title, value) pairs, keeping input order; null
     * fields, empty values and values that are neither String nor List are dropped. For example,
     * fields whose values are "", "Paris" and an Integer yield one pair, the second field's title
     * with "Paris".
     */
    @NonNull
    private static List<Pair<String, String>> extractFieldsToDisplay(List<UserProfileField> userProfileFields) {
        List<Pair<String, String>> displayFieldList = new ArrayList<>();
        String title;
        String value;
        for (UserProfileField field : userProfileFields) {
            if (field == null) {
                continue;
            }
            // Reset on each iteration so a value from the previous field cannot leak into a field
            // whose type matches neither branch.
            value = null;
            Object objValue = field.value();
            if (objValue instanceof String && !TextUtils.isEmpty((String)objValue)) {
                value = (String)objValue;
            } else if (objValue instanceof List) {
                // List values become one string joined with newlines by UserProfileUtils, which
                // also receives the field name; an empty result drops the field.
                value = UserProfileUtils.getStringValueForList(field.name(), (List)objValue, "\n");
            }
            if (!TextUtils.isEmpty(value)) {
                title = field.title();
                displayFieldList.add(new Pair<>(title, value));
            }
        }
        return displayFieldList;
    }

    /*
        IPresenter implementation
     */
    @Override
    public void loadUser() {
        // Does nothing when no user is logged in, leaving the view as it was.
        User user = loginDatasource.getLoggedUser();
        if (user == null) {
            return;
        }
        // The last name is appended with a space only when present: "Ana" and "Lee" give "Ana
        // Lee", while a null last name gives "Ana".
        String userName = user.firstname() + (user.lastname() == null ? "" : (" " + user.lastname()));

        String userSecondaryInfos = FlavorUtils.getUserSecondaryInfo(user);
        int userIcon = FlavorUtils.getUserIcon(user);

        view.setUserMainInfos(userName, userSecondaryInfos, userIcon);

        // Retrieve the proper user for displaying the profile fields
        final User userForProfileFields;
        // In the Cahier flavor the profile fields come from the parent account when one exists,
        // falling back to the logged user otherwise.
        if (FlavorUtils.isAppCahier()) {
            User parentUser = loginDatasource.getParentOfLoggedUser();
            userForProfileFields = parentUser == null ? user : parentUser;
        } else {
            userForProfileFields = user;
        }

        UserProfile userProfile = userForProfileFields.userProfile();
        // A missing profile or a missing field list hides the section; an empty list still shows
        // it, with no rows.
        if (userProfile == null) {
            view.hideUserInfosSection();
        } else {
            List<UserProfileField> userProfileFields = userProfile.profileItemList();
            if (userProfileFields == null) {
                view.hideUserInfosSection();
            } else {
                view.displayUserInfosSection();
                List<Pair<String, String>> displayFieldList = extractFieldsToDisplay(userProfileFields);
                view.setUserProfileFields(displayFieldList);
            }
        }
    }

    @Override
    public void onEditUserProfileInfosButtonClicked() {
        view.displayEditProfileWarningDialog();
    }

    @Override
    public void onConfirmEditProfileWarningDialog() {
        // Tracking happens only after the user confirms, so dismissing the warning records no
        // profile update.
        AnalyticsUtils.trackUpdateProfile(analyticsManager);
        view.launchProfilingScreen();
    }

    @Override
    public void onCancelEditProfileWarningDialog() {
        // Nothing to do
    }

    @Override
    public void onLogoutButtonClicked() {
        view.displayLogoutWarningDialog();
    }

    @Override
    public void onConfirmLogoutWarningDialog() {
        // The datasource logs out before the redirect, so the welcome screen opens only after
        // logout has run.
        loginDatasource.logout();
        view.redirectToWelcomeScreen();
    }

    @Override
    public void onCancelLogoutWarningDialog() {
        // Nothing to do
    }

    @Override
    public void onEditUserClicked() {
        view.launchEditUserScreen();
    }

}
