/*
 * Extends FragmentStatePagerAdapter to remember which fragment the pager last reported as primary,
 * and to tell one optional listener about it. The pager calls setPrimaryItem when the displayed
 * page settles. The override stores the object as a Fragment, or null if it is not one, and then
 * notifies the listener. The listener is called on every setPrimaryItem call, even when the page
 * has not changed.
 */
package com.jaldevan.balthazar.android.ui.core;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The same as the {@link androidx.fragment.app.FragmentStatePagerAdapter}, but the class
 * keeps the fragment matching the current page.
 */
public abstract class CurrentFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null until the pager first calls setPrimaryItem. It is also null when the primary
     * object is not a Fragment.
     */
    private Fragment currentPrimaryItem = null;

    public CurrentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * Keeps the new primary item and notifies the page change listener.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position of the view object being looked at.
     * @param object    The object of the page being looked at.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The superclass runs first so its own primary-item handling is finished before the field
        // is updated and the listener is told.
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentPrimaryItem = (Fragment) object;
        } else {
            currentPrimaryItem = null;
        }
        // Dispatched on every call, not only when the fragment changes, so the listener can
        // receive the same position and fragment several times in a row.
        dispatchPageChangedEvent(position, currentPrimaryItem);

    }

    /**
     * @return the fragment matching the viewpager current item
     */
    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    /**
     * Only one listener is held. Setting a new one replaces the previous one, and null turns
     * notifications off.
     */
    private OnPageChangeListener onPageChangeListener;

    /**
     * Listener notified when the primary item of this adapter changes
     */
    public interface OnPageChangeListener {
        void onPageChanged(int position, Fragment newSelectedFragment);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener){
        this.onPageChangeListener = onPageChangeListener;
    }

    private void dispatchPageChangedEvent(int position, Fragment newSelectedFragment){
        if(onPageChangeListener != null){
            onPageChangeListener.onPageChanged(position, newSelectedFragment);
        }
    }
}
