/*
 * An activity whose toolbar title and back icon its fragments can set.
 */
package com.jaldevan.balthazar.android.ui.main;

public interface IToolbarActivity {

    void setupToolbar(String title, boolean displayBackIcon);
}
