/*
 * Base for fragments shown in a main-style host activity: they talk to that host through
 * IMainActivity and ask it to set up the toolbar, tab layout, app bar and menu icons. The host
 * reference is captured in onAttach and cleared in onDetach, so every call made through it is
 * skipped while detached. Subclasses change behaviour by overriding the hook methods:
 * getTabLayoutViewPager, displaySearchIcon, displayMoreIcon and displayAppBarLayout.
 * getIntentForUrl builds a view intent for a URL only when some installed activity can open it.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public abstract class AbstractMainFragment<T extends Mvp.IPresenter> extends BaseMvpFragment<T> implements IViewPagerItem {

    /**
     * Bundle key that subclasses can use to pass a category id in their arguments.
     */
    protected static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.categoryId";

    /**
     * Non-null only between onAttach and onDetach, and only when the host implements
     * IMainActivity; every use checks it for null first.
     */
    protected IMainActivity activityListener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivity) {
            activityListener = (IMainActivity) context;
        }
        // Applies this fragment's app bar preference as soon as it attaches, before any view
        // exists; the default of true keeps the app bar shown.
        if (activityListener != null) {
            activityListener.displayAppBarLayout(displayAppBarLayout());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host here keeps callbacks that arrive after detach from reaching an
        // activity that is going away.
        activityListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Takes the pager from getTabLayoutViewPager, which returns null unless a subclass overrides
     * it, so by default the host gets no pager for its tab layout.
     */
    public void setupToolbar(final String title, final boolean displayUpArrow) {
        setupToolbar(title, displayUpArrow, getTabLayoutViewPager());
    }

    public void setupToolbar(final String title, final boolean displayUpArrow, final ViewPager viewPager) {
        if (activityListener != null) {
            activityListener.setupToolbar(title, displayUpArrow, viewPager);
        }
    }

    /**
     * Removes every page-change listener already registered on the pager, including any left by an
     * earlier tab-layout setup, before passing it to the host. Only a MainActivity host acts on
     * the pager; other hosts ignore the call.
     */
    protected void setupViewPagerForMainTabLayout(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setupTabLayout(viewPager);
        }
    }

    /**
     * Same listener clearing as setupViewPagerForMainTabLayout, but afterwards tells a
     * MainActivity host to clear its tab layout.
     */
    protected void detachViewPagerFromMainTabLayout(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).clearTabLayout();
        }
    }

    protected ViewPager getTabLayoutViewPager() {
        return null;
    }

    @Override
    public void onPageVisible(int pageIndex, boolean autoSelected) {
        // Icons are refreshed only when the page was selected automatically and a host is
        // attached; other visibility events leave the toolbar icons as they were.
        if (autoSelected && activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(displayMoreIcon());
        }
    }

    protected boolean displaySearchIcon() {
        return false;
    }

    protected boolean displayMoreIcon() {
        return false;
    }

    protected boolean displayAppBarLayout() {
        return true;
    }

    @Nullable
    protected Intent getIntentForUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            return intent;
        }

        return null;
    }
}
