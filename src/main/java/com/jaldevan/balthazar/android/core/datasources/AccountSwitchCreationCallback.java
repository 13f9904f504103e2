package com.jaldevan.balthazar.android.core.datasources;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;

/**
 * Steps of the creation or update of an associated (child) account by AccountSwitchManager.
 */
public interface AccountSwitchCreationCallback {

    /**
     * The account was created on the server; its profiling is sent next.
     */
    void onAccountRegistered(User user);

    void onAccountRegisterError(Error error);

    /**
     * The profiling of the account was saved.
     */
    void onAccountProfilingFilled(User user);

    void onAccountProfilingFailed(User user);

    void onAccountUpdated(User user);

    void onAccountUpdatedFailed();
}
