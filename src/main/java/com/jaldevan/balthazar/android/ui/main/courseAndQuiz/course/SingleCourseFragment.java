/*
 * Shows one course post inside a web view, using a standard layout or a Bristol variant chosen by
 * a fragment argument, with optional floating buttons for text-to-speech and a quiz. The factory
 * methods store the ids and flags in the arguments. onCreate reads the ids and the title flag,
 * onCreateView reads the Bristol flag and inflates the matching layout, and onViewCreated sets up
 * speech and the web view client before asking the presenter to load the course. The presenter
 * then calls back into the view methods to render the HTML through a Mustache template, enable the
 * buttons and switch between play and stop. Scroll and page-load events decide when the buttons
 * show, and onStart and onStop register and unregister the presenter's events.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.views.FloatingTextButton;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarCourseOxfordWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.Random;

import timber.log.Timber;

/**
 * Display a single course
 */
public class SingleCourseFragment extends BaseMvpFragment<SingleCourseMvp.IPresenter> implements
        SingleCourseMvp.IView, IViewPagerItem, BalthazarWebViewClient.WebViewClientListener,
        BalthazarWebView.OnWebviewScrollChangeListener, BalthazarCourseOxfordWebViewClient.OxfordWebViewClientListener {

    /**
     * Argument keys for the two ids; both are required, and onCreate throws without them.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.SingleCourseFragment.categoryId";
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.SingleCourseFragment.postId";
    private static final String EXTRA_DISPLAY_TITLE = "DISPLAY_TITLE";
    private static final String EXTRA_BRISTOL_MODE = "EXTRA_BRISTOL_MODE";
    /**
     * Border color used when the presenter supplies an empty color.
     */
    public static final String DEFAULT_OXFORD_COLOR_ORANGE = "#F29200";
    /**
     * CSS pixels of bottom padding injected into the page so the floating buttons do not cover the
     * end of the text.
     */
    private static final int WEBVIEW_CONTENT_PADDING_BOTTOM = 75;

    @BindView(R.id.single_course_content_webview)
    BalthazarWebView contentWebView;
    @BindView(R.id.tts_button)
    FloatingActionButton ttsButton;
    @BindView(R.id.tts_progressbar)
    ProgressBar ttsProgressBar;
    @BindView(R.id.btn_quiz)
    FloatingTextButton btnQuiz;
    @BindView(R.id.border)
    @Nullable
    View borderBristol;
    /**
     * Also optional; shown while a banner click is handled and hidden again by
     * hideAdClickedProgress.
     */
    @BindView(R.id.loader_view)
    @Nullable
    View loaderView;

    private Unbinder unbinder;
    private String categoryId;
    private String postId;
    private Category parentCategory;
    /**
     * Set by the presenter through setHasFloatingButton and setQuizButtonAvailable; scroll and
     * end-of-page handling shows a button only when its flag is true.
     */
    private boolean hasPodcastButton;
    private boolean hasQuizButton;
    /**
     * True when the next tap on the speech button should start speech, false when it should stop
     * it.
     */
    private boolean canStartPodcast;
    /**
     * Defaults to true when the argument is absent, as with the two-argument factory.
     */
    private boolean displayTitle = true;
    private TextToSpeechHelper textToSpeechHelper;
    /**
     * Read in onCreateView, which runs before onViewCreated, so initWebView and loadCourse see the
     * final value.
     */
    private boolean isBristolMode;

    @BindDimen(R.dimen.floating_button_padding)
    int floatingButtonPadding;

    /**
     * Constructor
     */
    public SingleCourseFragment() {

    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param category Category
     * @param course   Post
     * @return fragment
     */
    public static SingleCourseFragment newInstance(Category category, Post course) {
        // No title flag is stored, so onCreate falls back to showing the title.
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putString(POST_ID_EXTRA_KEY, course.id());

        SingleCourseFragment fragment = new SingleCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param category Category
     * @param course   Post
     *
     * @param displayTitle - true if the title of the Post should be display, false otherwise
     * @return fragment
     */
    public static SingleCourseFragment newInstance(Category category, Post course, boolean displayTitle) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putString(POST_ID_EXTRA_KEY, course.id());
        args.putBoolean(EXTRA_DISPLAY_TITLE, displayTitle);

        SingleCourseFragment fragment = new SingleCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param category Category
     * @param course   Post
     *
     * @param displayTitle - true if the title of the Post should be display, false otherwise
     * @param bristolMode - true if the course is in Oxford Bristol Mode, false otherwise
     * @return fragment
     */
    public static Fragment newInstance(Category category, Post course, boolean displayTitle, boolean bristolMode) {
        SingleCourseFragment fragment = newInstance(category, course, displayTitle);

        // The Bristol flag is read from these arguments in onCreateView, not in onCreate.
        fragment.getArguments().putBoolean(EXTRA_BRISTOL_MODE, bristolMode);

        return fragment;
    }

    //region Fragment lifecyclfe

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without both ids nothing could be loaded, so creation fails with an exception instead.
        if (args == null ||
                !args.containsKey(CATEGORY_ID_EXTRA_KEY) ||
                !args.containsKey(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a post id.");
        }

        categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
        postId = args.getString(POST_ID_EXTRA_KEY);
        displayTitle = args.getBoolean(EXTRA_DISPLAY_TITLE, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Speech and the web view client are set up before the presenter starts loading, because
        // its callbacks drive both.
        initTextToSpeech();
        initWebView();

        presenter.setParentCategory(categoryId);
        presenter.loadCourse(postId, isBristolMode);
    }

    private void initWebView() {
        contentWebView.setOnWebviewScrollChangedListener(this);

        // The standard client reports to this fragment as a WebViewClientListener; Bristol mode
        // gets a transparent background and a client that reports as an
        // OxfordWebViewClientListener.
        if (!isBristolMode) {
            contentWebView.setWebViewClient(new BalthazarWebViewClient(this));
        } else {
            contentWebView.setBackgroundColor(Color.TRANSPARENT);
            contentWebView.setWebViewClient(new BalthazarCourseOxfordWebViewClient(this));
        }
    }

    private void initTextToSpeech() {
        // Shared helper instance, the same one createPresenter hands to the presenter.
        textToSpeechHelper = TextToSpeechHelper.getInstance(getContext());
        textToSpeechHelper.initialize(this);
    }

    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the fade-out listener checks
        // ttsProgressBar for null.
        unbinder.unbind();
        unbinder = null;
    }

    // region BaseMvpFragment

    @Override
    protected SingleCourseMvp.IPresenter createPresenter() {
        return new SingleCoursePresenter(
                DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.analyticsManager(getContext()),
                TextToSpeechHelper.getInstance(getContext()));
    }

    // endregion

    // region SingleUrlView

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        // The arguments are present here, since onCreate has already thrown when they are missing.
        if (getArguments() != null) {
            isBristolMode = getArguments().getBoolean(EXTRA_BRISTOL_MODE, false);
            if (isBristolMode) {
                view = inflater.inflate(R.layout.fragment_single_course_bristol, container, false);
            } else {
                view = inflater.inflate(R.layout.fragment_single_course, container, false);
            }
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void displayCourseContent(String courseTitle, String courseHtmlContent) {
        if (isBristolMode) {
            // Fallback message, kept if picking a random entry from the arrays fails.
            String adMessage = getString(R.string.oxford_ad_message3_text_no_smiley);
            try {
                // Below Android M the no-smiley array is used. One entry is picked at random, so a
                // four-entry array gives an index from 0 to 3.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    int index = new Random().nextInt(getResources().getStringArray(R.array.oxford_messages_no_smiley).length);
                    adMessage = getResources().getStringArray(R.array.oxford_messages_no_smiley)[index];
                } else {
                    int index = new Random().nextInt(getResources().getStringArray(R.array.oxford_messages).length);
                    adMessage = getResources().getStringArray(R.array.oxford_messages)[index];
                }
            } catch (Exception e) {
                Timber.e("Could not get a random catchphrase for oxford");
            }
            // The title is replaced with an empty string when displayTitle is false, in both
            // template branches.
            OxfordMustachItem itemData = new OxfordMustachItem(!displayTitle ? "" : courseTitle, courseHtmlContent, adMessage);
            contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.COURSE_BRISTOL_OXFORD, itemData);
        } else {
            SimpleMustacheData itemData = SimpleMustacheData.create(!displayTitle ? "" : courseTitle, courseHtmlContent);
            contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, itemData);
        }
    }

    // endregion

    // region SingleUrlMvp.TextToSpeechButtonView

    @Override
    public void displayTextToSpeechButton() {
        ttsButton.show();
    }

    @Override
    public void hideTextToSpeechButton() {
        ttsButton.hide();
    }

    private void showProgressBar() {
        // Starting from alpha 0 makes the fade-in visible, and clearing the listener stops an
        // earlier fade-out listener from setting the bar invisible when this animation ends.
        if (ttsProgressBar.getVisibility() != View.VISIBLE) {
            ttsProgressBar.setAlpha(0f);
            ttsProgressBar.setVisibility(View.VISIBLE);
            ttsProgressBar.animate().alpha(1f).setListener(null);
        }
    }

    private void hideProgressBar() {
        if (ttsProgressBar.getVisibility() == View.VISIBLE) {
            // Visibility changes only after the fade ends, so the bar stays in place during the
            // animation.
            ttsProgressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ttsProgressBar != null) {
                        ttsProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void setStopButtonMode() {
        ttsButton.setImageResource(R.drawable.ic_stop_white_24dp);
        // The next tap on the button then stops speech.
        canStartPodcast = false;
    }

    @Override
    public void setPlayButtonMode() {
        ttsButton.setImageResource(R.drawable.ic_play);
        hideProgressBar();
        canStartPodcast = true;
    }

    @Override
    public void setHasFloatingButton() {
        hasPodcastButton = true;
        // A podcast button starts in play mode.
        canStartPodcast = true;
    }

    @Override
    public void textToSpeechStarted() {
        // Called when speech actually begins: the loading bar fades out and the button shows stop.
        hideProgressBar();
        setStopButtonMode();
    }

    @Override
    public void setQuizButtonAvailable(Category parentCategory) {
        hasQuizButton = true;
        // Kept for openQuiz, which passes it to QuizActivity; it is null until this runs.
        this.parentCategory = parentCategory;
    }

    @Override
    public void openQuiz() {
        Intent intent = QuizActivity.getQuizStartingIntent(getContext(), parentCategory);
        // The reorder-to-front flag brings an existing QuizActivity in the task forward instead of
        // starting a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void setBristolBorderColor(String bristolBorderColor) {
        // An empty value falls back to orange; any other value must be in a form Color.parseColor
        // accepts, such as #RRGGBB.
        String color = TextUtils.isEmpty(bristolBorderColor) ?
                DEFAULT_OXFORD_COLOR_ORANGE:
                bristolBorderColor;

        if (borderBristol != null && borderBristol.getBackground() != null) {
            // SRC_IN tints the background drawable with the color while keeping its transparent
            // areas.
            borderBristol.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
    }

    // TTS activity result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The speech helper gets the result first; only results it does not handle reach the
        // superclass.
        boolean isHandled = textToSpeechHelper.onActivityResult(requestCode, resultCode, data);
        if (!isHandled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // endregion

    @OnClick(R.id.btn_quiz)
    void onQuizButtonClicked() {
        presenter.onQuizButtonClicked();
    }

    @OnClick(R.id.tts_button)
    void onTextToSpeechButtonClicked() {
        // Starting shows the progress bar and the stop icon at once, before the engine confirms
        // through textToSpeechStarted; stopping restores play mode.
        if (canStartPodcast) {
            showProgressBar();
            setStopButtonMode();
            presenter.startTextToSpeech();
        } else {
            setPlayButtonMode();
            presenter.stopTextToSpeech();
        }
    }

    // region Lifecycle

    @Override
    public void onStart() {
        super.onStart();
        // Presenter events are registered only while the fragment is started, matched by
        // unregistering in onStop.
        registerTTSEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterTTSEvent();
    }

    // endregion

    //region TTS Stuff
    private void registerTTSEvent() {
        presenter.registerEvents();
    }

    private void unregisterTTSEvent() {
        presenter.unregisterEvents();
    }

    //endregion

    // region SingleCourseView

    @Override
    public void launchUrlIntent(String url) {
        // Empty URLs are ignored, so no intent is started for them.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = IntentUtils.createUrlIntent(url);
            startActivity(intent);
        }
    }

    // endregion

    // region WebViewClientListener

    @Override
    public void onPageFinishedLoading() {
        // Padding is added when a floating button may appear or when no title is displayed.
        if ((hasPodcastButton || hasQuizButton) || !displayTitle) {
            // Add padding at the bottom of the content to leave some space for option buttons
            // We make sure it is visible again after a few miliseconds
            if (contentWebView != null) {
                contentWebView.evaluateJavascriptCompat("document.body.style.paddingBottom = '"
                        + WEBVIEW_CONTENT_PADDING_BOTTOM + "px';");
            }
            // After one second the end check runs, so the buttons appear even when the page is too
            // short to scroll and no scroll event fires.
            new Handler().postDelayed(() -> onWebviewEndReached(), 1000);
        }
    }

    @Override
    public void openImageUrl(String url) {
        PhotoViewerActivity.start(getActivity(), url);
    }

    // endregion

    // region ViewPager page change listener
    @Override
    public void onPageVisible(int position, boolean visible) {
        // do nothing
    }
    // endregion

    // region WebviewScrollChangeListener

    private static final int SCROLL_THRESHOLD = 6;

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At the bottom the enabled buttons are shown and stay shown, so the direction-based
        // hiding below is skipped.
        if (onWebviewEndReached()) {
            return;
        }

        int scrollYDiff = Math.abs(scrollY - oldScrollY);

        // Only moves of more than 6 pixels change visibility: going from 100 to 94 gives a
        // difference of 6 and does nothing, while going from 100 to 93 shows the enabled buttons;
        // scrolling down hides both buttons whatever the flags say.
        if (scrollY < oldScrollY && scrollYDiff > SCROLL_THRESHOLD) {
            // scrolling upward
            if (hasPodcastButton) {
                ttsButton.show();
            }
            if (hasQuizButton) {
                btnQuiz.show();
            }
        } else if (scrollY > oldScrollY && scrollYDiff > SCROLL_THRESHOLD) {
            // scrolling downward
            ttsButton.hide();
            btnQuiz.hide();
        }
    }

    /**
     * canScrollVertically(1) is false when the view cannot move further down, either at the end or
     * because the content fits; the enabled buttons are then shown and true is returned.
     */
    private boolean onWebviewEndReached() {
        // at the bottom of the content, show the available floating buttons
        //noinspection SimplifiableIfStatement
        if (contentWebView != null && !contentWebView.canScrollVertically(1)) {
            if (hasPodcastButton) {
                ttsButton.show();
            }
            if (hasQuizButton) {
                btnQuiz.show();
            }

            return true;
        }

        return false;
    }
    // endregion

    @Override
    public void onOxfordBannerClicked() {
        // The loader stays visible while the presenter handles the banner click, until
        // hideAdClickedProgress hides it.
        if (loaderView != null) {
            loaderView.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            presenter.onOxfordBannerClicked();
        }
    }

    @Override
    public void hideAdClickedProgress() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
        // The superclass handling runs after the loader is hidden.
        super.hideAdClickedProgress();
    }
}
