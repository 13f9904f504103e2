/*
 * Shows one annals correction in a web view and lets the user open a grade dialog or report the
 * content by email. onCreate reads the annals id, correction id, exam flag and parent category
 * title from the arguments. onViewCreated passes them to the presenter, which then drives the
 * screen through the IView methods: render the post, show the grade button, open the dialog, or
 * finish. The grade dialog is shown with this fragment as its target, so its OK button comes back
 * through onGradeChosen to the presenter. The view fields exist only between onCreateView, which
 * binds them, and onDestroyView, which clears them.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class TrainingAnnalsCorrectionDetailsFragment
        extends MvpFragment<TrainingAnnalsCorrectionDetailsMvp.IPresenter>
        implements TrainingAnnalsCorrectionDetailsMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    /**
     * The trailing comment on each key names the type stored under it.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.categoryId"; // String
    private static final String CORRECTION_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.postId"; // String
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.isExam"; // Boolean
    private static final String CORRECTION_PARENT_CATEGORY_TITLE = "CORRECTION_PARENT_CATEGORY_TITLE"; // String

    /**
     * Set by ButterKnife in onCreateView and reset to null in onDestroyView, so the presenter's
     * view calls must arrive while the view exists.
     */
    @BindView(R.id.training_annals_correction_details_webview)
    BalthazarWebView correctionWebview;
    @BindView(R.id.training_annals_correction_details_grade_button)
    TextView gradeButton;
    private Unbinder unbinder;
    /**
     * Read from CATEGORY_ID_EXTRA_KEY; the presenter resolves the annals category from it.
     */
    private String annalsId;
    /**
     * Read from CORRECTION_ID_EXTRA_KEY; this is the post that loadPost fetches.
     */
    private String postId;
    private boolean isExam;
    private String correctionCategoryTitle;

    /**
     * The values go into the arguments bundle rather than fields, so they are still there when the
     * system recreates the fragment and onCreate reads them again.
     */
    public static TrainingAnnalsCorrectionDetailsFragment newInstance(String categoryId, String correctionId,
            String correctionCategoryTitle, boolean isExam) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, categoryId);
        args.putString(CORRECTION_ID_EXTRA_KEY, correctionId);
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);
        args.putString(CORRECTION_PARENT_CATEGORY_TITLE, correctionCategoryTitle);
        TrainingAnnalsCorrectionDetailsFragment fragment = new TrainingAnnalsCorrectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getArguments();

        // Only the correction id is required; a missing category id or title reads as null, and a
        // missing exam flag reads as false.
        if (extras == null || !extras.containsKey(CORRECTION_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        this.annalsId = extras.getString(CATEGORY_ID_EXTRA_KEY);
        this.postId = extras.getString(CORRECTION_ID_EXTRA_KEY);
        this.isExam = extras.getBoolean(IS_EXAM_EXTRA_KEY);
        this.correctionCategoryTitle = extras.getString(CORRECTION_PARENT_CATEGORY_TITLE);
        // Without this call the fragment's onCreateOptionsMenu is never invoked and the report
        // item never appears.
        setHasOptionsMenu(true); // Allow to display option menu
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_annals_correction, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the report item is consumed here; any other item goes to super so other handlers
        // can take it.
        if (item.getItemId() == R.id.common_report_content){
            presenter.onReportContentClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setAnnalsId must run before loadPost, because loadPost looks up the annals category from
        // the stored id at once and would otherwise use null.
        presenter.setAnnalsId(annalsId);
        presenter.setIsExam(isExam);
        presenter.loadPost(this.postId, this.correctionCategoryTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls correctionWebview and gradeButton; a second unbind on the same binder
        // throws, and clearing the reference rules that out here.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingAnnalsCorrectionDetailsMvp.IPresenter createPresenter() {
        // The login datasource is used only to build the user info attached to content reports.
        return new TrainingAnnalsCorrectionDetailsPresenter(DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.loginDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_annals_correction_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setCorrectionDetails(String title, String content) {

        // Title and content are filled into the MathJax template, and the web view client is given
        // this fragment as its listener for page events.
        final SimpleMustacheData templateData = SimpleMustacheData.create(title, content);
        correctionWebview.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT, templateData);
        correctionWebview.setWebViewClient(new BalthazarWebViewClient(this));
    }

    @Override
    public void onPageFinishedLoading() {
        // Nothing
    }

    @Override
    public void displayAddGradeButton() {
        // Both display methods make the button visible and differ only in text. For example,
        // displayChangeGradeButton(14.5f, 20) puts the formatted 14.5 and 20 into the change-grade
        // string.
        gradeButton.setVisibility(View.VISIBLE);
        gradeButton.setText(R.string.training_annals_annalsContentScreen_correction_grade_button_text);
    }

    @Override
    public void displayChangeGradeButton(float grade, int maxGrade) {
        gradeButton.setVisibility(View.VISIBLE);
        gradeButton.setText(
                getString(R.string.training_annals_annalsContentScreen_correction_grade_change_button_text,
                        FormatUtils.formatGrade(grade), maxGrade)
        );
    }

    @Override
    public void displayGradeDialog(Float grade, int maxGrade) {
        // A null grade means no grade is recorded yet; the dialog then starts at half of maxGrade.
        // The target fragment lets the dialog call onGradeChosen here.
        TrainingAnnalsCorrectionGradeDialogFragment fragment = TrainingAnnalsCorrectionGradeDialogFragment.newInstance(grade, maxGrade);
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), TrainingAnnalsCorrectionGradeDialogFragment.TAG);
    }

    @Override
    public void finishScreen() {
        // getActivity returns null once the fragment is detached, so the check skips finishing in
        // that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void openEmailToReportContent(String disciplineCategoryTitle, String annalsTitle, String categoryTitle, String correctionTitle, String userInfo) {
        // The format arguments go from most specific to broadest (correction, category, annals,
        // discipline), which is the reverse of the parameter order.
        startActivity(IntentUtils.createReportContentEmailIntent(getContext(), getString(R.string.errorReporting_email_annal_correction_text, correctionTitle, categoryTitle, annalsTitle, disciplineCategoryTitle), userInfo));
    }

    /**
     * Wired through the binding's debouncing click listener.
     */
    @OnClick(R.id.training_annals_correction_details_grade_button)
    public void onGradeButtonClicked() {
        presenter.onGradeButtonClicked();
    }

    /**
     * Not part of IView; the grade dialog's positive button calls it on its target fragment.
     */
    public void onGradeChosen(float grade) {
        presenter.onGradeChosen(grade);
    }

    @Override
    public void launchUrlIntent(String url) {
        // An empty url is ignored, so no intent is started for it.
        if (!TextUtils.isEmpty(url)) {
            startActivity(IntentUtils.createUrlIntent(url));
        }
    }

    @Override
    public void openImageUrl(String imageUrl) {
        PhotoViewerActivity.start(getActivity(), imageUrl);
    }
}
