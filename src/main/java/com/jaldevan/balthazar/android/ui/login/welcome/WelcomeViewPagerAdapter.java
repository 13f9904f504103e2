/*
 * Builds the pages of a ViewPager welcome sequence. A WelcomeBuilder made from the context
 * supplies an int array. Its length is the page count, and the entry at each position picks which
 * of nine page views to create. instantiateItem adds each new page to the container and records it
 * by position, and destroyItem undoes both. notifyItemVisible walks the recorded pages so each
 * IViewPagerItem learns whether it is the current one.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage01View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage02View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage03View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage04View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage05View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage06View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage07View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage08View;
import com.jaldevan.balthazar.android.ui.login.welcome.ui.WelcomePage09View;

public class WelcomeViewPagerAdapter extends PagerAdapter {

    private final WelcomeBuilder mBuilder;

    private final int[] mProfile;

    /**
     * Holds only the pages currently attached to the pager, keyed by position; pages the pager has
     * destroyed are absent.
     */
    private SparseArray<View> views = new SparseArray<>();

    WelcomeViewPagerAdapter (@NonNull Context context) {
        mBuilder = new WelcomeBuilder(context);

        mProfile = mBuilder.getProfileForPackage();
    }


    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        View view = getView(collection, getItemViewType(position));
        collection.addView(view);
        addViewForPosition(view, position);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        removeViewForPosition(position);
    }

    /**
     * Valid only for 0 to getCount() - 1, which is the range the pager asks for because getCount
     * is the array length.
     */
    protected int getItemViewType(int position) {
        return mProfile[position];
    }

    /**
     * Types 0 to 8 map in order to pages 01 to 09, and any other value also yields page 09. A
     * fresh view is built on every call.
     */
    protected View getView(@NonNull ViewGroup container, int viewType) {

        switch (viewType) {
            case 0:
                return new WelcomePage01View(container.getContext());
            case 1:
                return new WelcomePage02View(container.getContext());
            case 2:
                return new WelcomePage03View(container.getContext());
            case 3:
                return new WelcomePage04View(container.getContext());
            case 4:
                return new WelcomePage05View(container.getContext());
            case 5:
                return new WelcomePage06View(container.getContext());
            case 6:
                return new WelcomePage07View(container.getContext());
            case 7:
                return new WelcomePage08View(container.getContext());
            case 8:
            default:
                return new WelcomePage09View(container.getContext());
        }
    }

    @Override
    public int getCount() {
        return mProfile.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void addViewForPosition(final View view, final int position) {
        views.put(position, view);
    }

    private void removeViewForPosition(final int position) {
        views.remove(position);
    }

    /**
     * Returns null when no page is recorded at that position, for example one the pager has
     * already destroyed.
     */
    public View getView(final int position) {
        if (views != null) {
            return views.get(position);
        }
        return null;
    }

    /**
     * Each recorded page gets one callback, true only for the page stored under position, so pages
     * scrolled away are told to stop. A position with no recorded page makes every callback false.
     */
    public void notifyItemVisible(int position) {
        for (int index=0; index < views.size(); ++index) {

            int key = views.keyAt(index);
            final View view = views.get(key);
            if (view instanceof IViewPagerItem) {

                ((IViewPagerItem) view).onPageVisible(key, (key == position));
            }
        }
    }

}
