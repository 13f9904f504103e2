package com.jaldevan.balthazar.android.ui.core.views.bottombar;

/**
 * Told by the BottomBar when a tab is selected, or tapped again while already selected.
 */
public interface OnTabClickListener {

    void onTabSelected(int position);

    void onTabReSelected(int position);
}
