/*
 * Shows the wording of one annals category in a web view, with an optional exam bar (timer, pause
 * and done buttons) and an info block for coefficient and duration. newInstance packs the category
 * id and exam flag into arguments, and onCreate reads them back. onViewCreated wires the web view
 * client and scroll listener, then asks the presenter to apply the exam flag and load the
 * category. The presenter answers through the IView display and hide methods, while timer and
 * button state are driven from outside through the public update methods. Pause and done clicks
 * are forwarded to the host activity.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.ITrainingAnnalsActivity;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.FormatUtils;

public class TrainingAnnalsWordingFragment extends BaseMvpFragment<TrainingAnnalsWordingMvp.IPresenter>
        implements TrainingAnnalsWordingMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    /**
     * Both argument keys use the full class path as a prefix, which keeps them distinct from other
     * extras in the same bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment.categoryId";
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment.isExam";

    @BindView(R.id.training_annals_wording_webview_header_container)
    View headerView;

    @BindView(R.id.training_annals_wording_webview)
    BalthazarWebView wordingWebView;

    @BindView(R.id.training_annals_wording_exam_container)
    View examContainer;
    @BindView(R.id.training_annals_wording_timer_textview)
    TextView examTimerTextView;
    @BindView(R.id.training_annals_wording_pause_button_textview)
    TextView examPauseButton;
    @BindView(R.id.training_annals_wording_done_button_textview)
    TextView examDoneButton;

    @BindView(R.id.training_annals_wording_annals_info_container)
    View annalsInfoContainer;
    @BindView(R.id.training_annals_wording_duration_container)
    View durationContainer;
    @BindView(R.id.training_annals_wording_coefficient_container)
    View coefficientContainer;
    @BindView(R.id.training_annals_wording_duration_value_textview)
    TextView durationTextView;
    @BindView(R.id.training_annals_wording_coefficient_value_textview)
    TextView coefficientTextView;

    /**
     * Host activity, set only when the attaching context implements ITrainingAnnalsActivity and
     * cleared in onDetach; while it is null, exam button clicks are dropped.
     */
    @Nullable
    private ITrainingAnnalsActivity activity;

    /**
     * Holds the bindings made in onCreateView; unbinding in onDestroyView nulls every bound view
     * field, so those fields are only usable between the two calls.
     */
    private Unbinder unbinder;
    private String categoryId;
    private boolean isExam;

    /**
     * Only the id is stored, not the category, so category must be non-null here; the fragment
     * loads the full category itself through the presenter.
     */
    public static TrainingAnnalsWordingFragment newInstance(final Category category, final boolean isExam) {
        final Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);

        final TrainingAnnalsWordingFragment fragment = new TrainingAnnalsWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof ITrainingAnnalsActivity) {
            this.activity = (ITrainingAnnalsActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_training_annals_wording, container, false);
        this.unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.activity = null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // A missing id is a fatal setup error. The exam flag has no such check and reads as false
        // when absent, because Bundle.getBoolean defaults to false.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        this.categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
        this.isExam = args.getBoolean(IS_EXAM_EXTRA_KEY);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing this fragment as the listener routes the page-finished callback back to
        // onPageFinishedLoading.
        this.wordingWebView.setWebViewClient(new BalthazarWebViewClient(this));
        this.wordingWebView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(final View view, final int l, final int t, final int oldl, final int oldt) {
                // Moves the header up by exactly the web view's vertical scroll so it scrolls with
                // the content: at scrollY 120 the header sits at translationY -120.
                headerView.setTranslationY(-wordingWebView.getScrollY());
            }
        });

        // The exam flag is applied before loading so the exam bar is shown or hidden first.
        // setIsExam calls the view at once, so the presenter must already hold this view when
        // onViewCreated runs.
        this.presenter.setIsExam(this.isExam);
        this.presenter.loadCategory(this.categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinder throws if called twice and the field is nulled afterwards, so this relies on
        // each onDestroyView following its own onCreateView.
        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    protected TrainingAnnalsWordingMvp.IPresenter createPresenter() {
        // The presenter reads categories through a content datasource built from this fragment's
        // context.
        return new TrainingAnnalsWordingPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Override
    public void displayWording(final String wording) {
        // Made visible again here in case hideWording ran earlier. The template pairs the
        // localized title with the wording text and uses the MathJax template.
        this.wordingWebView.setVisibility(View.VISIBLE);
        final SimpleMustacheData mustachData = SimpleMustacheData.create(getString(R.string.training_annals_annalsContentScreen_wording_title_text), wording);
        this.wordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT, mustachData);
    }

    @Override
    public void hideWording() {
        this.wordingWebView.setVisibility(View.GONE);
    }

    @Override
    public void displayCoefficient(final int coefficient) {
        this.coefficientTextView.setText(String.valueOf(coefficient));
    }

    @Override
    public void displayDuration(final int duration) {
        // Formatted as hours and minutes joined by the localized hour separator; the conversion of
        // the raw value happens in FormatUtils.
        final String formatedDurationString = FormatUtils.getHoursAndMinutesDurationString(duration, getString(R.string.common_duration_hour_separator));
        this.durationTextView.setText(formatedDurationString);
    }

    @Override
    public void hideCoefficientView() {
        this.coefficientContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideDurationView() {
        this.durationContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideAnnalsInfoViews() {
        // Hides the whole info block, covering the coefficient and duration rows at once.
        this.annalsInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void displayExamContent() {
        this.examContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExamContent() {
        this.examContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinishedLoading() {
        // This callback can arrive after onDestroyView has cleared the bound views, so it does
        // nothing without a view.
        if (getView() == null) {
            return;
        }

        // Pad the web content by the header height (in dp) so the overlaid header doesn't hide it
        final int statusBarHeight = Double.valueOf(Math.floor(this.headerView.getHeight() / getContext().getResources().getDisplayMetrics().density)).intValue();
        this.wordingWebView.setVisibility(View.VISIBLE);
        // Example: a 168 px header at density 2.0 gives floor(84.0) = 84, injected as padding-top
        // 84px. The division is floating point because density is a float.
        this.wordingWebView.evaluateJavascriptCompat("document.body.style.paddingTop = '" + statusBarHeight + "px';");
    }

    /**
     * Wired through the binding's click listener; does nothing when no host activity is attached.
     */
    @OnClick(R.id.training_annals_wording_pause_button_textview)
    public void onExamPauseButtonClicked() {
        if (this.activity != null) {
            this.activity.onExamPauseButtonClicked();
        }
    }

    @OnClick(R.id.training_annals_wording_done_button_textview)
    public void onExamDoneButtonClicked() {
        if (this.activity != null) {
            this.activity.onExamDoneButtonClicked();
        }
    }

    /**
     * Called from outside with the elapsed seconds, and skipped without a view because the bound
     * TextView is null after onDestroyView. The same timer separator goes between hours and
     * minutes and between minutes and seconds.
     */
    public void updateTimerView(final int elapsedTimeInSeconds) {
        if (getView() == null) {
            return;
        }

        final String durationSeparator = getString(R.string.common_timer_separator);
        final String formattedDurationString = FormatUtils.getHoursMinutesAndSecondsDurationString(elapsedTimeInSeconds, durationSeparator, durationSeparator);
        examTimerTextView.setText(formattedDurationString);
    }

    /**
     * Only relabels the pause button as restart; the click handler is unchanged, so the host
     * activity decides what a click means.
     */
    public void displayResumeButton() {
        this.examPauseButton.setText(R.string.training_annals_annalsContentScreen_wording_restart_button_text);
    }

    public void displayPauseButton() {
        this.examPauseButton.setText(R.string.training_annals_annalsContentScreen_wording_pause_button_text);
    }

    /**
     * Disables both exam buttons and dims them to 40% opacity; nothing in this fragment re-enables
     * them.
     */
    public void disableExamButtons() {
        if (getView() == null) {
            return;
        }

        this.examPauseButton.setEnabled(false);
        this.examPauseButton.setAlpha(0.4f);
        this.examDoneButton.setEnabled(false);
        this.examDoneButton.setAlpha(0.4f);
    }

    @Override
    public void openImageUrl(final String url) {
        // Opens the URL in PhotoViewerActivity, using the host activity as the starting context.
        PhotoViewerActivity.start(getActivity(), url);
    }

}
