/*
 * A ViewPager page that shows one job-test question in a web view, under a header with the
 * question number, the total and a circular progress bar. Constructors inflate the layout; outside
 * the layout editor they also bind the views, create a presenter over the content datasource and
 * install a web view client that reports choice clicks back here. setModel hands the progressions
 * to the presenter and fills the header, while the presenter drives the page through
 * setWebViewData and the bottom-button methods. Those button methods are forwarded to the hosting
 * JobTestDetailActivity. attachView is called once in init and again on every window attach, and
 * detachView is called on every detach.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarQuestionWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionMustacheItem;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

public class JobTestDetailQuestionView extends FrameLayout
    implements BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener, JobTestDetailQuestionMvp.IView, IViewPagerItem {

  @BindView(R.id.question_web_view)
  BalthazarWebView webView;

  @BindView(R.id.question_quiz_progression_progressbar)
  CircularProgressBar questionProgressBar;

  @BindView(R.id.question_quiz_progression_current)
  TextView questionPosition;

  @BindView(R.id.question_quiz_progression_total)
  TextView questionTotal;

  @BindView(R.id.question_quiz_progression_container)
  View headerContainer;

  private JobTestDetailQuestionPresenter presenter;

  /**
   * Each constructor inflates the layout, but in the layout editor it skips view binding,
   * presenter creation and web view setup, so only the static layout is drawn there.
   */
  public JobTestDetailQuestionView(@NonNull Context context) {
    super(context);
    initLayout(context);
    if (!isInEditMode()) {
      init(context, null);
    }
  }

  public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initLayout(context);
    if (!isInEditMode()) {
      init(context, attrs);
    }
  }

  public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initLayout(context);
    if (!isInEditMode()) {
      init(context, attrs);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initLayout(context);
    if (!isInEditMode()) {
      init(context, attrs);
    }
  }

  /**
   * Inflating with attachToRoot true makes the layout's children direct children of this
   * FrameLayout. The padding is applied only horizontally, with spacing_medium on each side.
   */
  private void initLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_job_test_question, this, true);
    int margin = getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
    setPadding(margin, 0, margin, 0);
  }

  private void init(Context context, AttributeSet attrs) {
    // Binding must come first, because initWebView reads webView and headerContainer and would hit
    // null fields without it.
    ButterKnife.bind(this);
    initPresenter();
    initWebView();
  }

  private void initPresenter() {
    presenter = new JobTestDetailQuestionPresenter(DatasourceFactory.contentDatasource(getContext()));
    presenter.attachView(this);
  }

  private void initWebView() {
    webView.setWebViewClient(new BalthazarQuestionWebViewClient(this));
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
      @Override
      public void onScrollChange(View v, final int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
        // Moving the header up by the web view's scroll makes it scroll away with the page
        // content: a scrollY of 120 gives a translationY of -120. Scroll events that arrive while
        // the view is detached are ignored.
        if (ViewCompat.isAttachedToWindow(v)) {
          headerContainer.setTranslationY(-webView.getScrollY());
        }
      }
    });
  }

  public void setModel(@NonNull JobTestQuizProgression quizProgression, @NonNull JobTestQuestionProgression questionProgression, int currentPosition, int total) {
    presenter.setModel(quizProgression, questionProgression, currentPosition, total);

    // currentPosition is zero-based. At position 0 of 10 the header shows "1" and "/10", but the
    // bar shows a progress of 0 out of 10.
    questionPosition.setText(String.valueOf(currentPosition + 1));
    questionTotal.setText(String.format("/%s", String.valueOf(total)));
    questionProgressBar.setMax(total);
    questionProgressBar.setProgress(currentPosition);
  }

  /*
  IViewPagerItem
   */
  @Override
  public void onPageVisible(int visibility, boolean hasWindowFocus) {
    // Visibility and window focus go to the presenter unchanged; the view keeps no visibility
    // state of its own.
    presenter.onPageVisible(visibility, hasWindowFocus);
  }

  /*
  JobTestDetailQuestionMvp.IView methods implementation
   */
  @Override
  public void setWebViewData(@NonNull Question question, List<Integer> selectedChoiceIndex, QuestionProgressionStatus status) {
    Resources res = getResources();
    // The template data holds the asset paths for MathJax and the Avenir fonts, the localised
    // right and wrong titles, and the status. It also gets the selected choices as a JavaScript
    // array literal and, because null is passed, an empty "[]" for the second array.
    QuestionMustacheItem mustacheItem = QuestionMustacheItem.create("file:///android_asset/MathJax", "file:///android_asset/fonts/Avenir", question,
        res.getString(R.string.courseAndQuiz_quizScreen_answer_right_title_text), res.getString(R.string.courseAndQuiz_quizScreen_answer_wrong_title_text), "",
        status, getJavascriptArray(selectedChoiceIndex), getJavascriptArray(null), false, "");
    // The web view stays hidden while the template loads and is shown in onPageFinishedLoading,
    // only after the header padding has been set by script.
    webView.setVisibility(GONE);
    webView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION, mustacheItem);
    webView.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * Turns a list into a JavaScript array literal. Null gives "[]", Integers 0 and 2 give "[0, 2]",
   * and String elements are wrapped in single quotes.
   */
  @NonNull
  private <T> String getJavascriptArray(List<T> params) {
    StringBuilder strParams = new StringBuilder();
    strParams.append("[");
    if (params != null) {
      for (int i = 0; i < params.size(); i++) {
        if (i > 0) {
          strParams.append(", ");
        }
        T param = params.get(i);
        if (param instanceof String) {
          strParams.append("'").append(param).append("'");
        } else {
          strParams.append(param);
        }
      }
    }
    strParams.append("]");
    return strParams.toString();
  }

  @Override
  public void launchUrlIntent(String url) {
    // URLs that TextUtils.isEmpty rejects start no activity.
    if (!TextUtils.isEmpty(url)) {
      getContext().startActivity(IntentUtils.createUrlIntent(url));
    }
  }

  @Override
  public void openImageUrl(String imageUrl) {
    PhotoViewerActivity.start(getContext(), imageUrl);
  }

  @Override
  public void onPageFinishedLoading() {
    if (ViewCompat.isAttachedToWindow(this)) {
      // The header height in pixels is divided by the display density and floored, giving CSS
      // pixels. For example, 150 px at density 3.0 becomes a body paddingTop of '50px', so the
      // question starts below the overlaid header. None of this runs while the view is detached,
      // so the web view then stays hidden.
      final int headerPaddingPxDp = Double.valueOf(Math.floor(headerContainer.getHeight() / getContext().getResources().getDisplayMetrics().density)).intValue();
      webView.setVisibility(VISIBLE);
      webView.evaluateJavascriptCompat("document.body.style.paddingTop = '" + headerPaddingPxDp + "px';");
    }
  }

  /*
  QuestionChoiceSelectionListener implementation
   */
  @Override
  public void onChoiceSelected(List<Integer> choiceIndexes) {
    //Ignored
  }

  /**
   * Both the item index and the click index go to the presenter, which decides what a click means.
   */
  @Override
  public void onChoiceClicked(int itemIndex, int clickIndex) {
    presenter.onChoiceClicked(itemIndex, clickIndex);
  }

  @Override
  public void onBackClicked() {
    //Do nothing
  }

  /*
  Bottom buttons
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Re-attaching on every window attach lets a page that was detached and added back receive
    // presenter callbacks again.
    presenter.attachView(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.detachView();
  }

  @Override
  public void displayNextButton() {
    // The bottom buttons belong to the host activity. Each of these calls is forwarded only when
    // the view's context is a JobTestDetailActivity, and otherwise it does nothing.
    if (getContext() instanceof JobTestDetailActivity) {
      ((JobTestDetailActivity) getContext()).displayNextButton();
    }
  }

  @Override
  public void displayEndQuizButton() {
    if (getContext() instanceof JobTestDetailActivity) {
      ((JobTestDetailActivity) getContext()).displayEndQuizButton();
    }
  }

  @Override
  public void hideBottomButton() {
    if (getContext() instanceof JobTestDetailActivity) {
      ((JobTestDetailActivity) getContext()).hideBottomButton();
    }
  }

  @Override
  public void onQuestionAnswered(int result) {
    // The answer result from the presenter is passed to the activity unchanged.
    if (getContext() instanceof JobTestDetailActivity) {
      ((JobTestDetailActivity) getContext()).onQuestionAnswered(result);
    }
  }
}
