package com.jaldevan.balthazar.android.core.games;

/**
 * Access to the games service (sign-in, achievements screen). Builds without it use
 * DisabledPlayGamesManager.
 */
public interface IPlayGamesManager {

    /**
     * False when the service cannot be used at all; nothing is then shown about it.
     */
    boolean isPlayGameAvailable();

    boolean isUserSignedIn();

    /**
     * True when the sign-in proposal dialog should be shown rather than a silent sign-in.
     */
    boolean shouldDisplaySignInDialog();

    /**
     * Tries to sign in without any user interface.
     */
    void signInSilently();

    /**
     * The user asked never to be proposed the sign-in again.
     */
    void setSignInDialogNeverAskAgain();
}
