package com.jaldevan.balthazar.android.ui.core.views.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Icon and title of one BottomBar tab. The icon is a bitmap (a downloaded category icon) or a
 * drawable resource.
 */
public class BottomBarTab {

    @Nullable
    private final Bitmap iconBitmap;
    @DrawableRes
    private final int iconResource;
    private final String title;

    public BottomBarTab(@Nullable Bitmap iconBitmap, String title) {
        this.iconBitmap = iconBitmap;
        this.iconResource = 0;
        this.title = title;
    }

    public BottomBarTab(@DrawableRes int iconResource, String title) {
        this.iconBitmap = null;
        this.iconResource = iconResource;
        this.title = title;
    }

    /**
     * A fresh drawable, so each tab can tint its own; null when the tab has no icon.
     */
    @Nullable
    public Drawable getIcon(Context context) {
        if (iconBitmap != null) {
            return new BitmapDrawable(context.getResources(), iconBitmap);
        }
        if (iconResource != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, iconResource);
            return drawable != null ? drawable.mutate() : null;
        }
        return null;
    }

    public String getTitle(Context context) {
        return title != null ? title : "";
    }
}
