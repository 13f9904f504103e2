/*
 * Hosts the job detail screen: it reads a job id from the launching intent, or from a deep link
 * when no extra is present, and sets up a toolbar whose back arrow finishes the activity. It then
 * places a JobDetailFragment for that id in the single fragment container. The fragment later
 * pushes the job title back through setupToolbar, which is the only place the toolbar title text
 * is set here.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.cahiersdevacances.R;

public class JobDetailActivity extends BaseMvpActivity<JobDetailMvp.IPresenter> implements IToolbarActivity {

    /**
     * Extra key shared by start and initIntentExtra; the fragment has its own constant with the
     * same text for its arguments.
     */
    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";

    private String jobId;

    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitleTextView;

    public static void start(@NonNull Context context, @NonNull String jobId) {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the toolbar
        // title view among the window's views.
        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment);
        ButterKnife.bind(this);

        // The id must be resolved before the fragment is created below, because it is passed into
        // newInstance.
        initIntentExtra();
        initToolbar();

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.jaldevan.balthazar.android.R.id.fragment_container, JobDetailFragment.newInstance(jobId))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected JobDetailMvp.IPresenter createPresenter() {
        return new JobDetailPresenter(
                DatasourceFactory.contentDatasource(this),
                DatasourceFactory.analyticsManager(this)
        );
    }

    private void initIntentExtra() {
        this.jobId = getIntent().getStringExtra(JobDetailActivity.JOB_ID_BUNDLE_KEY);
        // An empty or missing extra is treated as a launch from a link, so the id is taken from
        // the intent's data URI using the jobs path segment.
        if (TextUtils.isEmpty(this.jobId)) {
            this.jobId = IntentUtils.getIdFromDeeplinkUri(getIntent().getData(), getString(com.jaldevan.balthazar.android.R.string.app_deeplink_jobs_path_segment));
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reserves space on the right equal to the big navigation icon dimension.
        toolbarTitleTextView.setPadding(0, 0, getResources().getDimensionPixelSize(com.jaldevan.balthazar.android.R.dimen.toolbar_navigation_icon_big), 0);
    }

    @Override
    public void setupToolbar(String title, boolean isBackEnabled) {
        toolbarTitleTextView.setText(title);
    }
}
