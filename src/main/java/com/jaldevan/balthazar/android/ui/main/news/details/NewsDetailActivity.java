/*
 * Shows one news post in a web view, identified by a post id taken either from an intent extra or
 * from a deep link URI. onCreate reads that id, inflates and binds the layout, reports the deep
 * link to AppsFlyer, sets up the toolbar and only then asks the presenter to load the post. The
 * presenter calls back through the IView methods to set the title, fill the web view, switch
 * between content and error views and hide the more-infos button. Clicks on that button go back to
 * the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.news.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class NewsDetailActivity extends BaseMvpActivity<NewsDetailMvp.IPresenter>
                                implements NewsDetailMvp.IView {

    /**
     * Extra holding the post id; when it is absent, readExtras falls back to the deep link.
     */
    private static final String POST_ID_EXTRA_KEY =
            "com.jaldevan.balthazar.android.ui.main.news.details.NewsDetailActivity.postId";

    /**
     * Null only if neither the extra nor the deep link gives an id; it is passed unchanged to the
     * presenter.
     */
    private String postId;

    @BindView(R.id.activity_toolbar_title_textview)
    TextView toolbarTitleTextView;
    @BindView(R.id.news_details_content_view)
    View contentView;
    @BindView(R.id.news_details_content_webview)
    BalthazarWebView webView;
    @BindView(R.id.news_details_more_infos_button_container)
    View moreInfosButtonContainer;
    @BindView(R.id.news_details_errorview)
    ErrorView errorView;

    /**
     * Only the post's id travels in the intent, so the screen reloads the full post itself.
     */
    public static Intent getNewsStartingIntent(Context context, Post post) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(POST_ID_EXTRA_KEY, post.id());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //Read extras
        super.onCreate(savedInstanceState);
        // Must run before loadNews below, which reads postId.
        readExtras();

        //Init UI
        setContentView(R.layout.activity_news_details);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and loading comes after because presenter callbacks use these fields.
        ButterKnife.bind(this);

        //Forward deep link data to AppsFlyer
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        //Init Toolbar
        setupToolbar();

        //Load data
        this.presenter.loadNews(postId);
    }

    //region BaseMvpActivity overriden methods
    @Override
    protected boolean isConnectedActivity() {
        // Always true for this screen; the base activity decides what that implies.
        return true;
    }

    @Override
    protected NewsDetailMvp.IPresenter createPresenter() {
        // Both datasources are built from the application context rather than from this activity.
        Context applicationContext = getApplicationContext();
        return new NewsDetailPresenter(
                DatasourceFactory.contentDatasource(applicationContext),
                DatasourceFactory.analyticsManager(applicationContext));
    }
    //endregion

    private void readExtras() {
        Intent intent = getIntent();
        // An explicit extra wins; otherwise the id is taken from the intent's data URI, using the
        // news path segment string resource.
        if (intent.hasExtra(POST_ID_EXTRA_KEY)) {
            postId = getIntent().getStringExtra(POST_ID_EXTRA_KEY);
        } else {
            postId = IntentUtils.getIdFromDeeplinkUri(
                    intent.getData(),
                    getString(R.string.app_deeplink_news_path_segment));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title is hidden because the title goes into the separate toolbar text
        // view through setToolbarTitle.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Up navigation just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.news_details_more_infos_button)
    public void onMoreInfosButtonClicked() {
        this.presenter.onMoreInfosButtonClicked();
    }

    //region IView overriden methods
    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void displayContentView() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentView() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setContent(TemplateDefaultImgMustacheItem mustacheItem) {
        // Rendered with the default-image template, filled from the logo URL and content prepared
        // by the presenter.
        webView.loadMustacheTemplate(
                BalthazarWebViewTemplate.DEFAULT_IMG,
                mustacheItem);
    }

    @Override
    public void displayErrorView() {
        errorView.setVisibility(View.VISIBLE);
        // Uses the generic no-content icon, title and text; no button listener is attached.
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.common_errorView_noContentError_title));
        errorView.setErrorText(getString(R.string.common_errorView_noContentError_detailText));
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void hideMoreInfosButton() {
        // The whole container is hidden, and nothing in this screen shows it again.
        moreInfosButtonContainer.setVisibility(View.GONE);
    }
    //endregion
}
