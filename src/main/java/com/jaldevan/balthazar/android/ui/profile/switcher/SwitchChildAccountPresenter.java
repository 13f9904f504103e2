/*
 * Loads the locally stored child accounts, chooses which one to preselect, and turns the screen's
 * clicks into an account switch, the add-child screen or logout. loadData reads from the account
 * switch manager on an io thread and hands results to onDataReady on the main thread; a null,
 * empty or failed result ends in the empty view. The editMode stored by loadData is read later by
 * onChildAccountClicked, so a load must come before a switch. An analytics page is sent once, when
 * the presenter is constructed.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.AccountSwitchManager;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.PrimaireLevelOfEducation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class SwitchChildAccountPresenter extends BasePresenter<SwitchChildAccountMvp.IView> implements SwitchChildAccountMvp.IPresenter {

    private final AccountSwitchManager accountSwitchManager;
    private final ILoginDatasource loginDatasource;
    /**
     * Set on each loadData call and false until then; onChildAccountClicked passes its negation to
     * switchAccount.
     */
    private boolean editMode;
    private final UserSessionManager userSessionManager;


    SwitchChildAccountPresenter(@NonNull AccountSwitchManager accountSwitchManager, @NonNull IAnalyticsManager analyticsManager, @NonNull ILoginDatasource loginDatasource, @NonNull UserSessionManager userSessionManager) {
        this.accountSwitchManager = accountSwitchManager;
        this.loginDatasource = loginDatasource;
        this.userSessionManager = userSessionManager;
        analyticsManager.sendPage(AnalyticsPage.SWITCH_CHILD_ACCOUNT);
    }

    @Override
    public void loadData(boolean editMode, final String newChildIdToSelect) {
        this.editMode = editMode;
        // Outside edit mode, the session's profiling-submitted flag is cleared on every load.
        if (!editMode) {
            userSessionManager.unsetProfilingSubmitted();
        }
        view.showProgress();
        //get data from local
        Observable<List<User>> localObservable = accountSwitchManager.getChildrenAccountInfoFromLocal();
        // A null observable from the manager is handled the same way as an empty list.
        if (localObservable == null) {
            view.hideProgress();
            view.displayEmptyView();
        } else {
            localObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<User>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The view checks skip all updates when the view is null by the time the
                    // result is delivered.
                    if (view != null) {
                        view.hideProgress();
                        view.displayEmptyView();
                    }
                }

                @Override
                public void onNext(List<User> users) {
                    if (view != null) {
                        if (users == null || users.isEmpty()) {
                            view.hideProgress();
                            view.displayEmptyView();
                        } else {
                            onDataReady(users, newChildIdToSelect);
                        }
                    }
                }
            });
        }
    }

    /**
     * Preselection order: the requested id, otherwise the logged-in user's id, otherwise the first
     * account, with ids compared ignoring case. Example: users [a1, B2] with no requested id and a
     * logged-in user b2 picks B2, while a requested id matching nothing keeps a1. users is never
     * empty here, because loadData routes empty lists to the empty view.
     */
    private void onDataReady(List<User> users, String newChildIdToSelect) {
        //get default account
        User defaultSelectedAccount = users.get(0);
        User currentAccount = loginDatasource.getLoggedUser();
        if (newChildIdToSelect == null && currentAccount != null) {
            newChildIdToSelect = currentAccount.id();
        }

        if (newChildIdToSelect != null) {
            for (User user : users) {
                if (newChildIdToSelect.equalsIgnoreCase(user.id())) {
                    defaultSelectedAccount = user;
                    break;
                }
            }
        }

        // Progress is hidden only after the tiles are built.
        view.displayChildAccounts(users, defaultSelectedAccount);
        view.hideProgress();
    }

    /**
     * Switches to the given child account, sending the primary current degree.
     */
    @Override
    public void onChildAccountClicked(User user) {
        // The loading dialog shown here is dismissed by the fragment when it receives the
        // AccountSwitchedEvent; this method gets no result back itself.
        view.displayLoginProgressbar();
        //add current degree
        Map<String, FormFieldValue> formInputs = new HashMap<>();
        formInputs.put("currentDegree", FormFieldValueString.create(PrimaireLevelOfEducation.getPrimaireCurrentDegree()));
        // The third argument is true only when the list was loaded outside edit mode.
        accountSwitchManager.switchAccount(user, formInputs, !editMode);
    }


    @Override
    public void onAddAccountClicked() {
        view.openAddChildAccountPage();
    }

    @Override
    public void onLogoutClicked() {
        view.displayLogoutWarningDialog();
    }

    @Override
    public void onConfirmLogoutWarningDialog() {
        loginDatasource.logout();
        view.redirectToWelcomeScreen();
    }

    @Override
    public void onCancelLogoutWarningDialog() {
        //nothing to do
    }

    /**
     * Shows progress while the manager removes the account by id. On success the list is reloaded
     * with edit mode false and no requested id, which also clears the profiling flag and resets
     * editMode; on failure, if the view is still set, progress is hidden and the error is shown.
     */
    private void deleteChildAccount(User user) {
        view.showProgress();
        accountSwitchManager.removeChildAccount(user.id(), new NetworkCallback<User>() {

            /**
             * Once the account is removed, reload the children list
             */
            @Override
            public void onSuccess(User result) {
                //pull latest data
                loadData(false, null);
            }

            @Override
            public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                if (view != null) {
                    view.hideProgress();
                    view.displayErrorPopin(error);
                }
            }
        });
    }


}
