/*
 * Shows the posts of one content category as a vertical list. The category id travels in the
 * fragment arguments and is read back in onCreate. Once the view is inflated and the list is
 * wired, the id is passed to the presenter's loadCategory. The presenter answers through
 * setNewsList and launchNewsDetailScreen on this view. The RecyclerView field is bound in
 * onCreateView and cleared in onDestroyView, so any list access must fall between those two calls.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.news.details.NewsDetailActivity;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

public class NewsListFragment extends AbstractMainFragment<NewsListMvp.IPresenter> implements NewsListMvp.IView {

    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.news.list.NewsListFragment.categoryId";

    private String categoryId;
    private Unbinder unbinder;
    private NewsListAdapter adapter;

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    /**
     * The id is stored in the arguments rather than in a field, so it comes back when the system
     * recreates the fragment from saved state.
     */
    public static NewsListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle or key means the fragment was not built through newInstance. Failing
        // here stops loadCategory from running later with no category id.
        if (bundle == null || !bundle.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = bundle.getString(CATEGORY_ID_BUNDLE_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is gone. Dropping the unbinder
        // reference lets the old views be collected while the fragment instance lives on.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected NewsListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new NewsListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from the balthazar R class, but the @BindView id comes from the
        // imported cahiersdevacances R class. The inflated layout must contain a view with that
        // list_recyclerview id.
        View root = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_simple_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadCategory runs, because the presenter's result ends in
        // setNewsList, which writes into adapter.
        setupRecyclerView();
        presenter.loadCategory(categoryId);
    }

    private void setupRecyclerView() {
        adapter = new NewsListAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setNewsList(List<PostWithLogo> newsList) {
        // Replaces the adapter's items with the presenter's result. Calling this before
        // onViewCreated would hit a null adapter.
        adapter.setItemList(newsList);
    }


    @Override
    public void launchNewsDetailScreen(Post news) {
        startActivity(NewsDetailActivity.getNewsStartingIntent(getContext(), news));
    }
}
