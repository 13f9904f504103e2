package com.jaldevan.balthazar.android.ui.core.adapters;

/**
 * A page of a view pager that wants to know when it becomes the current page.
 */
public interface IViewPagerItem {

    /**
     * Called on every page of the pager when the current page changes; visible is true only for
     * the page at the current position.
     */
    void onPageVisible(int position, boolean visible);
}
