/*
 * Draws one dot per adapter item, centered along the bottom of the RecyclerView, in the strip that
 * getItemOffsets reserves under each item. The dot of the current page is in the active color.
 * Sizes use the system display density. Nothing is drawn with fewer than two items.
 */
package com.jaldevan.balthazar.android.ui.core.views.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page dots under a horizontal list used as a pager: one dot per item, the one of the first
 * visible item in the active color.
 */
public class CirclePagerItemDecoration extends RecyclerView.ItemDecoration {

    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int indicatorHeight = (int) (DP * 16);
    private final float indicatorRadius = DP * 3;
    private final float indicatorSpacing = DP * 8;

    @ColorInt
    private final int activeColor;
    @ColorInt
    private final int inactiveColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePagerItemDecoration(@ColorInt int activeColor, @ColorInt int inactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        if (itemCount <= 1) {
            return;
        }
        // This is the row width from the first dot's left edge to the last dot's right edge. E.g.
        // three dots of 3 dp radius with 8 dp gaps give 2*8 + 3*6 = 34 dp, so the first center
        // sits at (width - 34)/2 + 3.
        float totalWidth = (itemCount - 1) * indicatorSpacing + itemCount * indicatorRadius * 2;
        float startX = (parent.getWidth() - totalWidth) / 2f + indicatorRadius;
        // Dot centers sit halfway down the 16 dp strip at the bottom of the list.
        float y = parent.getHeight() - indicatorHeight / 2f;

        int activePosition = 0;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int completelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Prefers the first fully visible item. Mid-swipe, when no item is fully shown, it
            // falls back to the first partly visible one, and to 0 when nothing is laid out.
            activePosition = completelyVisible != RecyclerView.NO_POSITION ? completelyVisible : Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        }

        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == activePosition ? activeColor : inactiveColor);
            c.drawCircle(startX + i * (indicatorRadius * 2 + indicatorSpacing), y, indicatorRadius, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so each item leaves a 16 dp strip under it for the dots.
        outRect.bottom = indicatorHeight;
    }
}
