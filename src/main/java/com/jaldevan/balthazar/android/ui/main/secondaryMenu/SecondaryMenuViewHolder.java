/*
 * Shows one secondary menu row, with an icon and a title for a CategoryWithIcon, and passes taps
 * on the row to the presenter. update stores the bound item, so onClick reports whichever category
 * the row shows at the moment it is tapped. Icons are decoded from their files at a fixed square
 * size read once from resources.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.io.File;

class SecondaryMenuViewHolder extends BaseListViewHolder<CategoryWithIcon> implements View.OnClickListener {

    @BindView(R.id.item_secondary_menu_category_icon_imageview) ImageView categoryIconImageView;
    @BindView(R.id.item_secondary_menu_category_title_textview) TextView categoryTitleTextView;

    private final SecondaryMenuMvp.IPresenter presenter;
    private CategoryWithIcon currentItem;

    /**
     * Decode size for icons; the width comes from a dimension resource and the height copies it,
     * so icons are square.
     */
    private final int iconWidth;
    private final int iconHeight;

    private SecondaryMenuViewHolder(View itemView, SecondaryMenuMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
        this.presenter = presenter;

        Context context = itemView.getContext();
        iconWidth = context.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_secondary_menu);
        iconHeight = iconWidth;
    }

    static SecondaryMenuViewHolder newInstance(Context context,
                                               ViewGroup parent,
                                               SecondaryMenuMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_secondary_menu_category, parent, false);
        return new SecondaryMenuViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, CategoryWithIcon item) {
        currentItem = item;
        // Title and bitmap start empty on every bind, so a recycled row never keeps the previous
        // item's text or icon.
        String title = "";
        Bitmap iconBitmap = null;

        if (item != null) {
            Category category = item.category();
            if (category != null) {
                title = category.title();
            }

            MediaWithFile iconWithFile = item.icon();
            if (iconWithFile != null) {
                File iconFile = iconWithFile.mediaFile();
                // The file is decoded at icon size only if it exists on disk; otherwise the image
                // is cleared with null.
                if (iconFile != null && iconFile.exists()) {
                    iconBitmap = BitmapUtils.readBitmapFromFile(iconFile, iconWidth, iconHeight);
                }
            }
        }
        categoryIconImageView.setImageBitmap(iconBitmap);
        // The reset row has no icon file, so its drawable is set after the bitmap and replaces the
        // cleared image.
        if(item != null && item.category() != null && item.category().id() != null
                && SecondaryMenuFragment.CATEGORY_RESET.equalsIgnoreCase(item.category().id())) {
            categoryIconImageView.setImageResource(R.drawable.icon_reset);
        }
        categoryTitleTextView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // A tap before the first update does nothing.
        if (currentItem != null) {
            presenter.onCategoryClicked(currentItem.category());
        }
    }
}
