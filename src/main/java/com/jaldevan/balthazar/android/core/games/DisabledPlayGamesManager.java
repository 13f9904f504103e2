package com.jaldevan.balthazar.android.core.games;

/**
 * Games manager of builds without the games service: never available nor signed in, it asks
 * nothing and does nothing.
 */
public class DisabledPlayGamesManager implements IPlayGamesManager {

    @Override
    public boolean isPlayGameAvailable() {
        return false;
    }

    @Override
    public boolean isUserSignedIn() {
        return false;
    }

    @Override
    public boolean shouldDisplaySignInDialog() {
        return false;
    }

    @Override
    public void signInSilently() {
    }

    @Override
    public void setSignInDialogNeverAskAgain() {
    }
}
