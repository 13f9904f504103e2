/*
 * Lays out a horizontal row of tab views and keeps exactly one of them marked as selected,
 * reporting taps to an optional listener. setTabs inflates one view per tab, selects the first one
 * and gives each view a click handler. Selection state lives only in each child's view tag, which
 * is either the active or the inactive string. handleClick, selectTabAtPosition,
 * getSelectedTabIndex and the colour setters all find tabs through those tags. The display mode
 * and the listener should be set before setTabs, because the mode is read only when views are
 * inflated and the first tab is announced only during setTabs.
 */
package com.jaldevan.balthazar.android.ui.core.views.bottombar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomBar extends LinearLayout {

    /**
     * SOURCE retention means the annotation exists only for lint checks on setDisplayMode
     * arguments and is not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ICON_ONLY_DISPLAY_MODE, ICON_AND_TEXT_DISPLAY_MODE, ICON_WITH_TEXT_FALLBACK_DISPLAY_MODE})
    public @interface BottomBarDisplayMode {}

    public static final int ICON_ONLY_DISPLAY_MODE = 1;
    /**
     * This value is 0, so a bar whose display mode is never set shows both icon and text, because
     * that is the int field's default.
     */
    public static final int ICON_AND_TEXT_DISPLAY_MODE = 0;
    public static final int ICON_WITH_TEXT_FALLBACK_DISPLAY_MODE = 2;

    /**
     * These two tag values are the only record of which tab is selected; selectTab and unselectTab
     * write them, and lookups compare against them.
     */
    private static final String TAG_BOTTOM_BAR_VIEW_ACTIVE = "BOTTOM_BAR_VIEW_ACTIVE";
    private static final String TAG_BOTTOM_BAR_VIEW_INACTIVE = "TAG_BOTTOM_BAR_VIEW_INACTIVE";

    private @ColorInt int activeColor;
    private @ColorInt int inactiveColor;
    private OnTabClickListener onTabClickListener;

    /**
     * It is read only in createTabView, so changing it after setTabs leaves existing tab views as
     * they were.
     */
    private int displayMode;  //one of BottomBarDisplayMode (int)

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends in initView, so orientation, gravity, minimum height and
        // default colours are always applied.
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_bar_min_height));

        // These resource colours are defaults; setActiveColor and setInactiveColor overwrite them
        // and repaint existing tabs.
        this.activeColor = ContextCompat.getColor(getContext(), R.color.colorBottomBarActiveItem);
        this.inactiveColor = ContextCompat.getColor(getContext(), R.color.colorBottomBarInactiveItem);
    }

    /**
     * Replaces all current tabs; a null or empty array leaves the bar empty and sends no
     * notification.
     */
    public void setTabs(BottomBarTab... tabs) {

        //remove all views
        clearTabs();

        //create views for tabs
        if (tabs != null) {

            for (int i=0; i<tabs.length; ++i) {

                //create the view for the current tab
                BottomBarTab tab = tabs[i];
                // Icon and title are resolved against this bar's context for each tab.
                final View tabView = createTabView(tab.getIcon(getContext()), tab.getTitle(getContext()));

                //add the view
                addView(tabView);

                //set the default listener
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(v);
                    }
                });

                //first tab active by default
                if (i == 0) {
                    // The first tab is styled as selected directly, without going through
                    // handleClick, because no tab is active yet.
                    selectTab(tabView, false);
                    // The listener receives onTabSelected(0) here only if it was registered before
                    // setTabs.
                    notifyTabSelection(0, false);
                }
                else {
                    unselectTab(tabView, false);
                }
            }
        }
    }

    /**
     * An out-of-range index is ignored. Otherwise it follows the same path as a tap, so passing
     * the already selected index produces onTabReSelected.
     */
    public void selectTabAtPosition(int idx) {

        //check validity
        if (idx < 0 || idx >= getChildCount()) {
            return;
        }

        //select the tab
        handleClick(getChildAt(idx));
    }

    /**
     * Returns -1 when no child carries the active tag, for example before setTabs or after an
     * empty tab list.
     */
    public int getSelectedTabIndex() {
        //retrieve the active tab
        View activeTab = findViewWithTag(TAG_BOTTOM_BAR_VIEW_ACTIVE);

        //return index if found
        return activeTab != null ? indexOfChild(activeTab) : -1;
    }

    public void setActiveColor(@ColorInt int activeColor) {

        //update active color attribute
        this.activeColor = activeColor;

        //update active tab color if any
        View activeTab = findViewWithTag(TAG_BOTTOM_BAR_VIEW_ACTIVE);
        if (activeTab != null) {
            // Re-running selectTab repaints the icon tint and title with the new colour without
            // changing which tab is selected.
            selectTab(activeTab, false);
        }
    }

    public void setInactiveColor(@ColorInt int inactiveColor) {

        //update inactive color attribute
        this.inactiveColor = inactiveColor;

        //update all the inactive tabs color
        int count = getChildCount();
        for (int i=0; i<count; ++i) {

            //retrieve current child
            View currentChild = getChildAt(i);

            //check if active or not
            if (TAG_BOTTOM_BAR_VIEW_INACTIVE.equals(currentChild.getTag())) {
                unselectTab(currentChild, false);
            }
        }
    }

    /**
     * Takes effect only for tab views created by a later setTabs call.
     */
    public void setDisplayMode(@BottomBarDisplayMode int displayMode) {
        this.displayMode = displayMode;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    private void clearTabs() {
        removeAllViews();
    }

    private View createTabView(Drawable tabIconDrawable, String tabText) {

        //create the view with the corresponding layout
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar_item, this, false);

        //retrieve views
        ImageView tabIcon = tabView.findViewById(R.id.view_bottom_bar_item_icon);
        TextView tabTitle = tabView.findViewById(R.id.view_bottom_bar_item_title);

        //assign data to views
        tabIcon.setImageDrawable(tabIconDrawable);
        tabTitle.setText(tabText);

        //display data depending the current display mode
        switch (displayMode) {
            case ICON_ONLY_DISPLAY_MODE:
                tabIcon.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.GONE);
                break;

            case ICON_AND_TEXT_DISPLAY_MODE:
                tabIcon.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.VISIBLE);
                break;

            // Fallback mode shows exactly one of the two: with a null drawable the icon is hidden
            // and the title shown, otherwise only the icon appears.
            case ICON_WITH_TEXT_FALLBACK_DISPLAY_MODE:
                tabIcon.setVisibility(tabIconDrawable != null ? View.VISIBLE : View.GONE);
                tabTitle.setVisibility(tabIconDrawable != null ? View.GONE : View.VISIBLE);
                break;
        }

        //return the created view
        return tabView;
    }

    /**
     * Marks the view active and applies active styling. The title always takes the active colour,
     * while the icon treatment depends on the flavor check.
     */
    private void selectTab(View tabView, boolean animate) {

        //set the active tag
        tabView.setTag(TAG_BOTTOM_BAR_VIEW_ACTIVE);

        //find the needed views
        ImageView tabIcon = tabView.findViewById(R.id.view_bottom_bar_item_icon);
        TextView tabTitle = tabView.findViewById(R.id.view_bottom_bar_item_title);

        // Outside that flavor the icon is tinted with SRC_IN. Inside it, a selection background
        // and an elevation of 15 on API 21 and later are used instead.
        if (!FlavorUtils.isAppCahier()) {
            //update their color
            tabIcon.setColorFilter(this.activeColor, PorterDuff.Mode.SRC_IN);
        } else {
            // update background drawable
            tabView.setBackgroundResource(R.drawable.bottombar_selection);

            // update elevation
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                tabView.setElevation(15.0f);
            }
        }

        tabTitle.setTextColor(this.activeColor);
    }

    private void unselectTab(View tabView, boolean animate) {

        tabView.setTag(TAG_BOTTOM_BAR_VIEW_INACTIVE);

        ImageView tabIcon = tabView.findViewById(R.id.view_bottom_bar_item_icon);
        TextView tabTitle = tabView.findViewById(R.id.view_bottom_bar_item_title);

        // Mirrors selectTab: the tint becomes the inactive colour, or in the flavor branch the
        // background is cleared to transparent.
        if (!FlavorUtils.isAppCahier()) {
            //update their color
            tabIcon.setColorFilter(this.inactiveColor, PorterDuff.Mode.SRC_IN);
        } else {
            // update background drawable
            tabView.setBackgroundColor(Color.TRANSPARENT);
        }

        tabTitle.setTextColor(this.inactiveColor);
    }

    /**
     * A tap on an inactive tab moves the active tag from the current tab to the tapped one. A tap
     * on the active tab changes nothing and is reported as a reselection.
     */
    private void handleClick(View tabView) {
        boolean reselectionOccured = false;  //true if a tab is reselected, false if another tab is selected

        //check if tab was active or not
        if (tabView.getTag().equals(TAG_BOTTOM_BAR_VIEW_INACTIVE)) {

            //unselect the current active tab
            View currentActiveTab = findViewWithTag(TAG_BOTTOM_BAR_VIEW_ACTIVE);
            unselectTab(currentActiveTab, true);

            //select the clicked tab
            selectTab(tabView, true);
        }
        else {
            reselectionOccured = true;
        }

        //inform listeners (if any)
        notifyTabSelection(indexOfChild(tabView), reselectionOccured);
    }

    /**
     * Nothing happens when no listener is set. The reselection flag decides which of the two
     * callbacks runs.
     */
    private void notifyTabSelection(int newTabPosition, boolean reselection) {
        if (onTabClickListener != null) {
            if (reselection) {
                onTabClickListener.onTabReSelected(newTabPosition);
            }
            else {
                onTabClickListener.onTabSelected(newTabPosition);
            }
        }
    }
}
