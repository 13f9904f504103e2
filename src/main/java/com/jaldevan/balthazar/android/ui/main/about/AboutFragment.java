/*
 * Shows the about page for one category in a web view. newInstance stores the category id in the
 * arguments, and onCreate reads it back and fails fast when it is absent. onViewCreated passes the
 * id to the presenter, which answers through setContent with the item to render into the mustache
 * template. ButterKnife binds the web view in onCreateView and the Unbinder is released in
 * onDestroyView, so setContent relies on the view having been created.
 */
package com.jaldevan.balthazar.android.ui.main.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.cahiersdevacances.R;

public class AboutFragment extends AbstractMainFragment<AboutMvp.IPresenter> implements AboutMvp.IView {

    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.about.AboutFragment.categoryId";

    @BindView(R.id.content_web_view) BalthazarWebView webView;
    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate rather than from saved state, so it is available again
     * when the fragment is re-created.
     */
    private String categoryId;

    public static AboutFragment newInstance(final Category category) {
        Bundle arguments = new Bundle();
        // Only the id is stored, not the Category itself, and a null category fails here on
        // category.id().
        arguments.putString(CATEGORY_ID_EXTRA_KEY, category.id());

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    //region ----- FRAGMENT LIFECYCLE -----

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A fragment built with the no-arg constructor instead of newInstance has no arguments, so
        // it stops here rather than load a null category.
        if (bundle == null || !bundle.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id");
        }

        categoryId = bundle.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is only set in onCreateView, so this depends on onCreateView having run;
        // nulling it drops the binding once the view is gone.
        unbinder.unbind();
        unbinder = null;
    }

    //endregion

    //region ----- BASEFRAGMENT -----

    @Override
    protected AboutMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets the content datasource and the analytics manager, both built from the
        // fragment's current context.
        return new AboutPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    //endregion

    //region ----- MVP -----

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, so the presenter's later setContent call finds
        // the web view already bound.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void setContent(TemplateDefaultImgMustacheItem item) {

        // Hide the app bar while a video is played full screen
        webView.setOnVideoFullScreenChangedListener(new BalthazarWebView.OnVideoFullScreenListener() {
            @Override
            public void onVideoFullScreenChanged(boolean fullscreen) {
                // The instanceof check also fails when getActivity() is null, so a detached
                // fragment or another host activity leaves the app bar alone.
                if(getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).displayAppBarLayout(!fullscreen);
                }
            }
        });

        // Each setContent call registers the listener again and reloads the page with the given
        // item.
        webView.loadMustacheTemplate(
                BalthazarWebViewTemplate.DEFAULT_IMG,
                item);
    }

    //endregion
}
