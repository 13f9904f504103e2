/*
 * Filters touches before the ViewPager handles them. Both onTouchEvent and onInterceptTouchEvent
 * first ask isSwipeAllowed, which compares each move with the x of the last down. A refused event
 * is reported as not handled and does not reach the pager's own drag code.
 */
package com.jaldevan.balthazar.android.ui.core.views.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipes can be limited to one direction, or turned off; pages can still be
 * changed from code.
 */
public class DirectionAllowedViewPager extends ViewPager {

    public enum SwipeDirection {
        ALL, LEFT, RIGHT, NONE
    }

    /**
     * ALL by default, so the pager acts as a plain ViewPager until a direction is set.
     */
    private SwipeDirection allowedSwipeDirection = SwipeDirection.ALL;
    /**
     * X of the latest ACTION_DOWN. Both touch paths share it as the reference for later moves.
     */
    private float initialX;

    public DirectionAllowedViewPager(Context context) {
        super(context);
    }

    public DirectionAllowedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirection getAllowedSwipeDirection() {
        return allowedSwipeDirection;
    }

    public void setAllowedSwipeDirection(SwipeDirection allowedSwipeDirection) {
        this.allowedSwipeDirection = allowedSwipeDirection;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    /**
     * LEFT allows swiping towards the left (to the next page), RIGHT towards the right (to the
     * previous page).
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedSwipeDirection == SwipeDirection.ALL) {
            return true;
        }
        if (allowedSwipeDirection == SwipeDirection.NONE) {
            return false;
        }
        // The down passes so the pager can start tracking; only moves are filtered.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // With LEFT, a down at x=300 and a move to x=350 give +50, a rightward drag, and the
            // move is refused. A move to x=250 gives -50 and passes.
            float diffX = event.getX() - initialX;
            if (diffX > 0 && allowedSwipeDirection == SwipeDirection.LEFT) {
                return false;
            }
            if (diffX < 0 && allowedSwipeDirection == SwipeDirection.RIGHT) {
                return false;
            }
        }
        // Up, cancel, other actions and zero-distance moves pass through.
        return true;
    }
}
