/*
 * What NavigationUtils needs from a screen that shows the main content: a context to build
 * intents, a way to start them, the swap of the menu content fragment and the share dialog of the
 * application. MainActivity and the secondary menu implement it.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;

public interface IMainView {

    Context getContext();

    void startActivity(Intent intent);

    /**
     * Shows the given fragment as the main content.
     */
    void replaceMenuContentFragment(AbstractMainFragment fragment);

    void displayShareApplicationDialog();
}
