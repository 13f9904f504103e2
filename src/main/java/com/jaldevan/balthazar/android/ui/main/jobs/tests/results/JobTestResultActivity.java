/*
 * Full-screen activity that shows the job-test results for one job inside a single
 * JobTestResultFragment. start puts the job id and a share flag into the intent, and onCreate
 * reads them back before building the fragment. A toolbar with a close icon finishes the activity,
 * and the presenter is built from the content datasource and the analytics manager.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.cahiersdevacances.R;

public class JobTestResultActivity extends BaseMvpActivity<JobTestResultMvp.IPresenter> {

  //Static fields

  private static final String JOB_ID_BUNDLE_KEY     = "job_id_bundle_key";
  private static final String BUNDLE_KEY_WITH_SHARE = "BUNDLE_KEY_WITH_SHARE";

  public static void start(Context context, String jobId, boolean withShare) {
    Intent intent = new Intent(context, JobTestResultActivity.class);
    intent.putExtra(JOB_ID_BUNDLE_KEY, jobId);
    intent.putExtra(BUNDLE_KEY_WITH_SHARE, withShare);
    context.startActivity(intent);
  }

  //Param fields

  private boolean showSharingCard;
  private String  jobId;

  //View fields

  @BindView(R.id.activity_toolbar_title)
  TextView toolbarTxtTitle;

  //Lifecycle

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment);
    ButterKnife.bind(this);

    initToolbar();
    // The extras must be read before the fragment is created below, because newInstance takes
    // jobId and showSharingCard.
    initIntentExtra();

    // The fragment is added only on first creation. After recreation the fragment manager restores
    // the existing one, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(com.jaldevan.balthazar.android.R.id.fragment_container, JobTestResultFragment.newInstance(jobId, showSharingCard)).commitAllowingStateLoss();
    }
  }
  
  @Override
  protected boolean isConnectedActivity() {
    return true;
  }

  @Override
  protected JobTestResultMvp.IPresenter createPresenter() {
    return new JobTestResultPresenter(DatasourceFactory.contentDatasource(this), DatasourceFactory.analyticsManager(this));
  }

  //Custom methods

  private void initIntentExtra() {
    jobId = getIntent().getStringExtra(JOB_ID_BUNDLE_KEY);
    // If the extra is missing, the sharing card defaults to off.
    showSharingCard = getIntent().getBooleanExtra(BUNDLE_KEY_WITH_SHARE, false);
  }

  private void initToolbar() {
    Toolbar mToolBar = findViewById(R.id.activity_toolbar);
    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    mToolBar.setNavigationIcon(com.jaldevan.balthazar.android.R.drawable.ic_close_white_24dp);
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // Right padding the size of the large navigation icon balances the space the close icon takes
    // on the left of the title.
    toolbarTxtTitle.setPadding(0, 0, getResources().getDimensionPixelSize(com.jaldevan.balthazar.android.R.dimen.toolbar_navigation_icon_big), 0);
  }

  /**
   * This only works after onCreate has bound toolbarTxtTitle; called earlier, the field is still
   * null.
   */
  public void setToolbarTitle(String title) {
    toolbarTxtTitle.setText(title);
  }
}
