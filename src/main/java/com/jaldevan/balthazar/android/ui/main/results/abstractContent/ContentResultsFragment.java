/*
 * Base fragment for a results screen that shows one category's items in a grid list with an error
 * view and a progress bar, and can optionally show paged radar-chart cards. onCreate reads the
 * category id from the arguments. onCreateView inflates the layout and binds the views.
 * onViewCreated builds the grid from the adapter that the subclass supplies, then asks the
 * presenter to load the category. The presenter then drives the view by passing the item list and
 * fading the list, progress bar and error view in or out. Subclasses supply the adapter and can
 * reuse the helpers that fill a top/flop card and split chart items into pages.
 */
package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.CirclePagerItemDecoration;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.RadarChartsResultsAdapter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentResultsFragment<PRESENTER extends ContentResultsMvp.IPresenter, ITEM> extends BaseMvpFragment<PRESENTER> implements ContentResultsMvp.IView<ITEM> {

    /**
     * Argument key under which subclass factory methods store the category id that onCreate reads
     * back.
     */
    public static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId";
    /**
     * Target number of chart items per page; separateAndDisplayData and doSeparateData size their
     * pages around it.
     */
    private static final int CHARTS_IDEAL_MAX_SIZE = 8;

    protected Unbinder unbinder;
    /**
     * Set in onViewCreated, so it is false until the view exists.
     */
    protected boolean isTablet;

    @BindView(R.id.list_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.list_recyclerview)
    @Nullable
    public RecyclerView recyclerView;

    @BindView(R.id.list_errorview)
    protected ErrorView errorView;

    /**
     * Stays null when the arguments lack the key, and is passed to loadCategory as it is.
     */
    private String categoryId;
    /**
     * Assigned only in setupRecyclerView, which is why hideAdClickedProgress checks it for null.
     */
    private AdsListAdapter<ITEM> adapter;
    /**
     * Kept so a later call with a single page can remove the pager dots that an earlier multi-page
     * call added.
     */
    private CirclePagerItemDecoration circlePagerItemDecoration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            categoryId = args.getString(CATEGORY_ID_BUNDLE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before these steps, so onCreateView has to have run
        // ButterKnife.bind first.
        isTablet = TabletUtils.isTablet(getActivity());
        setupRecyclerView();
        // Both views are made visible but fully transparent, so the display and hide methods only
        // need to animate alpha and never toggle visibility.
        errorView.setVisibility(View.VISIBLE);
        errorView.setAlpha(0.0f);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0.0f);
        // Called last, so that any callback the presenter makes into setItemList finds the adapter
        // already created.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinding twice throws, hence the null reset.
        unbinder.unbind();
        unbinder = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    protected void setupRecyclerView() {
        // The adapter is created first because the grid takes its column count from it, and each
        // row's span is read back from it through the lookup below.
        adapter = createAdapter();
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(),adapter.getSpanCount());
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
       // The layout may lack the list view, which is bound as optional, so the adapter is still
       // created but never attached.
       if (recyclerView != null) {
            recyclerView.setLayoutManager(gridlayoutManager);
            recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(),5));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setItemList(List<ITEM> itemList) {
        adapter.setItemList(itemList);
    }

    @Override
    public void displayContentList() {
        if (recyclerView != null) {
        recyclerView.animate().alpha(1.0f);
        }
    }

    @Override
    public void hideContentList() {
        if (recyclerView != null) {
        recyclerView.animate().alpha(0.0f);
        }
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().alpha(1.0f);
    }

    @Override
    public void hideProgressBar() {
        progressBar.animate().alpha(0.0f);
    }

    @Override
    public void hideAdClickedProgress() {
        if (adapter!=null) {
            adapter.removeAdProgress();
        }
    }

    @Override
    public void setChartItemsList(List<CategoryWithIconContentProgression> chartItemsList) {

    }

    /* Protected Methods */

    protected abstract AdsListAdapter<ITEM> createAdapter();

    /**
     * Fills a top/flop card view in root from topicProgression and forwards taps on the whole card
     * to the presenter.
     */
    protected void setupCardTopFlop(ViewGroup root, final CategoryWithIconContentProgression theme, final CategoryWithIconContentProgression topicProgression, @DrawableRes int iconRes, String titleText, String pourcentageText) {

        ImageView icon = (ImageView)root.findViewById(R.id.icon);
        icon.setImageResource(iconRes);

        TextView txtDisciplineName = (TextView) root.findViewById(R.id.txt_discipline_name);

        // The parent prefix is added only when the content is annals and the parent category
        // exists; otherwise only the category's own title is shown.
        if (ContentType.ANNALS.equals(topicProgression.getContentType())
                && topicProgression.parentCategory() != null) {
            /*For annals, the parent category's title is shown before the current category's title*/
            txtDisciplineName.setText(topicProgression.parentCategory().title() + ":\n" + topicProgression.category().category().title());
        } else {
            txtDisciplineName.setText(topicProgression.category().category().title());
        }

        TextView txtScore = (TextView) root.findViewById(R.id.txt_score);
        // The score goes through FlavorUtils before it is inserted into the localized score
        // template.
        txtScore.setText(getString(R.string.courseAndQuiz_quizChapterListScreen_score_text, FlavorUtils.getDisplayScore(topicProgression.getScore())));

        root.setOnClickListener(v -> {
            presenter.onCardTopFlopClicked(topicProgression);
        });
    }

    protected void setupChartsRecyclerView(final RecyclerView chartsRecyclerView, RadarChartsResultsAdapter chartsRecyclerViewAdapter) {
        chartsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        chartsRecyclerView.setAdapter(chartsRecyclerViewAdapter);
        // Disabling nested scrolling keeps this horizontal strip from taking scroll gestures from
        // the enclosing list.
        chartsRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Splits chartItems into pages, at most three, and gives them to the adapter. The pager dots
     * are added only when there is more than one page. Examples: 7 items give one page; 8 or 9
     * give one page; 10 give 5+5; 12 give 7+5; 17 give 9+8; 18 give 8+5+5; 25 give 8+9+8.
     */
    protected void separateAndDisplayData(RecyclerView chartsRecyclerView, RadarChartsResultsAdapter chartsRecyclerViewAdapter, List<CategoryWithIconContentProgression> chartItems) {
        List<List<CategoryWithIconContentProgression>> itemList = new ArrayList<>();

        // The remainder picks the second page's size i for doSeparateData: 2→5, 3→6, 4→7, 0 or
        // 5–7→8, 1→9; the branches together cover every remainder.
        int modulo = chartItems.size() % CHARTS_IDEAL_MAX_SIZE;

        if (chartItems.size() < CHARTS_IDEAL_MAX_SIZE) {
            itemList.add(chartItems);
        } else if (modulo == 2) {
            doSeparateData(5, chartItems, itemList);
        } else if (modulo == 3) {
            doSeparateData(6, chartItems, itemList);
        } else if (modulo == 4) {
            doSeparateData(7, chartItems, itemList);
        } else if (modulo == 0 || modulo >= 5){
            doSeparateData(8, chartItems, itemList);
        } else if (modulo == 1){
            doSeparateData(9, chartItems, itemList);
        }

        chartsRecyclerViewAdapter.setItemList(itemList);

        if (itemList.size() > 1) {
            // Only a multi-page result gets dot indicators, coloured dusty orange against light
            // gray.
            chartsRecyclerView.addItemDecoration(circlePagerItemDecoration = new CirclePagerItemDecoration(ContextCompat.getColor(getContext(), R.color.dusty_orange), Color.LTGRAY));
        }else if(circlePagerItemDecoration != null){
            chartsRecyclerView.removeItemDecoration(circlePagerItemDecoration);
        }

    }

    /* Private Methods */

    private List<List<CategoryWithIconContentProgression>> doSeparateData(int i, List<CategoryWithIconContentProgression> chartItems, List<List<CategoryWithIconContentProgression>> itemList) {

        // Mutates itemList in place (the return value is not used by the caller). The pages are
        // subList views backed by chartItems rather than copies.
        int size = chartItems.size();
        float div = (float) size / CHARTS_IDEAL_MAX_SIZE;

        // Sizes 9 and 17 are special-cased: 9 stays on one page, and 17 (remainder 1, so i = 9)
        // splits into 9+8 even though 17/8 is above 2.
        if (div <= 1 || size == 9) {
            itemList.add(chartItems);
        } else if (div <= 2 || size == 17) {
            itemList.add(chartItems.subList(0, i));
            itemList.add(chartItems.subList(i, size));
        } else if (div > 2) {
            itemList.add(chartItems.subList(0, CHARTS_IDEAL_MAX_SIZE));
            itemList.add(chartItems.subList(CHARTS_IDEAL_MAX_SIZE, CHARTS_IDEAL_MAX_SIZE + i));
            itemList.add(chartItems.subList(CHARTS_IDEAL_MAX_SIZE + i, size));
        }
        return itemList;
    }
}
