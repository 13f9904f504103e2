package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * A view that can tell the user that a content is locked.
 */
public interface ILockedContentView {

    void displayLockedContentDialog();
}
