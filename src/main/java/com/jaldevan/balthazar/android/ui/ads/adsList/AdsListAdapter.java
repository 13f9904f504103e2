package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Mixes native ads into the item list: a slot follows every adInterval items, so with interval 4
 * positions 4, 9 and 14 are ads.
 */
public class AdsListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Reserved for ad rows; delegates may not return this view type.
     */
    private final static int ADS_VIEW_TYPE = 666;
    private final AdsType adsType;
    private final boolean isTabletDevice;
    private final IAdsListPresenter presenter;
    private int adInterval = 4;
    private List<T> itemList = new ArrayList<>();

    private List<NativeCustomTemplateAd> adsList = new ArrayList<>();
    private Set<Integer> adsPositions = new HashSet<>();

    private final AdsListAdapterDelegate<T> delegate;
    private final AdsManager adsManager;

    //keep count of how many ads are currently loading
    private int adsRequestsInProgress = 0;
    //and keep a list of the temporary ads as they get loaded
    private List<NativeCustomTemplateAd> nativeCustomTemplateAdListInProgress = new ArrayList<>();

    private boolean adsReleased;

    public AdsListAdapter(AdsManager adsManager, AdsListAdapterDelegate<T> delegate,
                          IAdsListPresenter presenter,
                          AdsType adsType, boolean isTabletDevice) {
        this.adsManager = adsManager;
        this.delegate = delegate;
        this.presenter = presenter;
        this.adsType = adsType;
        this.isTabletDevice = isTabletDevice;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADS_VIEW_TYPE) {
            return AdsListViewHolder.newInstance(parent.getContext(), parent, presenter, adsType, isTabletDevice);
        } else if (delegate != null) {
            return delegate.onCreateViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isAdPosition(position)) {
            ((AdsListViewHolder) holder).update(getTemplateAd(position));
        } else if (delegate != null) {
            int itemPosition = getItemPosition(position);
            delegate.onBindViewHolder(holder, itemPosition, itemList.get(itemPosition));
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (isAdPosition(position)) {
            return ADS_VIEW_TYPE;
        } else if (delegate != null) {
            int itemPosition = getItemPosition(position);
            int viewType = delegate.getItemViewType(itemPosition, itemList.get(itemPosition));

            if (viewType == ADS_VIEW_TYPE) {
                throw new IllegalArgumentException("View type "+ADS_VIEW_TYPE+" is reserved and can not be used with this adapter.");
            }

            return viewType;
        }

        // if there is no type provided by delegate fallback to the default
        return 0;
    }

    @Override
    public int getItemCount() {
        // Only ads already placed in adsList are counted, so the count grows as loads finish.
        return itemList.size() + adsList.size();
    }

    /**
     * Sets a new list of items to display.
     * To set the interval between ads, use setAdInterval(...)
     */
    public void setItemList(List<T> models) {
        this.itemList = models;
        if(this.itemList == null) {
            this.itemList = new ArrayList<T>();
        }
        this.notifyDataSetChanged();

        // The ad count depends on the new item count, so ads are reconciled after the list is
        // replaced.
        updateAdsList();
        this.notifyDataSetChanged();
    }



    /**
     * Sets the interval between ads (if an ad position is at an interval of 4, then the item displayed at this position will be the 4 + 1 = 5th item the user has put into setItemList(...)
     */
    public void setAdInterval(int interval) {
        adInterval = interval;
        updateAdsList();
        this.notifyDataSetChanged();
    }

    public void removeAdProgress() {
        try {
            for (int i=0; i < getItemCount(); i++) {
                if (getItemViewType(i) == AdsListAdapter.ADS_VIEW_TYPE) {
                    notifyItemChanged(i);
                }
            }
        }catch (Exception e) {
            //do nothing
        }
    }

    public void forceRefreshAdsList() {
        try {
            releaseAds();
            adsList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            Timber.w("Could not force refresh ads List");
        }
    }

    public void updateAdsList() {

        if (!FlavorUtils.isAdsEnabled())
            // If we do not show ads in this flavor, exit immediately
            return;

        //reset
        adsReleased = false;
        adsPositions = new HashSet<>();
        if (adsRequestsInProgress == 0) {
            nativeCustomTemplateAdListInProgress = new ArrayList<>();
        }

        // Load the given amount of Ads
        int numberOfAdsThatShouldBeDisplayed = 0;
        int itemListSize = itemList.size();
        if(adInterval > 0) {
            // One ad per full interval: 10 items with interval 4 gives 2 ads; an interval of 0 or
            // less gives none.
            numberOfAdsThatShouldBeDisplayed = itemListSize / adInterval;
        }

        if(adsList.size() < numberOfAdsThatShouldBeDisplayed) {
            int numberOfAdsThatShouldBeRequested = numberOfAdsThatShouldBeDisplayed - adsList.size() - adsRequestsInProgress - nativeCustomTemplateAdListInProgress.size();
            for(int i = 0; i<numberOfAdsThatShouldBeRequested; i++) {
                adsRequestsInProgress++;
                adsManager.loadAd(adsType, isTabletDevice, new NativeAdLoaderCallback(this));
            }
            //NOTE: AdsRequest process is litterally ENDING HERE (no need to wait for all requests to be completed, they will be processed withe the adLoaderCallback
        } else if (adsList.size() > numberOfAdsThatShouldBeDisplayed) {
            int listSize = adsList.size();
            int numberOfAdsThatShouldBeRemoved = listSize - numberOfAdsThatShouldBeDisplayed;
            for(int i = 0; i < numberOfAdsThatShouldBeRemoved; i++) {
                // Ads are removed from the end, so the ads that remain keep their positions.
                NativeCustomTemplateAd removedAd = adsList.remove(adsList.size() - 1);//Note: always remove from the end so that the adsList and the displayed positions stay coherent
                if (removedAd != null) {
                    removedAd.destroy();
                }
            }
        }
    }

    /**
     * A failed load counts as finished, so the ads that did load are still inserted.
     */
    private void onAdFailedToLoad() {
        adsRequestsInProgress--;
        if (adsRequestsInProgress == 0) {
            onAllAdsLoaded();
        }
    }

    public void notifyItemChangedExceptAds() {
        if(delegate==null || itemList==null) {
            return;
        }

        int itemCount = getItemCount();
        for(int i=0; i < itemCount; i++) {
            try {
                if (!isAdPosition(i)) {
                    int itemPosition = getItemPosition(i);
                    if (itemPosition >= 0 && itemPosition < itemList.size() && delegate.shouldNotifyItemChanged(itemList.get(itemPosition))) {
                        notifyItemChanged(i);
                        Log.i("TEST","notityItemChanged ="+i);
                    }
                }
            } catch (Exception e) {
                Timber.w("Could not search for item changed");
            }
        }

    }

    private void addAd(NativeCustomTemplateAd templateAd) {
        adsRequestsInProgress--;
        nativeCustomTemplateAdListInProgress.add(templateAd);
        if (adsRequestsInProgress == 0) {
            onAllAdsLoaded();
        }
    }

    private void onAllAdsLoaded() {
        // All ad have streamed, now we can re-structure the "real" adsList based on the number of loaded ads.
        for (NativeCustomTemplateAd templateAd : nativeCustomTemplateAdListInProgress) {
            if (templateAd != null) {
                // The nth ad, counted from 0, goes at n*(interval+1)+interval; with interval 4 the
                // third ad goes at 2*5+4 = 14.
                int positionToInsertAd = (adsList.size() * (adInterval + 1)) + adInterval;//in case an ad is added, we update it's position in case other ads have also been added.
                // An ad is placed only where that position does not go past the end of the list.
                if (positionToInsertAd <= adsList.size() + itemList.size()) {
                    // cloudinaryId is used to compare if the last ad is the same is latest in list.
                    CharSequence cloudinaryId = AdsUtils.getCloudinaryId(templateAd);
                    // An ad whose image id, compared ignoring case, is already shown is dropped,
                    // so the same creative never appears twice.
                    if (!isPresentInAdsList(cloudinaryId)) {
                        adsList.add(templateAd);
                        notifyItemInserted(positionToInsertAd);
                        adsPositions.add(positionToInsertAd);
                        presenter.trackDisplayAdEvent(adsType, templateAd);

                        // The impression is recorded only once the ad is actually inserted.
                        templateAd.recordImpression();
                    } else {
                        templateAd.destroy();
                    }
                } else {
                    templateAd.destroy();
                }
            }
        }


    }

    private boolean isPresentInAdsList(CharSequence cloudinaryId) {
        boolean isPresent = false;
        if(cloudinaryId!=null && adsList!=null) {
            for (NativeCustomTemplateAd templateAd : adsList) {
                if (templateAd != null && AdsUtils.getCloudinaryId(templateAd) != null) {
                    if(AdsUtils.getCloudinaryId(templateAd).toString().equalsIgnoreCase(cloudinaryId.toString())) {
                        isPresent = true;
                        break;
                    }
                }
            }
        }
        return isPresent;
    }

    private boolean isAdPosition(int position) {

        if(adInterval==0){
            return false;
        }

            // A position is an ad slot only if the ad for that slot has already been loaded;
            // otherwise the row shows an item.
            if (position > 0 && position % (adInterval + 1) == adInterval && adsList.size()> position/(adInterval+1)) {
            return true;
        }

        return false;
    }

    private int getItemPosition(int position) {
        if(isAdPosition(position)) {
            return -1;
        }

        if(adInterval == 0) {
            return position;
        } else if(position < adInterval) {
            return position;
        } else {
            // Ads placed before this position are subtracted; with interval 4, position 7 is item
            // 7 - 1 = 6.
            int numberOfAdPassed = position / (adInterval + 1);
            int adsListSize = adsList.size();
            // Only ads already loaded are subtracted.
            if(numberOfAdPassed > adsListSize) {//if not all ads are yet loaded
                numberOfAdPassed = adsListSize;
            }

            int itemListPosition = position - numberOfAdPassed;
            int itemListSize = itemList.size();
            if(itemListPosition >= itemListSize) {//if corresponding position if after the end of List (in case ads are displayed at the end)
                itemListPosition = itemListSize;
            }
            return itemListPosition;
        }
    }

    /**
     * If there is an ad at that ad position, this method returns it
     */
    private NativeCustomTemplateAd getTemplateAd(int position) {
        if (!isAdPosition(position)) {
            return null;
        } else {
            int adPosition = position / (adInterval + 1);
            int listSize = adsList.size();

            if (adPosition >= listSize) {
                adPosition = listSize;
            }

            return adsList.get(adPosition);
        }
    }


    /**
     * Uses the delegate's span count when there is one, otherwise the default list span count for
     * the device type.
     */
    public int getSpanCount() {
        return delegate != null ? delegate.getSpanCount(isTabletDevice) : TabletUtils.getDefaultListSpanCount(isTabletDevice);
    }

    /**
     * An ad takes a single span.
     */
    public int getSpanSize(int position) {
        if (delegate != null) {
            if (isAdPosition(position)) {
                return 1;
            } else {
                int itemPosition = getItemPosition(position);
                return itemPosition < itemList.size() ? delegate.getSpanSize(isTabletDevice, itemPosition, itemList.get(itemPosition)) : 1;
            }
        }

        return 1;
    }

    /**
     * Needs to be released when the activity is going to be released to free the memory
     * as the adapter will be deleted with that - but it will come back - we reset and have this also already working to when it comes back
     * Also call this whenever the activity enters the onPause() phase.
     */
    public void releaseAds() {
        //destroy the ads
        if (adsList != null) {
            for (NativeCustomTemplateAd templateAd : adsList) {
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
            adsReleased = true;
            if(nativeCustomTemplateAdListInProgress !=null) {
                nativeCustomTemplateAdListInProgress.clear();
            }
        }
    }

    public boolean isAdsReleased() {
        return adsReleased;
    }


    /**
     * Holds the adapter weakly so a pending ad request does not keep it alive after the screen has
     * gone.
     */
    private static class NativeAdLoaderCallback implements AdLoaderCallback {
        private final WeakReference<AdsListAdapter> adapterWeak;

        private NativeAdLoaderCallback(AdsListAdapter adapter) {
            adapterWeak = new WeakReference<>(adapter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd customTemplateAd) {
            AdsListAdapter adapter = adapterWeak.get();
            if(adapter != null) {
                adapter.addAd(customTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            AdsListAdapter adapter = adapterWeak.get();
            if(adapter != null) {
                adapter.onAdFailedToLoad();
            }
        }
    }
}
