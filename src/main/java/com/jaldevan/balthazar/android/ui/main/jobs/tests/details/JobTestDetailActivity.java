/*
 * Hosts a job test quiz as a swipeable pager of question pages and acts as the view for its
 * presenter. onResume asks the presenter to load the quiz for the job id taken from the launching
 * intent, and onPause drops any load still pending. The presenter answers through onDataRetrieved
 * and the display methods, which fill the pager adapter and cross-fade between the pager, the
 * progress bar and the error view. The bottom button and the allowed swipe direction are switched
 * by displayNextButton, displayEndQuizButton and hideBottomButton, and a click on the button
 * either moves to the next page or, on the last page, asks the presenter to finish the quiz.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionAllowedViewPager;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;
import com.jaldevan.balthazar.android.utils.UIUtils;

public class JobTestDetailActivity extends BaseMvpActivity<JobTestDetailMvp.IPresenter>
	implements JobTestDetailMvp.IView, ViewPager.OnPageChangeListener {
	
	/**
	 * Intent extra key written by start and read by initIntentExtra; both must use the same key or
	 * jobId arrives as null.
	 */
	private static final String JOB_ID_BUNDLE_KEY	= "job_id_bundle_key";
	
	// == Butterknife views ============================================================================================
	
	@BindView(com.jaldevan.cahiersdevacances.R.id.list_view_pager) DirectionAllowedViewPager	viewPager;
	@BindView(R.id.list_error_view) ErrorView					errorView;
	@BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar) View						progressBar;
	@BindView(R.id.quiz_validate_current_question) TextView		questionButton;
	@BindView(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title) TextView				toolbarTitle;
	
	/**
	 * Created in initViewPager during onCreate; onDataRetrieved, onQuestionAnswered and
	 * onPageSelected dereference it, so presenter callbacks must not arrive before onCreate has
	 * finished.
	 */
	private JobTestDetailPagerAdapter	adapter;
	/**
	 * Read once from the launch intent and passed unchanged to presenter.loadData and to the
	 * results screen; it is null when the activity was started without the extra.
	 */
	private String						jobId;
	
	/**
	 * Builds the launch intent with the job id extra that initIntentExtra reads back.
	 */
	public static void start(@NonNull final Context context, @NonNull final String jobId){
		final Intent intent = new Intent(context, JobTestDetailActivity.class);
		intent.putExtra(JOB_ID_BUNDLE_KEY, jobId);
		context.startActivity(intent);
	}
	
	@Override protected void onCreate(@Nullable final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Hardware acceleration is requested only when UIUtils.hasDefectiveChrome returns false;
		// any exception from the check or from setting the flag is swallowed, so the screen still
		// opens without the flag.
		try {
			if (!UIUtils.hasDefectiveChrome(this)) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception ignored){}
		
		// ButterKnife.bind must follow setContentView so the bound fields resolve, and the init
		// steps below use those fields.
		setContentView(R.layout.activity_job_test_detail);
		ButterKnife.bind(this);
		
		initToolbar();
		// The job id only has to be set before onResume calls refresh, which always runs after
		// onCreate.
		initIntentExtra();
		initErrorView();
		initViewPager();
		
		// Counts every run of onCreate, so a recreated activity is counted again.
		CounterManager.getInstance(this).addJobQuizOpened();
	}
	
	@Override protected boolean isConnectedActivity(){
		return true;
	}
	
	@Override protected JobTestDetailMvp.IPresenter createPresenter(){
		return new JobTestDetailPresenter(DatasourceFactory.contentDatasource(this));
	}
	
	private void initIntentExtra(){
		jobId = getIntent().getStringExtra(JOB_ID_BUNDLE_KEY);
	}
	
	private void initViewPager(){
		adapter = new JobTestDetailPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
	}
	
	private void initErrorView(){
		final int whiteColor = ContextCompat.getColor(getApplicationContext(), R.color.colorWhite);
		errorView.setErrorIcon(R.drawable.img_infoview);
		errorView.setErrorTitle(getString(R.string.courseAndQuiz_quizScreen_noContentError_title));
		errorView.setErrorTitleColor(whiteColor);
		errorView.setErrorText(getString(R.string.courseAndQuiz_quizScreen_noContentError_detailText));
		errorView.setErrorTextColor(whiteColor);
		errorView.setErrorButtonListener(null);
	}
	
	private void initToolbar(){
		final Toolbar toolbar = (Toolbar)findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
		setSupportActionBar(toolbar);
		// The built-in title is hidden because the title is shown in the separate toolbarTitle
		// view, which setToolbarTitle fills.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v){
				JobTestDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * lastUnansweredQuestion is the page to open, as computed by the presenter. The flag is read before setData
	 * changes the count: on the first load the count is 0, and onPageSelected is then posted to
	 * the pager, so it runs once the pager has built the starting page and that page is notified.
	 * On later reloads from onResume it is skipped.
	 * Example: 5 questions with the first 2 answered give lastUnansweredQuestion 2, so the pager jumps to page 2
	 * without animation.
	 */
	@Override public void onDataRetrieved(@NonNull final JobTestQuizProgression jobProgression, final int lastUnansweredQuestion){
		final boolean doCallOnPageSelected = adapter.getCount() == 0;
		adapter.setData(jobProgression);
		adapter.setMaxScrollPage(lastUnansweredQuestion);
		viewPager.setCurrentItem(lastUnansweredQuestion, false);
		
		if (doCallOnPageSelected) viewPager.post(new Runnable() {
			@Override public void run(){
				onPageSelected(lastUnansweredQuestion);
			}
		});
	}
	
	@Override public void setToolbarTitle(final String title){
		toolbarTitle.setText(title);
	}
	
	/**
	 * Runs on every onResume, so returning to the screen reloads the quiz and reopens the first
	 * unanswered page.
	 */
	private void refresh(){
		presenter.loadData(jobId);
	}
	
	@Override protected void onResume(){
		super.onResume();
		refresh();
	}
	
	/**
	 * Releasing here keeps a load that is still running from calling back into a paused screen.
	 */
	@Override protected void onPause(){
		super.onPause();
		presenter.releaseSubscription();
	}
	
	/**
	 * Once a question is answered, the button reads as next and swiping is unlocked in both
	 * directions.
	 */
	@Override public void displayNextButton(){
		questionButton.setText(R.string.courseAndQuiz_quizScreen_next_question_button_text);
		questionButton.setVisibility(View.VISIBLE);
		viewPager.setAllowedSwipeDirection(DirectionAllowedViewPager.SwipeDirection.ALL);
	}
	
	/**
	 * Only the label changes; the allowed swipe direction stays as the previous call left it.
	 */
	@Override public void displayEndQuizButton(){
		questionButton.setText(R.string.courseAndQuiz_quizScreen_finish_question_button_text);
		questionButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the button's layout space. Swiping is limited to SwipeDirection.LEFT until
	 * displayNextButton restores ALL.
	 */
	@Override public void hideBottomButton(){
		questionButton.setVisibility(View.INVISIBLE);
		viewPager.setAllowedSwipeDirection(DirectionAllowedViewPager.SwipeDirection.LEFT);
	}
	
	/**
	 * Allows scrolling one page past the answered one; the adapter caps the value at its page
	 * count. Example: answering page 3 of 5 passes 4.
	 */
	@Override public void onQuestionAnswered(final int position){
		adapter.setMaxScrollPage(position + 1);
	}
	
	/**
	 * finish is called before the results screen starts, so this quiz is not left on the back
	 * stack behind it.
	 */
	@Override public void startQuizResultsScreen(){
		finish();
		JobTestResultActivity.start(this, jobId, true);
	}
	
	/**
	 * Example with 5 pages: from page 4 the presenter's onQuizFinished runs, and from page 2 the
	 * pager animates to page 3.
	 */
	@OnClick(R.id.quiz_validate_current_question) public void onValidateButtonClicked(){
		final int currentPos = viewPager.getCurrentItem();
		if (currentPos == adapter.getCount() - 1) presenter.onQuizFinished();
		else viewPager.setCurrentItem(currentPos + 1);
	}
	
	// == Visibility ===================================================================================================
	
	@Override public void displayContentList(){
		// The listener is cleared before cancel because cancelling ends the animation, which would
		// otherwise fire a pending hide listener and set the view INVISIBLE again. A view that is
		// still at alpha below 1 (for example mid fade-out) is reset to 0 and faded in.
		viewPager.animate().setListener(null).cancel();
		if (viewPager.getVisibility() != View.VISIBLE || viewPager.getAlpha() < 1) {
			viewPager.setAlpha(0);
			viewPager.setVisibility(View.VISIBLE);
			viewPager.animate().alpha(1).setListener(null);
		}
		hideProgressBar();
		hideErrorView();
	}
	
	/**
	 * Same cancel-then-fade-in pattern as displayContentList, applied to the progress bar.
	 */
	@Override public void displayProgressBar(){
		progressBar.animate().setListener(null).cancel();
		if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
			progressBar.setAlpha(0);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.animate().alpha(1).setListener(null);
		}
		hideContentList();
		hideErrorView();
	}
	
	/**
	 * Same cancel-then-fade-in pattern, applied to the error view.
	 */
	@Override public void displayErrorView(){
		errorView.animate().setListener(null).cancel();
		if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
			errorView.setAlpha(0);
			errorView.setVisibility(View.VISIBLE);
			errorView.animate().alpha(1).setListener(null);
		}
		hideContentList();
		hideProgressBar();
	}
	
	/**
	 * Only a VISIBLE view is faded to 0, and it becomes INVISIBLE when the fade ends; a later
	 * display call cancels this fade and its listener.
	 */
	private void hideContentList(){
		if (viewPager.getVisibility() == View.VISIBLE) {
			viewPager.animate().setListener(null).cancel();
			viewPager.animate().alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override public void onAnimationEnd(final Animator animation){
						viewPager.setVisibility(View.INVISIBLE);
					}
				});
		}
	}
	
	private void hideProgressBar(){
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.animate().setListener(null).cancel();
			progressBar.animate().alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override public void onAnimationEnd(final Animator animation){
						progressBar.setVisibility(View.INVISIBLE);
					}
				});
		}
	}
	
	private void hideErrorView(){
		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.animate().setListener(null).cancel();
			errorView.animate().alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override public void onAnimationEnd(final Animator animation){
						errorView.setVisibility(View.INVISIBLE);
					}
				});
		}
	}
	
	@Override public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels){}
	
	/**
	 * Every live page is told whether it is the selected one, so each page can refresh its own
	 * state.
	 */
	@Override public void onPageSelected(final int position){
		adapter.notifyItemVisible(position);
	}
	
	@Override public void onPageScrollStateChanged(final int state){}
	
	@Override public void onPointerCaptureChanged(final boolean hasCapture){}
}
