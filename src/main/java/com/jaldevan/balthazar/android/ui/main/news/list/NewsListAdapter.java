/*
 * Builds one row per PostWithLogo by creating a NewsListViewHolder for each row and giving it the
 * presenter, so a tap on a row reaches the presenter directly. The items themselves are set
 * through the inherited setItemList.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

public class NewsListAdapter extends BaseListAdapter<NewsListViewHolder, PostWithLogo> {

    private final NewsListMvp.IPresenter presenter;

    public NewsListAdapter(NewsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return NewsListViewHolder.newInstance(parent.getContext(), parent, presenter);
    }
}
