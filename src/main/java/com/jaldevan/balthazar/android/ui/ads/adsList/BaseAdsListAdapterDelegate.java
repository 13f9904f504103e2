package com.jaldevan.balthazar.android.ui.ads.adsList;

import com.jaldevan.balthazar.android.utils.TabletUtils;

/**
 * Delegate with the usual defaults: the device's default column count, one column per item, and
 * every item row refreshed on notifyItemChangedExceptAds.
 */
public abstract class BaseAdsListAdapterDelegate<T> implements AdsListAdapterDelegate<T> {

    @Override
    public int getSpanCount(boolean isTablet) {
        return TabletUtils.getDefaultListSpanCount(isTablet);
    }

    @Override
    public int getSpanSize(boolean isTablet, int position, T item) {
        return 1;
    }

    @Override
    public boolean shouldNotifyItemChanged(T item) {
        return true;
    }
}
