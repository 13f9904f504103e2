package com.jaldevan.balthazar.android;

import android.content.Context;

/**
 * A fresh member registered on the backend stand-in and logged in, with the static content synchronized.
 */
public final class TestMember {

    private TestMember() {
    }

    /** Registers and logs in a new member, then runs a full static content synchronization. */
    public static void loginAndSync(Context context) {
        TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
    }
}
