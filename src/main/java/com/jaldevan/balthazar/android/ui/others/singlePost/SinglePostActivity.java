/*
 * Shows one post by id: the starting intent carries the id, onCreate reads it, binds the views and
 * asks the presenter to load the post. The presenter then drives the screen through the IView
 * methods, setting the toolbar title, toggling the progress bar and rendering the content into the
 * web view with a mustache template. The order in onCreate matters: the layout must be set before
 * ButterKnife binds, and postId must be read before loadPost uses it.
 */
package com.jaldevan.balthazar.android.ui.others.singlePost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.utils.UIUtils;

import timber.log.Timber;

public class SinglePostActivity extends BaseMvpActivity<SinglePostMvp.IPresenter> implements SinglePostMvp.IView {

    /**
     * The key is the class's full name, and both the intent builder and readExtras use this
     * constant, so the two always agree.
     */
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity";

    @BindView(R.id.single_post_webview)
    BalthazarWebView webView;
    @BindView(R.id.single_post_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.single_post_toolbar_title_textview)
    TextView toolbarTitleTextView;

    private String postId;

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    /**
     * This is the supported way to start the screen, since readExtras throws when the extra is
     * absent.
     */
    public static Intent getSinglePostStartingIntent(Context ctx, String postId){
        Intent singleCategoryIntent = new Intent(ctx, SinglePostActivity.class);

        //Transfert des paramètres via intent extra
        singleCategoryIntent.putExtra(POST_ID_EXTRA_KEY, postId);

        return singleCategoryIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration is turned on only when UIUtils.hasDefectiveChrome returns false.
        // Any exception is logged, and creation carries on without the flag.
        try {
            if (!UIUtils.hasDefectiveChrome(this)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }catch (Exception e){
            Timber.e("Could not activate HardwareAcceleration on Course");
        }

        setContentView(R.layout.activity_single_post);

        readExtras();

        ButterKnife.bind(this);
        setupToolbar();

        presenter.loadPost(postId);
    }

    @Override
    protected SinglePostMvp.IPresenter createPresenter() {
        return new SinglePostPresenter(DatasourceFactory.contentDatasource(getApplicationContext()));
    }

    private void readExtras() {
        Intent intent = getIntent();

        // This checks only that the extra is present, so an extra stored as null passes and postId
        // becomes null.
        if( !intent.hasExtra(POST_ID_EXTRA_KEY) ){
            throw new IllegalArgumentException("Activity must be created with a post id.");
        }

        postId = intent.getStringExtra(POST_ID_EXTRA_KEY);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.single_post_toolbar);
        setSupportActionBar(toolbar);
        // The framework title is hidden because setToolbarTitle writes the title into
        // toolbarTitleTextView instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void setPostContent(String content) {
        // Visibility is restored here because hideContent leaves the web view INVISIBLE, which
        // keeps its space in the layout while it is hidden.
        webView.setVisibility(View.VISIBLE);

        webView.loadMustacheTemplate(BalthazarWebViewTemplate.SINGLE_POST,
                SimpleMustacheData.create(null, content));
    }

    @Override
    public void hideContent() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        // GONE frees the progress bar's space in the layout, unlike the INVISIBLE used by
        // hideContent.
        progressBar.setVisibility(View.GONE);
    }

}
