/*
 * Sorts each position into a header or a result row by the class of its item, and creates the
 * matching holder for it. The adapter also reports span sizes for a grid layout built with
 * getSpanCount, so headers fill a whole row while items share one. Result holders receive the
 * presenter given to this adapter.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.search.SearchManager;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * Search result grid: SearchItemHeader rows span the whole width, SearchItem rows take one column
 * (two columns on tablets, one on phones).
 */
class SearchAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    /**
     * Any item that is not a SearchItemHeader, whether a SearchItem or anything else, gets
     * VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final SearchMvp.IPresenter presenter;
    private final boolean isTablet;

    SearchAdapter(SearchMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    int getSpanCount() {
        return isTablet ? 2 : 1;
    }

    /**
     * On a tablet the span count is 2: a header returns 2 and fills its row, and each item returns
     * 1, so two items sit side by side. On a phone every row returns 1.
     */
    int getSpanSize(int position) {
        return getItemViewType(position) == VIEW_TYPE_HEADER ? getSpanCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is not an instance of SearchItemHeader and is therefore treated as an item.
        return getItemAt(position) instanceof SearchItemHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return SearchHeaderViewHolder.newInstance(parent);
        }
        return SearchItemViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    /**
     * Header row: the name of the kind of content of the group below it.
     */
    static class SearchHeaderViewHolder extends BaseListViewHolder<Object> {

        private final TextView titleTextView;

        private SearchHeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.txt_title);
        }

        static SearchHeaderViewHolder newInstance(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new SearchHeaderViewHolder(itemView);
        }

        @Override
        public void update(int position, Object item) {
            // A header with a null type, or an item that is not a header, shows an empty title
            // rather than falling back to the event label.
            SearchManager.ALLOWED_CONTENT_TYPE type = item instanceof SearchItemHeader ? ((SearchItemHeader) item).type() : null;
            if (type == null) {
                titleTextView.setText(null);
            } else {
                titleTextView.setText(getTitleRes(type));
            }
        }

        @StringRes
        static int getTitleRes(SearchManager.ALLOWED_CONTENT_TYPE type) {
            // EVENT and any type not listed share the event label, because case EVENT falls
            // through into default.
            switch (type) {
                case CATEGORY:
                    return R.string.searchScreen_header_category;
                case COURSE:
                    return R.string.searchScreen_header_course;
                case QUIZ:
                    return R.string.searchScreen_header_quiz;
                case ANNALS:
                    return R.string.searchScreen_header_annals;
                case SPONSOR:
                    return R.string.searchScreen_header_sponsor;
                case EVENT:
                default:
                    return R.string.searchScreen_header_event;
            }
        }
    }
}
