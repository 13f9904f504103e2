/*
 * Shows an exercise's title and content in a web view filled from the QUIZ_WORDING mustache
 * template, under a single bottom button whose text and action depend on the isDialog flag.
 * newInstance puts the quiz and the flag into the arguments. onCreate reads them back and chooses
 * whether to show as a dialog, and onViewCreated renders the page and wires the button. The view
 * fields exist only between onCreateView and onDestroyView, which is why the interaction methods
 * check them for null. Link and image taps in the page come back through the web view listener
 * callbacks at the end of the class.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

/**
 * The wording of an exercise (the text its questions refer to). In the quiz pager it is a page of
 * its own, before the exercise's first question, whose button moves on to that question; opened
 * from a question it is a dialog whose button closes it.
 */
public class QuizWordingFragment extends DialogFragment implements QuestionItemFragment, BalthazarWebViewClient.WebViewClientListener {

    /**
     * Keys carry the full class name so they cannot clash with other entries in the same arguments
     * bundle.
     */
    private static final String QUIZ_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizWordingFragment.quiz";
    private static final String IS_DIALOG_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizWordingFragment.isDialog";

    private BalthazarWebView wordingWebView;
    private TextView bottomButton;

    /**
     * Stays null when no arguments were set; onViewCreated then hands a null title and content to
     * the template.
     */
    @Nullable
    private Quiz quiz;
    private boolean isDialog;

    /**
     * Values travel in the arguments bundle, so they are restored when the framework recreates the
     * fragment with its no-argument constructor.
     */
    public static QuizWordingFragment newInstance(Quiz quiz, boolean isDialog) {
        Bundle args = new Bundle();
        args.putParcelable(QUIZ_BUNDLE_KEY, quiz);
        args.putBoolean(IS_DIALOG_BUNDLE_KEY, isDialog);
        QuizWordingFragment fragment = new QuizWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            quiz = args.getParcelable(QUIZ_BUNDLE_KEY);
            // A missing key falls back to false, so the fragment is treated as a pager page.
            isDialog = args.getBoolean(IS_DIALOG_BUNDLE_KEY, false);
        }
        // As a pager page the fragment is embedded, never shown as a dialog.
        setShowsDialog(isDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content view is set, so it is
        // done here on the freshly built dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_wording, container, false);
        wordingWebView = view.findViewById(R.id.quiz_wording_webview);
        bottomButton = view.findViewById(R.id.quiz_validate_current_question_textview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client receives this fragment as its WebViewClientListener, so the page's callbacks
        // land in launchUrlIntent, openImageUrl and onPageFinishedLoading below.
        wordingWebView.setWebViewClient(new BalthazarWebViewClient(this));
        // A transparent web view lets the layout's own background show behind the rendered
        // wording.
        wordingWebView.setBackgroundColor(Color.TRANSPARENT);
        String title = quiz != null ? quiz.title() : null;
        String content = quiz != null ? quiz.content() : null;
        wordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.QUIZ_WORDING, SimpleMustacheData.create(title, content));

        // The dialog closes with its button, while the pager page moves on; onBottomButtonClicked
        // makes the same choice.
        bottomButton.setText(isDialog ? R.string.quizWording_close_button_text : R.string.courseAndQuiz_quizOfDay_wording_exercise_button_text);
        bottomButton.setOnClickListener(v -> onBottomButtonClicked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example when the pager keeps it, so the
        // references are dropped and later calls find null.
        wordingWebView = null;
        bottomButton = null;
    }

    // QuestionItemFragment

    @Override
    public void refreshBottomButton() {
        // Can run while no view exists, so the button is only touched when present.
        if (bottomButton != null) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setEnabled(true);
        }
        // Nothing to answer here: the next page can be reached at once.
        FragmentActivity activity = getActivity();
        // As a dialog the pager behind it shows another page, so swiping rights are left to that
        // page's fragment.
        if (!isDialog && activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).allowSwipingNextQuestion();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        if (isDialog) {
            // Unlike dismiss, this does not throw if the click arrives after the host saved its
            // state.
            dismissAllowingStateLoss();
            return;
        }
        FragmentActivity activity = getActivity();
        // With any other host activity the click does nothing.
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).displayNextQuestion();
        }
    }

    @Override
    public void enableInteraction() {
        if (bottomButton != null) {
            bottomButton.setEnabled(true);
        }
    }

    @Override
    public void disableInteraction() {
        if (bottomButton != null) {
            bottomButton.setEnabled(false);
        }
    }

    // WebViewClientListener

    @Override
    public void launchUrlIntent(String url) {
        // Null or empty URLs are ignored, so no intent is started without a target.
        if (!TextUtils.isEmpty(url)) {
            startActivity(IntentUtils.createUrlIntent(url));
        }
    }

    @Override
    public void openImageUrl(String imageUrl) {
        PhotoViewerActivity.start(getActivity(), imageUrl);
    }

    @Override
    public void onPageFinishedLoading() {
    }
}
