/*
 * Renders one news row with its title, its excerpt and a logo decoded from a local file at a fixed
 * pixel size. The holder keeps the item it last displayed, so a tap anywhere on the row tells the
 * presenter which post was chosen. The logo size is read from resources once per holder instead of
 * on every bind.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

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
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.io.File;

public class NewsListViewHolder extends BaseListViewHolder<PostWithLogo> implements View.OnClickListener {

    @BindView(R.id.item_news_list_logo_imageview)
    ImageView logoImageView;
    @BindView(R.id.item_news_list_title_textview)
    TextView titleTextView;
    @BindView(R.id.item_news_list_excerpt_textview)
    TextView excerptTextView;

    private final NewsListMvp.IPresenter presenter;
    private final int logoWidth;
    private final int logoHeight;

    /**
     * Set on each update and read by onClick; null until the first bind.
     */
    private PostWithLogo currentItem;

    static NewsListViewHolder newInstance(Context context, ViewGroup parent, NewsListMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        return new NewsListViewHolder(itemView, presenter);
    }

    public NewsListViewHolder(View itemView, NewsListMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);

        // getDimensionPixelOffset truncates the dimension to whole pixels. This width and height
        // are the target size handed to the bitmap decoder.
        this.logoWidth = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.news_list_logo_width);
        this.logoHeight = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.news_list_logo_height);

        // The listener is set on the whole row view, not only on the text or the logo.
        itemView.setOnClickListener(this);
    }


    @Override
    public void update(int position, PostWithLogo itemList) {
        currentItem = itemList;

        Post news = itemList.post();
        titleTextView.setText(news.title());
        excerptTextView.setText(news.excerpt());

        // Starts null so that a row without a usable logo clears any image left by the item this
        // recycled holder showed before.
        Bitmap logoBitmap = null;

        MediaWithFile logo = itemList.logo();
        File logoFile;
        // The assignment inside the condition lets the file reference be checked for null and for
        // existence in one short-circuit chain. A null logo, a null file or a missing file all
        // skip decoding.
        if (logo != null && (logoFile = logo.mediaFile()) != null && logoFile.exists()) {
            logoBitmap = BitmapUtils.readBitmapFromFile(logoFile, logoWidth, logoHeight);
        }

        logoImageView.setImageBitmap(logoBitmap);
    }

    @Override
    public void onClick(View v) {
        presenter.onNewsItemClicked(currentItem);
    }
}
