/*
 * Checks that an ads list adapter with an ad interval set, but whose ad slots have no ad, still
 * shows every item in order at its own position. The test builds the adapter from the app's ads
 * manager, a delegate that renders each item as a plain TextView, and a presenter that ignores ad
 * callbacks. It then creates and binds a holder for each position and compares the row's text with
 * the item.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsListAdapterTest {

    @Test
    public void adSlotsWithoutAdLeaveEveryItemInPlace() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> items = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        // The trailing false is passed as it stands; the test sets the interval and the items on
        // the adapter only after building it.
        AdsListAdapter<String> adapter = new AdsListAdapter<>(DatasourceFactory.adsManager(context),
                new TextDelegate(), new NoAdPresenter(), AdsType.LIST_COURSE_QUIZ, false);
        // With ten items, an interval of 4 would put ad slots among the rows; the count check that
        // follows expects those empty slots to add no rows.
        adapter.setAdInterval(4);
        adapter.setItemList(items);

        assertEquals(items.size(), adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);
        for (int position = 0; position < items.size(); position++) {
            // The view type comes from the adapter for each position, so an ad row at that
            // position would give a holder that is not a TextView, and the cast below would fail.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            assertEquals(items.get(position), ((TextView) holder.itemView).getText().toString());
        }
    }

    /**
     * Renders each item as a bare TextView whose text is the item, with one view type and one grid
     * span for every row.
     */
    private static class TextDelegate implements AdsListAdapterDelegate<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }

        @Override
        public int getItemViewType(int position, String item) {
            return 1;
        }

        @Override
        public int getSpanCount(boolean isTablet) {
            return 1;
        }

        @Override
        public int getSpanSize(boolean isTablet, int position, String item) {
            return 1;
        }

        @Override
        public boolean shouldNotifyItemChanged(String item) {
            return false;
        }
    }

    /**
     * Both callbacks are empty because the test neither clicks nor displays an ad.
     */
    private static class NoAdPresenter implements IAdsListPresenter {
        @Override
        public void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad) {
        }

        @Override
        public void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad) {
        }
    }
}
