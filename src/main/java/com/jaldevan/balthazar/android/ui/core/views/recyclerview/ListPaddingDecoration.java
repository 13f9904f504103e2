package com.jaldevan.balthazar.android.ui.core.views.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.utils.UIUtils;

/**
 * Space around list items: paddingDp on every side of each item, and bottomPaddingDp more under
 * the last row (room for a floating button, for instance). With a grid, the last row is the last
 * spanCount items.
 */
public class ListPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int paddingPx;
    private final int lastRowBottomPx;
    private final int spanCount;

    public ListPaddingDecoration(Context context, int paddingDp) {
        this(context, paddingDp, 0, 1);
    }

    public ListPaddingDecoration(Context context, int paddingDp, int bottomPaddingDp) {
        this(context, paddingDp, bottomPaddingDp, 1);
    }

    public ListPaddingDecoration(Context context, int paddingDp, int bottomPaddingDp, int spanCount) {
        this.paddingPx = UIUtils.dpToPx(context, paddingDp);
        this.lastRowBottomPx = UIUtils.dpToPx(context, bottomPaddingDp);
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(paddingPx, paddingPx, paddingPx, paddingPx);
        int itemCount = state.getItemCount();
        if (position != RecyclerView.NO_POSITION && itemCount > 0) {
            int lastRowStart = itemCount - 1 - ((itemCount - 1) % spanCount);
            if (position >= lastRowStart) {
                outRect.bottom += lastRowBottomPx;
            }
        }
    }
}
