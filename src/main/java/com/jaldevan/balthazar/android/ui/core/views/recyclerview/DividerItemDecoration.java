/*
 * Reserves space next to each item in getItemOffsets, then paints the divider drawable into that
 * space in onDraw, under the items. Both passes apply the same rule: a divider before every item
 * but the first, before the first too with showFirstDivider, and after the last with
 * showLastDivider. The theme constructor takes an orientation, while the drawable constructors are
 * always vertical. A null divider turns both passes off.
 */
package com.jaldevan.balthazar.android.ui.core.views.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider between the items of a vertical (or horizontal) list, and optionally before the
 * first item and after the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-attribute array for obtainStyledAttributes, so index 0 below is the theme's
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;
    private final int orientation;

    /**
     * Uses the theme's list divider, between items only.
     */
    public DividerItemDecoration(Context context, int orientation) {
        android.content.res.TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        // The TypedArray is handed back for reuse once the drawable is read.
        a.recycle();
        this.showFirstDivider = false;
        this.showLastDivider = false;
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context, @DrawableRes int dividerRes, boolean showFirstDivider, boolean showLastDivider) {
        this(ContextCompat.getDrawable(context, dividerRes), showFirstDivider, showLastDivider);
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
        this.orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The state's count covers the whole adapter, so the last-item test holds however few
        // children are attached.
        int count = state.getItemCount();
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        int size = vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Drawables with no intrinsic size, such as a plain color, report -1; they get a 1 px
        // divider.
        if (size < 0) {
            size = 1;
        }
        // E.g. three items with showFirstDivider off and showLastDivider on: item 0 gets 0 before
        // and 0 after, item 1 gets size before, and item 2 gets size before and size after.
        int before = (position == 0 && showFirstDivider) || position > 0 ? size : 0;
        int after = position == count - 1 && showLastDivider ? size : 0;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        // Only attached children are walked, while itemCount is the adapter total used to spot the
        // last item.
        int count = parent.getChildCount();
        int itemCount = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the before-rule in getItemOffsets.
            if (position > 0 || showFirstDivider) {
                drawBefore(c, parent, child, params, vertical);
            }
            if (position == itemCount - 1 && showLastDivider) {
                drawAfter(c, parent, child, params, vertical);
            }
        }
    }

    private void drawBefore(Canvas c, RecyclerView parent, View child, RecyclerView.LayoutParams params, boolean vertical) {
        if (vertical) {
            int size = Math.max(divider.getIntrinsicHeight(), 1);
            // The divider ends at the outer edge of the child's top margin and extends upward into
            // the offset. It spans the list's width inside its padding.
            int bottom = child.getTop() - params.topMargin;
            divider.setBounds(parent.getPaddingLeft(), bottom - size, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            int size = Math.max(divider.getIntrinsicWidth(), 1);
            int right = child.getLeft() - params.leftMargin;
            divider.setBounds(right - size, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        divider.draw(c);
    }

    private void drawAfter(Canvas c, RecyclerView parent, View child, RecyclerView.LayoutParams params, boolean vertical) {
        if (vertical) {
            int size = Math.max(divider.getIntrinsicHeight(), 1);
            // The divider starts below the child's bottom margin and extends downward by the
            // divider size.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
        } else {
            int size = Math.max(divider.getIntrinsicWidth(), 1);
            int left = child.getRight() + params.rightMargin;
            divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
        }
        divider.draw(c);
    }
}
