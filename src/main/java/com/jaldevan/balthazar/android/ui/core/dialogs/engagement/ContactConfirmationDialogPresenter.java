/*
 * Presenter for the contact confirmation dialog. It records analytics for each user action and
 * maps each action to a view call. It also turns the logged-in user's profile into label/value
 * pairs. The analytics page is sent once, at construction. loadData reads the user from the login
 * datasource and pushes the name details. It then scans the profile fields by name for country,
 * zip, phone and gender and hands the pairs, null where absent, to displayPersonalInfo. Phone
 * numbers that parse are reformatted in libphonenumber's international format.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.engagement;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import timber.log.Timber;

class ContactConfirmationDialogPresenter extends BasePresenter<ContactConfirmationDialogMvp.IView> implements ContactConfirmationDialogMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;
    private final ILoginDatasource loginDatasource;

    ContactConfirmationDialogPresenter(IAnalyticsManager analyticsManager, ILoginDatasource loginDatasource) {
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
        // The page view is reported when the presenter is created, not each time data loads.
        this.analyticsManager.sendPage(AnalyticsPage.PARTNER_CONTACT_CONFIRMATION);
    }

    @Override
    public void onPositiveButtonClicked() {
        // OK logs the same edit-clicked event as onEditNameClicked, then opens the personal info
        // editor rather than closing the dialog.
        AnalyticsUtils.trackSchoolContactConfirmationEditClickedEvent(analyticsManager);
        view.openEditPersonalInfoDialog();
    }

    @Override
    public void onNegativeButtonClicked() {
        AnalyticsUtils.trackSchoolContactConfirmationClosedEvent(analyticsManager);
        view.dismissDialog();
    }

    @Override
    public void onDialogCancelled() {
        //Nothing
    }

    @Override
    public void loadData() {
        // Without a logged user nothing is displayed at all.
        User user = loginDatasource.getLoggedUser();
        if (user != null) {
            view.displayName(user.firstname(), user.lastname(), user.birthdate(), user.email());
        }

        // displayPersonalInfo runs only when the profile list exists; otherwise the profile rows
        // keep whatever they already show.
        if (user != null && user.userProfile() != null && user.userProfile().profileItemList() != null) {
            Pair<String, String> country = null;
            Pair<String, String> city = null;
            Pair<String, String> phone = null;
            Pair<String, String> gender = null;
            for (UserProfileField field : user.userProfile().profileItemList()) {
                // Only non-null String values count, and names match case-insensitively. When
                // names repeat, the last matching field wins.
                if (field != null && field.value() != null && field.value() instanceof String) {
                    // Empty country, zip and gender values are skipped, so their pair stays null
                    // and no row is shown. An empty phone is kept as an empty pair so that the
                    // view can flag it as missing.
                    if ("country".equalsIgnoreCase(field.name()) && !TextUtils.isEmpty((String) field.value())) {
                        country = new Pair<>(field.title(), (String) field.value());
                    } else if ("phone".equalsIgnoreCase(field.name())) {
                        if (field.value() != null && !TextUtils.isEmpty((String) field.value())) {
                            String phoneValue = (String) field.value();
                            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                            try {
                                // With a null default region only numbers written with a leading +
                                // parse. Others throw and the raw value is kept; "+14155550123"
                                // becomes "+1 415-555-0123".
                                Phonenumber.PhoneNumber parsedPhone = phoneUtil.parse(phoneValue, null);
                                phoneValue = phoneUtil.format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                            } catch (Exception e) {
                                Timber.w("loadData() could not format phone number");
                            }
                            phone = new Pair<>(field.title(), phoneValue);
                        } else {
                            phone = new Pair<>(field.title(), "");
                        }
                    } else if ("zip".equalsIgnoreCase(field.name()) && !TextUtils.isEmpty((String) field.value())) {
                        city = new Pair<>(field.title(), (String) field.value());
                    } else if ("gender".equalsIgnoreCase(field.name()) && !TextUtils.isEmpty((String) field.value())) {
                        gender = new Pair<>(field.title(), (String) field.value());
                    }
                }
            }
            // The zip pair goes in the second slot, which the view shows after country.
            view.displayPersonalInfo(country, city, phone, gender);
        }
    }

    @Override
    public void onEditNameClicked() {
        AnalyticsUtils.trackSchoolContactConfirmationEditClickedEvent(analyticsManager);
        view.openEditProfileNamePage();
    }

    @Override
    public void onUserNameChanged() {
        AnalyticsUtils.trackSchoolContactConfirmationEditProfileValidateEvent(analyticsManager);
    }
}
