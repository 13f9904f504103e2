package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * Carries no data; receiving it means the session token was refused and could not be refreshed,
 * so the member has to log in again.
 */
public class TokenExpiredErrorEvent {
    public TokenExpiredErrorEvent() {

    }
}
