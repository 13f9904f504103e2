/*
 * Contract that a host activity implements so that AbstractMainFragment subclasses can drive its
 * shared chrome (toolbar title, up arrow, tab layout, app bar, menu icons), swap the content
 * fragment, and forward logout, resync and share actions.
 */
package com.jaldevan.balthazar.android.ui.main;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public interface IMainActivity {

    void retrySynchronization();

    void onLogoutButtonClicked();

    /**
     * The first parameter carries the title text as a String; a null pager asks the host to have
     * no tabs.
     */
    void setupToolbar(final String titleResId, final boolean displayUpIcon, @Nullable ViewPager viewPager);

    void displayAppBarLayout(final boolean display);

    void setupSearchIcon(boolean displaySearchIcon);

    void setupMoreMenuIcon(boolean displayMoreIcon);

    void setDisplayUpArrow(boolean displayUpArrow);

    void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack);

    /**
     * Offers the option of clearing the back stack before the replacement; whether the host
     * honours it is up to each implementation.
     */
    void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack, boolean resetBackStack);

    void displayShareApplicationDialog();

}
