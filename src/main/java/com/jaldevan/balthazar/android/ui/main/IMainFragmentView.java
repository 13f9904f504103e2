/*
 * A view shown as a main-screen fragment, which its presenter can ask to title the host's toolbar.
 */
package com.jaldevan.balthazar.android.ui.main;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public interface IMainFragmentView extends Mvp.IView {

    /**
     * AbstractMainFragment implements it by passing the title and the up arrow to its host.
     */
    void setupToolbar(String title, boolean displayUpArrow);
}
