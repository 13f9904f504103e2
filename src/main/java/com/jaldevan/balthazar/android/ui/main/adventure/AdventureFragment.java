/*
 * Shows a vertical adventure map: background images stacked in a scroll view, with one tappable
 * circle per quiz placed at fixed pixel coordinates taken from the source artwork. onViewCreated
 * starts loading each background when its view is about to draw, records the width and height it
 * was scaled to, and counts finished loads. Quiz data from the presenter is held back until every
 * background is counted, because circle positions are scaled from those recorded sizes. Once the
 * circles are built, the map scrolls to the reached quiz, places or animates the pointer view, and
 * reveals the buttons. Story dialogs opened here report their dismissal back, so a deferred
 * pointer animation can run then.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder;
import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.adventure.story.StoryDialogFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.utils.AdventureLevelManager;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as the MVP view driven by AdventurePresenter and as the dismiss listener handed to the
 * story dialogs it opens, which is how onDismiss gets called.
 */
public class AdventureFragment extends AbstractMainFragment<AdventureMvp.IPresenter> implements AdventureMvp.IView, DialogInterface.OnDismissListener {

    /**
     * Circle diameters in dp. addQuizTextView picks one per device, and the pointer code checks
     * for CIRCLE_X_LARGER to shift its offsets by 12dp.
     */
    private static final int CIRCLE_SIZE_TABLET = 110;
    public static final int CIRCLE_SIZE_DEFAULT = 80;
    private static final int CIRCLE_SIZE_LARGER = 92;
    private static final int CIRCLE_X_LARGER = 108;

    /**
     * Base duration for revealing the scroll view; revealScrollView uses 150 ms less than this.
     */
    private static final int FADE_IN_DURATION = 500;
    public static final int DELAY_STORY_MILLIS = 400;
    /**
     * Backgrounds ordered top to bottom of the map; the tablet set uses only the first three
     * drawables.
     */
    private static final int[] BACKGROUND_TABLET_RESOURCE = new int[]{R.drawable.adventure_1, R.drawable.adventure_2, R.drawable.adventure_3};
    private static final int[] PHONES_BACKGROUND_RESOURCE = new int[]{R.drawable.adventure_1, R.drawable.adventure_2, R.drawable.adventure_3, R.drawable.adventure_4, R.drawable.adventure_5};
    /**
     * Heights of the artwork the coordinates were measured on, in array order. Only the first
     * three tablet entries are read, so the trailing zeros are never used as divisors.
     */
    private static final float[] PHONE_ORIGINAL_IMAGES_HEIGHT = {1002f, 739f, 1017f, 1360f, 1126f};
    private static final float[] TABLET_ORIGINAL_IMAGES_HEIGHT = {3032f, 2999f, 2861f, 0f, 0f};
    /**
     * One (x, y) pair per quiz, quiz number minus one as index, in pixels of the phone artwork.
     * Pairs come in groups of three per image: quizzes 1 to 3 sit on the last (bottom) image and
     * quizzes 13 to 15 on the first (top) one.
     */
    private static final List<Pair<Integer, Integer>> PHONE_COORDINATES = Arrays.asList(new Pair<>(118, 830),
            new Pair<>(195, 547),
            new Pair<>(212, 230),
            new Pair<>(130, 1270),
            new Pair<>(173, 950),
            new Pair<>(272, 637),
            new Pair<>(163, 1371),
            new Pair<>(72, 1061),
            new Pair<>(262, 716),
            new Pair<>(68, 1209),
            new Pair<>(265, 859),
            new Pair<>(79, 417),
            new Pair<>(265, 1035),
            new Pair<>(31, 692),
            new Pair<>(270, 410));
    /**
     * Tablet pairs in pixels of the 1112-wide tablet artwork. Quizzes 1 to 5 sit on the third
     * image, 6 to 11 on the second and 12 to 15 on the first.
     */
    private static final List<Pair<Integer, Integer>> TABLET_COORDINATES = Arrays.asList(new Pair<>(340, 2291),
            new Pair<>(639, 1882),
            new Pair<>(515, 1250),
            new Pair<>(362, 738),
            new Pair<>(625, 250),
            new Pair<>(918, 2806),
            new Pair<>(462, 2222),
            new Pair<>(267, 1625),
            new Pair<>(910, 1250),
            new Pair<>(155, 650),
            new Pair<>(935, 70),
            new Pair<>(135, 2450),
            new Pair<>(940, 1726),
            new Pair<>(93, 1300),
            new Pair<>(948, 900));

    /**
     * Minimum change in scroll position, in pixels, before a scroll event hides or shows the
     * floating buttons.
     */
    private static final int SCROLL_THRESHOLD = 20;
    /**
     * Artwork widths the x coordinates were measured against. They are floats, so the divisions in
     * the coordinate helpers keep their fractions.
     */
    private static final float PHONE_ORIGINAL_IMAGE_WIDTH = 375f;
    private static final float TABLET_ORIGINAL_IMAGE_WIDTH = 1112f;

    /**
     * Durations in ms for showing and hiding the progression, story and sound buttons.
     */
    private static final int REVEAL_ANIMATION_ENTER_DURATION = 200;
    private static final int REVEAL_ANIMATION_EXIT_DURATION = 50;

    @BindView(R.id.group_circles)
    FrameLayout groupCircles;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.icon_sound)
    ImageView iconSound;
    @BindView(R.id.btn_progression)
    View btnProgression;
    @BindView(R.id.btn_story)
    View btnStory;
    @BindView(R.id.container)
    FrameLayout frameLayout;
    @BindView(R.id.pointer)
    ImageView pointer;
    @BindView(R.id.progress_overlay)
    View progressOverlay;

    /**
     * Set when views are bound and cleared in onDestroyView. Unbinding nulls the bound views,
     * which is what the null checks in delayed runnables rely on.
     */
    private Unbinder unbinder;
    private ViewGroup rootView;
    private String categoryId;

    /**
     * Starts with the phone set and is swapped in onViewCreated for tablets. Its length is how
     * many backgrounds must be ready before circles are drawn.
     */
    private int[] backgroundResources = PHONES_BACKGROUND_RESOURCE;
    private boolean isTablet;

    /**
     * Circles in the order they were added. Position i lines up with quiz number i + 1 only when
     * no entry was skipped while building.
     */
    private List<View> circleViewList = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;

    /**
     * The five background views in layout order. Only as many as backgroundResources has are
     * loaded.
     */
    private List<View> imageViews = new ArrayList<>(5);
    /**
     * Size each background was scaled to, indexed like the images. Each entry stays 0 until that
     * image reports ready, and the coordinate helpers multiply and add these values.
     */
    private List<Integer> imgResizedWidths = Arrays.asList(0, 0, 0, 0, 0);
    private List<Integer> imgResizedHeights = Arrays.asList(0, 0, 0, 0, 0);
    /**
     * Counts image ready or error callbacks. It is never reset, so after the first full load every
     * later quiz list is drawn at once.
     */
    private int imagesReadyCount = 0;
    private MediaPlayerManager mediaPlayerManager;
    /**
     * Diameter chosen by the last addQuizTextView call, read by the pointer methods.
     */
    private int circleSize;
    /**
     * Quiz number whose pointer animation waits for a story dialog to close. It is read in
     * onDismiss and stays 0 until set.
     */
    private int pendingScrollToQuiz;
    /**
     * True until the scroll view has been revealed once; it is passed to AnimateUtils on each
     * reveal.
     */
    private boolean notRevealedYet = true;

    /**
     * Last quiz list and scroll target received before the images were ready, replayed by
     * onImageResized.
     */
    private List<Pair<CategoryWithIconContentProgression, Integer>> items;
    private int scrollToQuiz;

    /**
     * The category id travels in the fragment arguments, so it survives recreation of the fragment
     * and is read back in onViewCreated.
     */
    public static AdventureFragment newInstance(Category category) {
        Bundle bundle = new Bundle();
        bundle.putString("com.jaldevan.balthazar.android.ui.main.categoryId", category.id());
        AdventureFragment fragment = new AdventureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept because onViewCreated looks up the five background views from
        // it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_adventures, container, false);
        mediaPlayerManager = MediaPlayerManager.getInstance(getContext());
        // Binding must happen before any bound field is used; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected AdventureMvp.IPresenter createPresenter() {
        // Builds the presenter from the shared data sources, the level manager, the session
        // manager and the screenshot-mode flag, all taken from the current context.
        return new AdventurePresenter(DatasourceFactory.analyticsManager(getContext()), DatasourceFactory.contentDatasource(getContext()), new AdventureLevelManager(getContext()), DatasourceFactory.getUserSessionManager(getContext()), BaseApplication.isScreenshotMode(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The search icon is shown and the more-menu icon hidden while this screen is attached, if
        // the host activity listener is already set.
        if (activityListener != null) {
            activityListener.setupSearchIcon(true);
            activityListener.setupMoreMenuIcon(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments categoryId stays null, and that null is what onResume passes to the
        // presenter.
        if (getArguments() != null) {
            categoryId = getArguments().getString("com.jaldevan.balthazar.android.ui.main.categoryId", null);
        }

        // Screen size and density are cached here because the image loading and circle sizing
        // branch on them later.
        isTablet = TabletUtils.isTablet(getActivity());
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        if (isTablet) {
            backgroundResources = BACKGROUND_TABLET_RESOURCE;
        }

        // All five views are looked up even on tablets, but the loop below loads only as many as
        // backgroundResources holds.
        imageViews = Arrays.asList(rootView.findViewById(R.id.img_background_1), rootView.findViewById(R.id.img_background_2), rootView.findViewById(R.id.img_background_3), rootView.findViewById(R.id.img_background_4), rootView.findViewById(R.id.img_background_5));

        // Each load finishes asynchronously through onImageResized. Nothing is drawn on the map
        // until all of them have reported.
        for (int i = 0; i < backgroundResources.length; i++) {
            initImageBackground(i);
        }
    }

    private void initImageBackground(final int index) {

        // Loading waits for a pre-draw pass so the view is laid out; the Picasso path needs the
        // view's real width for its resize.
        final View view = imageViews.get(index);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Returning true without removing the listener lets the next pre-draw try again
                // once the fragment is attached.
                if (!isAdded() || getActivity() == null) {
                    return true;
                }
                // The listener is removed before loading so the image is set up only once, not on
                // every frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding only the bounds reads the drawable's size without allocating a bitmap.
                // The ratio is then used to fit the image to the screen width.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), backgroundResources[index], options);
                float ratio = (float) options.outWidth / options.outHeight;
                int imageViewWidth = screenWidth;
                // Height that keeps the aspect ratio at full screen width. For example, 375x1126
                // artwork on a 1080 px screen gives a ratio of about 0.333 and a height of about
                // 3242.
                int imageRealHeight = (int) (imageViewWidth / ratio);

                // Which loader runs depends on the view type declared in the layout for that slot.
                if (view instanceof SubsamplingScaleImageView) {
                    initImageViewAsSubsamplingScaleImageView(imageViewWidth, imageRealHeight, (SubsamplingScaleImageView) view, index);
                } else if (view instanceof ImageView) {
                    initImageViewAsImageView(imageViewWidth, imageRealHeight, (ImageView) view, index);
                }

                return true;
            }
        });
    }

    private void initImageViewAsImageView(final int imageViewWidth, final int imageRealHeight, ImageView view, final int index) {
        try {
            // Picasso decodes the drawable resized to the view's width and the computed height, so
            // the full-size bitmap is never kept.
            RequestCreator requestCreator = Picasso.get().load(backgroundResources[index]).resize(view.getWidth(), imageRealHeight);
            // RGB_565 uses two bytes per pixel instead of four. It applies to every image at high
            // density and below, to images after the second at xxxhdpi and above, and to none in
            // between.
            if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                requestCreator = requestCreator.config(Bitmap.Config.RGB_565);
            } else if (densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                if (index > 1) {
                    requestCreator = requestCreator.config(Bitmap.Config.RGB_565);
                }
            }
            // Success and error record the same sizes and both count as ready. A failed image
            // therefore still lets the circles be drawn using the computed size.
            requestCreator.into(view, new Callback() {
                @Override
                public void onSuccess() {
                    imgResizedWidths.set(index, imageViewWidth);
                    imgResizedHeights.set(index, imageRealHeight);
                    onImageResized();
                }

                @Override
                public void onError(Exception e) {
                    Timber.e(e, "Could not load image " + index);
                    imgResizedWidths.set(index, imageViewWidth);
                    imgResizedHeights.set(index, imageRealHeight);
                    onImageResized();
                }
            });
        } catch (Exception ex) {
            // If building the request throws, neither callback runs, imagesReadyCount never
            // reaches the total and quiz lists stay deferred.
            Timber.e("Could not load image " + index);
        }
    }

    private void initImageViewAsSubsamplingScaleImageView(final int imageViewWidth, final int imageRealHeight, SubsamplingScaleImageView view, final int index) {
        try {
            // The view is recycled first so any earlier image is released before a new source is
            // set. Pan and zoom are turned off so the background stays static.
            view.recycle();
            view.setPanEnabled(false);
            view.setZoomEnabled(false);
            view.setQuickScaleEnabled(false);
            view.setImage(ImageSource.resource(backgroundResources[index]));
            // On mdpi or lower screens wider than the tablet artwork, the scale is fixed to screen
            // width over 1112 and decoding uses RGB_565. For example, 1280 px gives a min and max
            // scale of about 1.15.
            if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM && screenWidth > TABLET_ORIGINAL_IMAGE_WIDTH) {
                view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                view.setMinScale(screenWidth / TABLET_ORIGINAL_IMAGE_WIDTH);
                view.setMaxScale(view.getMinScale());
                view.setBitmapDecoderFactory(new CompatDecoderFactory<>(SkiaImageDecoder.class, Bitmap.Config.RGB_565));
                view.setRegionDecoderFactory(new CompatDecoderFactory<>(SkiaImageRegionDecoder.class, Bitmap.Config.RGB_565));
            }
            // onReady counts the image as ready. No error callback is overridden here, so a failed
            // decode is not counted.
            view.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onReady() {
                    imgResizedWidths.set(index, imageViewWidth);
                    imgResizedHeights.set(index, imageRealHeight);
                    onImageResized();
                }
            });
        } catch (Exception ex) {
            Timber.e("Could not load image " + index, ex);
        }
    }

    /**
     * Called once per finished background. When the count reaches the number of backgrounds, the
     * list saved by displayMixedQuizList is drawn.
     */
    private void onImageResized() {

        imagesReadyCount++;
        if (imagesReadyCount == backgroundResources.length) {
            if (items != null) {
                // The replay always passes false for the unlock animation, so a deferred list only
                // places the pointer.
                displayMixedQuizList(items, scrollToQuiz, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so returning from a quiz redraws the map with fresh
        // progression.
        presenter.loadData(categoryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // The presenter's subscription is released on pause, so no view callback arrives while
            // the fragment is paused.
            presenter.releaseSubscription();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null; doDisplayQuizzes and the posted runnables check
        // for that before touching them.
        unbinder.unbind();
        unbinder = null;
        // Subsampling views hold decoded tiles, so they are recycled explicitly; Picasso-backed
        // views need nothing here.
        if (imageViews != null) {
            for (View view : imageViews) {
                if (view instanceof SubsamplingScaleImageView) {
                    try {
                        ((SubsamplingScaleImageView) view).recycle();
                    } catch (Exception e) {
                        Timber.e("Could release resource for image", e);
                    }
                }
            }
        }
    }

    @Override
    public void onLevelChanged(int currentLevel) {
    }

    @Override
    protected boolean displayAppBarLayout() {
        return false;
    }

    @Override
    public void displayErrorView() {

    }

    @Override
    public void displayMixedQuizList(List<Pair<CategoryWithIconContentProgression, Integer>> mixedQuizProgressionList, int quizTextViewToScroll, boolean needToAnimateUnlockedQuiz) {

        // Circle positions come from imgResizedWidths and imgResizedHeights, which are zero until
        // each image reports. Drawing earlier would stack circles near the top left.
        if (imagesReadyCount != backgroundResources.length) {
            //Wait for the images to be loaded before animating coordinates
            items = mixedQuizProgressionList;
            scrollToQuiz = quizTextViewToScroll;
            return;
        }

        doDisplayQuizzes(mixedQuizProgressionList, quizTextViewToScroll, needToAnimateUnlockedQuiz);
    }

    /**
     * Rebuilds every circle from scratch, then scrolls and places the pointer according to
     * quizTextViewToScroll. Values above 1 point at a reached quiz, 16 means all fifteen are done,
     * 0 or 1 means the start, and negative values scroll nowhere.
     */
    private void doDisplayQuizzes(List<Pair<CategoryWithIconContentProgression, Integer>> mixedQuizProgressionList, int quizTextViewToScroll, boolean needToAnimateUnlockedQuiz) {

        // groupCircles is null once the view is unbound, which can happen before a deferred replay
        // runs.
        if (groupCircles == null) {
            return;
        }

        // Both the view group and the list are cleared so repeated calls do not duplicate circles
        // or shift list indexes.
        circleViewList.clear();
        groupCircles.removeAllViews();

        final List<Pair<Integer, Integer>> COORDINATES = isTablet ? TABLET_COORDINATES : PHONE_COORDINATES;
        if (mixedQuizProgressionList.size() > COORDINATES.size()) {
            mixedQuizProgressionList.subList(0, COORDINATES.size());
        }
        // At most one circle per coordinate pair, so quizzes past the fifteenth are not drawn.
        int max = Math.min(mixedQuizProgressionList.size(), COORDINATES.size());
        for (int i = 0; i < max; i++) {
            Pair<Integer, Integer> coordinate = COORDINATES.get(i);
            Pair<CategoryWithIconContentProgression, Integer> progressionPair = mixedQuizProgressionList.get(i);
            CategoryWithIconContentProgression progression = progressionPair.first;
            if (progressionPair == null || progression == null || progression.category() == null) {
                continue;
            }
            // Quiz numbers are 1-based, and the coordinate helpers and isLevelWithStory expect
            // that numbering.
            final int index = i + 1;
            final Category chapterCategory = progression.category().category();
            addQuizTextView(index, coordinate.first, coordinate.second, progressionPair.second, progression.isLocked(), chapterCategory);
        }

        // The view is read at position quizTextViewToScroll - 1, and the index check keeps a short
        // list from throwing here.
        if (quizTextViewToScroll > 1 && (quizTextViewToScroll - 1) < circleViewList.size()) {
            final View lastQuizTextViewReached = circleViewList.get(quizTextViewToScroll - 1);
            if (lastQuizTextViewReached != null) {
                // Posting waits for layout so getTop returns the circle's placed position.
                lastQuizTextViewReached.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView != null) {
                            // Scrolls so the circle sits 280dp below the top of the visible area;
                            // smoothScrollTo stops at the content bounds.
                            scrollView.smoothScrollTo(0, lastQuizTextViewReached.getTop() - UIUtils.dpToPx(getContext(), 280));
                            revealScrollView();
                            if (needToAnimateUnlockedQuiz) {
                                // animateToUnlockedQuiz(n) moves the pointer from circle n - 1 to
                                // circle n. For quizTextViewToScroll 5 it runs from quiz 4 to quiz
                                // 5 at once. For 4, quiz 3 has a story, so 3 is stored and
                                // onDismiss later moves from quiz 3 to quiz 4.
                                if (isLevelWithStory(quizTextViewToScroll - 1)) {
                                    //Do not animate now, need to wait for the story to dismiss
                                    pendingScrollToQuiz = quizTextViewToScroll - 1;
                                } else {
                                    animateToUnlockedQuiz(quizTextViewToScroll - 1);
                                }
                            } else {
                                // With no unlock to animate, the pointer is placed on the
                                // scrolled-to quiz.
                                initPointer(quizTextViewToScroll);
                            }
                        }
                    }
                });
            }
        } else if (quizTextViewToScroll == 16) {
            // Quiz 16 means every quiz is done. The map scrolls to the top image where quizzes 13
            // to 15 sit, and an unlock animation is stored as 16 so onDismiss calls animateToLast.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        if (needToAnimateUnlockedQuiz) {
                            pendingScrollToQuiz = quizTextViewToScroll;
                        } else {
                            pointer.setVisibility(View.INVISIBLE);
                        }
                        revealScrollView();
                    }
                }
            }, 100);

        } else if (quizTextViewToScroll >= 0) {
            //First time displaying the adventure
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null) {
                        // Quiz 1 sits on the bottom image, so the start scrolls all the way down
                        // and places the pointer there.
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        initPointer(1);
                        revealScrollView();
                    }
                }
            }, 100);
        }

        // The sound preference is reloaded before the icon is refreshed so the icon matches the
        // stored setting.
        mediaPlayerManager.checkSoundPreferences();
        refreshIconSound();

        // After one second the buttons are revealed and the background music starts, but only
        // while the map is not finished. Scroll handling is installed either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && btnProgression != null && quizTextViewToScroll < 16) {
                    AnimateUtils.enterRevealAnimate(btnProgression, REVEAL_ANIMATION_ENTER_DURATION, 0);
                    AnimateUtils.enterRevealAnimate(btnStory, REVEAL_ANIMATION_ENTER_DURATION, 0);
                    AnimateUtils.enterRevealAnimate(iconSound, REVEAL_ANIMATION_ENTER_DURATION, 0);
                    mediaPlayerManager.startBackgroundMusic(R.raw.adventure_background);
                }

                initScrolling();
            }
        }, 1000);
    }

    private void revealScrollView() {
        // The progress overlay fades out as the map appears, and only the first reveal passes true
        // to AnimateUtils.
        AnimateUtils.hideFadeOut(progressOverlay, 300);
        AnimateUtils.enterRevealAnimate(scrollView, FADE_IN_DURATION - 150, 0, notRevealedYet);
        if (notRevealedYet) {
            notRevealedYet = false;
        }
    }

    @Override
    public void showProgression(int progression, int level) {
        // No dialog is shown when the fragment has no manager, for example after it is detached.
        if (getFragmentManager() != null) {
            AdventureProgressionDialogFragment.newInstance(level, progression).show(getFragmentManager(), AdventureProgressionDialogFragment.class.getSimpleName());
        }
    }

    private void addQuizTextView(final int quizNumber, final int xPositionOnImage, final int yPositionOnImage, final int score, final boolean isLocked, final Category chapterCategory) {
        // Phones at 420 or 560 dpi get 92dp. Phones at least 1440x2500 px with other densities
        // from 420 up to 480 get 108dp, for example 1440x2560 at 440 dpi. All other phones keep
        // 80dp, and tablets get 110dp.
        int circleSizeValue = isTablet ? CIRCLE_SIZE_TABLET : CIRCLE_SIZE_DEFAULT;

        if (!isTablet) {
            // Reads the density again from resources into a local that hides the cached field of
            // the same name.
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            if (densityDpi >= DisplayMetrics.DENSITY_420) {
                if (DisplayMetrics.DENSITY_420 == densityDpi || DisplayMetrics.DENSITY_560 == densityDpi) {
                    circleSizeValue = CIRCLE_SIZE_LARGER;
                } else if (screenWidth >= 1440 && screenHeight >= 2500 && densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                    circleSizeValue = CIRCLE_X_LARGER;
                }
            }
        }
        circleSize = circleSizeValue;

        FrameLayout.LayoutParams params;
        // Margins place the circle's top left corner at the scaled coordinate inside groupCircles.
        int circleDiameter = UIUtils.dpToPx(getContext(), circleSizeValue);
        int marginStart = getAdjustedXCoordinate(quizNumber, xPositionOnImage);
        int marginTop = getAdjustedYCoordinate(quizNumber, yPositionOnImage);

        // The downward shift is applied only to numbered circles, and only when isLocked is set
        // and the score is at least 1.
        int adjustCirclesStarOverlapping = 0;
        if (isLocked && score >= 1) {
            adjustCirclesStarOverlapping = getResources().getDimensionPixelSize(R.dimen.adventure_circle_stars_adjust_y);
        }

        // By Java precedence this reads as (story level and no score) or (not a story level and
        // isLocked false). Those cases get an icon circle; every other quiz gets a numbered
        // AdventureQuizTextView.
        if (isLevelWithStory(quizNumber) && score <= 0 || !isLevelWithStory(quizNumber) && !isLocked) {
            //Display a circle with the story or lock icon
            int imageMargin = UIUtils.dpToPx(getContext(), 0);
            ImageView imageViewAction = new ImageView(getContext());
            imageViewAction.setPadding(imageMargin, imageMargin, imageMargin, imageMargin);
            imageViewAction.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            params = new FrameLayout.LayoutParams(circleDiameter, circleDiameter);
            params.topMargin = marginTop;
            params.leftMargin = marginStart;
            imageViewAction.setLayoutParams(params);
            if (isLevelWithStory(quizNumber)) {
                if (circleSize == CIRCLE_X_LARGER) {
                    imageViewAction.setBackgroundResource(R.drawable.shape_circle_adventure_story_larger);
                } else {
                    imageViewAction.setBackgroundResource(R.drawable.shape_circle_adventure_story);
                }
                imageViewAction.setImageResource(R.drawable.ic_adventure_story_circle);
            } else {
                imageViewAction.setImageResource(R.drawable.ic_locked);
                if (circleSize == CIRCLE_X_LARGER) {
                    imageViewAction.setBackgroundResource(R.drawable.shape_circle_adventure_larger);
                } else {
                    imageViewAction.setBackgroundResource(R.drawable.shape_circle_adventure);
                }
            }
            if (isLocked) {
                imageViewAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayerManager.playClickSound();
                        presenter.onQuizClicked(chapterCategory, quizNumber);
                    }
                });
            } else {
                imageViewAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayerManager.playClickSound();
                        presenter.onLockedQuizClicked(chapterCategory, quizNumber);
                    }
                });
            }

            // The view goes into both the layout and circleViewList, so the pointer code can find
            // it by position.
            groupCircles.addView(imageViewAction);
            circleViewList.add(imageViewAction);
        } else {
            //DISPLAY NUMBER : the default view of a category
            final AdventureQuizTextView quizTextView = new AdventureQuizTextView(getContext());
            params = new FrameLayout.LayoutParams(circleDiameter, circleDiameter);
            params.topMargin = marginTop + adjustCirclesStarOverlapping;
            params.leftMargin = marginStart;
            quizTextView.setLayoutParams(params);
            if (isLevelWithStory(quizNumber)) {
                if (circleSize == CIRCLE_X_LARGER) {
                    quizTextView.setBackgroundResource(R.drawable.shape_circle_adventure_story_larger);
                } else {
                    quizTextView.setBackgroundResource(R.drawable.shape_circle_adventure_story);
                }
            } else {
                if (circleSize == CIRCLE_X_LARGER) {
                    quizTextView.setBackgroundResource(R.drawable.shape_circle_adventure_larger);
                } else {
                    quizTextView.setBackgroundResource(R.drawable.shape_circle_adventure);
                }
            }
            // Padding is set from the chosen size before the number and score are set.
            quizTextView.adjustContentPadding(circleSize);
            quizTextView.setQuizNumber(quizNumber);
            quizTextView.setScore(score);

            quizTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaPlayerManager.playClickSound();
                    presenter.onQuizClicked(chapterCategory, quizNumber);
                }
            });
            groupCircles.addView(quizTextView);
            circleViewList.add(quizTextView);
        }
    }

    /**
     * Picks the phone image the quiz sits on and scales x from artwork pixels to that image's
     * recorded width. For example, quiz 1 at x 118 on a 1080 px wide image gives 118 / 375 * 1080,
     * which is about 339.
     */
    private int getAdjustedXCoordinate(int index, int xCoordinate) {
        if (isTablet) {
            return getAdjustedXCoordinateTablet(index, xCoordinate);
        }

        if (index >= 13) {
            return (int) ((xCoordinate / PHONE_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(0));
        }
        if (index >= 10) {
            return (int) ((xCoordinate / PHONE_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(1));
        }

        if (index >= 7) {
            return (int) ((xCoordinate / PHONE_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(2));
        }

        if (index >= 4) {
            return (int) ((xCoordinate / PHONE_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(3));
        }

        if (index >= 1) {
            return (int) ((xCoordinate / PHONE_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(4));
        }

        // Only index 0 reaches this, and there the coordinate is returned unscaled.
        return xCoordinate;
    }

    /**
     * Scales y within the quiz's image and adds the recorded heights of every image above it,
     * because the images are stacked top to bottom. For example, quiz 1 at y 830 on an image
     * scaled to 3242 high gives about 2389 plus the heights of the first four images.
     */
    private int getAdjustedYCoordinate(int index, int yCoordinate) {
        if (isTablet) {
            return getAdjustedYCoordinateTablet(index, yCoordinate);
        }

        if (index >= 13) {
            return (int) ((yCoordinate / PHONE_ORIGINAL_IMAGES_HEIGHT[0]) * imgResizedHeights.get(0));
        }
        if (index >= 10) {
            return (int) ((yCoordinate / PHONE_ORIGINAL_IMAGES_HEIGHT[1]) * imgResizedHeights.get(1)) + imgResizedHeights.get(0);
        }

        if (index >= 7) {
            return (int) ((yCoordinate / PHONE_ORIGINAL_IMAGES_HEIGHT[2]) * imgResizedHeights.get(2)) + imgResizedHeights.get(1) + imgResizedHeights.get(0);
        }

        if (index >= 4) {
            return (int) ((yCoordinate / PHONE_ORIGINAL_IMAGES_HEIGHT[3]) * imgResizedHeights.get(3)) + imgResizedHeights.get(1) + imgResizedHeights.get(0) + imgResizedHeights.get(2);
        }

        if (index >= 1) {
            return (int) ((yCoordinate / PHONE_ORIGINAL_IMAGES_HEIGHT[4]) * imgResizedHeights.get(4)) + imgResizedHeights.get(1) + imgResizedHeights.get(0) + imgResizedHeights.get(2) + imgResizedHeights.get(3);
        }

        return yCoordinate;
    }

    /**
     * Same scaling for the three tablet images: quizzes 12 and up use the first, 6 to 11 the
     * second, and 1 to 5 the third.
     */
    private int getAdjustedXCoordinateTablet(int index, int xCoordinate) {
        if (index >= 12) {
            return (int) ((xCoordinate / TABLET_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(0));
        }
        if (index >= 6) {
            return (int) ((xCoordinate / TABLET_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(1));
        }

        if (index >= 1) {
            return (int) ((xCoordinate / TABLET_ORIGINAL_IMAGE_WIDTH) * imgResizedWidths.get(2));
        }

        return xCoordinate;
    }

    /**
     * Tablet y adds the heights of the images above the quiz's own image, mirroring the phone
     * version with three images.
     */
    private int getAdjustedYCoordinateTablet(int index, int yCoordinate) {
        if (index >= 12) {
            return (int) ((yCoordinate / TABLET_ORIGINAL_IMAGES_HEIGHT[0]) * imgResizedHeights.get(0));
        }
        if (index >= 6) {
            return (int) ((yCoordinate / TABLET_ORIGINAL_IMAGES_HEIGHT[1]) * imgResizedHeights.get(1)) + imgResizedHeights.get(0);
        }

        if (index >= 1) {
            return (int) ((yCoordinate / TABLET_ORIGINAL_IMAGES_HEIGHT[2]) * imgResizedHeights.get(2)) + imgResizedHeights.get(1) + imgResizedHeights.get(0);
        }

        return yCoordinate;
    }


    @Override
    public void startAdventureQuiz(Category quizCategory, int quizNumber) {
        // Music volume is lowered before the quiz activity opens, and the quiz number is passed in
        // its intent.
        mediaPlayerManager.decreaseBackgroundMusicVolume();
        startActivity(QuizActivity.getAdventureQuizStartingIntent(getContext(), quizCategory, quizNumber));
    }

    @Override
    public void showStories(int currentLevel) {
        if (getFragmentManager() != null) {
            try {
                // Failures while showing the dialog are logged rather than thrown.
                StoryDialogFragment.newInstance(currentLevel, true).show(getFragmentManager(), AdventureProgressionDialogFragment.class.getSimpleName());
            } catch (Exception e) {
                Timber.e("Could not display Story dialog", e);
            }
        }
    }

    @Override
    public void displayStoryForLevelUnlocked(final int toStoryPage) {
        if (getFragmentManager() != null) {
            //scroll to first adventure
            if (toStoryPage <= 3) {
                try {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 20000);
                    valueAnimator.setDuration(3000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int position = (int) animation.getAnimatedValue();
                            if (scrollView != null) {
                                scrollView.scrollTo(0, position);
                            }
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //Init pointer plume on first adventure
                            initPointer(1);
                            // The story opens only after the scroll finishes, with the pointer
                            // already placed on quiz 1.
                            doDisplayStory(toStoryPage);
                        }
                    });
                    valueAnimator.start();
                } catch (Exception e) {
                    Timber.e("Could scroll down to first adventure", e);
                }
            } else {
                doDisplayStory(toStoryPage);
            }
        }
    }

    private void doDisplayStory(final int toStoryPage) {
        // The dialog appears 400 ms after the call, and the dismiss listener is set right after it
        // is shown so onDismiss can run the stored pointer animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    StoryDialogFragment dialogFragment = StoryDialogFragment.newInstance(toStoryPage, false);
                    dialogFragment.show(getFragmentManager(), AdventureProgressionDialogFragment.class.getSimpleName());
                    dialogFragment.setOnDismissListener(AdventureFragment.this);
                } catch (Exception e) {
                    Timber.e("Could not display Story dialog", e);
                }
            }
        }, DELAY_STORY_MILLIS);
    }

    @OnClick(R.id.btn_progression)
    public void onProgressionButtonClicked() {
        // Both buttons play the click sound and leave the decision to the presenter.
        mediaPlayerManager.playClickSound();
        presenter.onProgressionButtonClicked();
    }

    @OnClick(R.id.btn_story)
    public void onStoryButtonClicked() {
        mediaPlayerManager.playClickSound();
        presenter.onStoryButtonClicked();
    }

    /**
     * Expects circles at unlockedQuizIndex - 1 and unlockedQuizIndex. An index of 0 or one past
     * the list throws on get, and the catch logs it instead of crashing.
     */
    private void animateToUnlockedQuiz(int unlockedQuizIndex) {
        try {
            View lastQuizReachedView = circleViewList.get(unlockedQuizIndex - 1);
            View nextQuizToUnlockTextView = circleViewList.get(unlockedQuizIndex);
            // Offsets from dimens align the pointer with a circle. The larger circles pull the x
            // offset in by 12dp.
            int circleMarginTop = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_y);
            int circleMarginStart = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_x);
            if (circleSize == CIRCLE_X_LARGER) {
                circleMarginStart = circleMarginStart - UIUtils.dpToPx(getContext(), 12);
            }

            ObjectAnimator transAnimX = ObjectAnimator.ofFloat(pointer, "x", lastQuizReachedView.getX() - circleMarginStart, nextQuizToUnlockTextView.getX() - circleMarginStart);
            transAnimX.setDuration(1200);
            ObjectAnimator transAnimY = ObjectAnimator.ofFloat(pointer, "y", lastQuizReachedView.getY() - circleMarginTop, nextQuizToUnlockTextView.getY() - circleMarginTop);
            transAnimY.setDuration(1200);
            AnimatorSet popAnimation = AnimateUtils.createPopAnimation(pointer, null);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(transAnimX, transAnimY);
            // The pop starts when the 1200 ms horizontal move ends, and the vertical move runs
            // alongside it.
            animatorSet.play(popAnimation).after(transAnimX);
            animatorSet.start();
        } catch (Exception ex) {
            Timber.e("Could not move Plume to next quiz !", ex);
        }
    }

    /**
     * Moves the pointer from quiz 15's circle to the horizontal centre, 164dp from the top, then
     * plays a pop that hides it. It needs fifteen circles in the list.
     */
    private void animateToLast() {
        try {
            View lastQuizToUnlockTextView = circleViewList.get(14);
            int circleMarginTop = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_y);
            int circleMarginStart = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_x);
            if (circleSize == CIRCLE_X_LARGER) {
                circleMarginStart = circleMarginStart - UIUtils.dpToPx(getContext(), 12);
                circleMarginTop = circleMarginTop - UIUtils.dpToPx(getContext(), 12);
            }
            // screenWidth / 2 and the half intrinsic width use integer division before
            // subtracting.
            ObjectAnimator transAnimX = ObjectAnimator.ofFloat(pointer, "x", lastQuizToUnlockTextView.getX() - circleMarginStart, screenWidth / 2 - pointer.getDrawable().getIntrinsicWidth() / 2);
            transAnimX.setDuration(1200);

            ObjectAnimator transAnimY = ObjectAnimator.ofFloat(pointer, "y", lastQuizToUnlockTextView.getY() - circleMarginTop, UIUtils.dpToPx(getContext(), 164) - circleMarginTop);
            transAnimY.setDuration(1200);

            AnimatorSet popAnimation = AnimateUtils.createPopAnimationDisappear(pointer, null);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(transAnimX, transAnimY);
            animatorSet.play(popAnimation).after(transAnimX);
            animatorSet.start();
        } catch (Exception ex) {
            Timber.e("Could not move Plume to finish line !", ex);
        }
    }

    /**
     * Places the pointer on the circle for a 1-based quiz number and pops it in after 500 ms.
     * Numbers below 1 or an empty list do nothing, and a number past the list is caught and
     * logged.
     */
    private void initPointer(int quizNumber) {
        try {
            if (isAdded() && circleViewList != null && !circleViewList.isEmpty() && quizNumber >= 1) {
                int circleMarginTop = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_y);
                int circleMarginStart = getResources().getDimensionPixelSize(R.dimen.adventure_pointer_adjust_x);
                if (circleSize == CIRCLE_X_LARGER) {
                    circleMarginStart = circleMarginStart - UIUtils.dpToPx(getContext(), 12);
                }
                pointer.setX(circleViewList.get(quizNumber - 1).getX() - circleMarginStart);
                pointer.setY(circleViewList.get(quizNumber - 1).getY() - circleMarginTop);
                AnimatorSet popAnimation = AnimateUtils.createPopAnimation(pointer, null);
                popAnimation.setDuration(200);
                popAnimation.setStartDelay(500);
                popAnimation.start();
            }
        } catch (Exception ex) {
            Timber.e("Could not init pointer !", ex);
        }
    }

    @OnClick(R.id.pointer)
    public void onClickPointer() {
        mediaPlayerManager.playClickSound();
        try {
            // Tapping the pointer spins it one full turn over 1200 ms.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(pointer, "rotation", 0f, 360f);
            rotation.setDuration(1200);
            rotation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotation.start();
        } catch (Exception ex) {
            Timber.e("Could not animate on click on Plume !", ex);
        }
    }

    private void initScrolling() {
        // Below API 23 no scroll listener is set and the buttons stay as they are.
        if (scrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //View.OnScrollChangeListener is only available from API 23
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int firstVisibleYPosition = scrollY;
                    int lastFirstVisibleYPosition = oldScrollY;
                    int diff = Math.abs(firstVisibleYPosition - lastFirstVisibleYPosition);
                    // scrollY falling by more than 20 px hides the three buttons, and rising by
                    // more than 20 px shows them. Smaller moves change nothing.
                    if ((firstVisibleYPosition < lastFirstVisibleYPosition && diff > SCROLL_THRESHOLD)) {
                        AnimateUtils.exitRevealAnimation(btnProgression, REVEAL_ANIMATION_EXIT_DURATION, 0);
                        AnimateUtils.exitRevealAnimation(btnStory, REVEAL_ANIMATION_EXIT_DURATION, 0);
                        AnimateUtils.exitRevealAnimation(iconSound, REVEAL_ANIMATION_EXIT_DURATION, 0);
                    } else if (firstVisibleYPosition > lastFirstVisibleYPosition && diff > SCROLL_THRESHOLD) {
                        AnimateUtils.enterRevealAnimate(btnProgression, REVEAL_ANIMATION_ENTER_DURATION, 0);
                        AnimateUtils.enterRevealAnimate(btnStory, REVEAL_ANIMATION_ENTER_DURATION, 0);
                        AnimateUtils.enterRevealAnimate(iconSound, REVEAL_ANIMATION_ENTER_DURATION, 0);
                    }
                }
            });
        }
    }

    @Override
    public void showPreviousQuizNotFinished() {
        // Both lock messages use the same dialog layout and tag, shown through the child fragment
        // manager.
        BigDialogFragment.newInstance(null, getString(R.string.cahier_adventureScreen_level_notUnlocked_text), null, getString(R.string.ok), R.layout.dialog_adventure_quiz_locked).show(getChildFragmentManager(), "dialog-quiz");
    }

    @Override
    public void showPreviousQuizInsufficientScore() {
        BigDialogFragment.newInstance(null, getString(R.string.cahier_adventureScreen_level_notEnoughStars_text), null, getString(R.string.ok), R.layout.dialog_adventure_quiz_locked).show(getChildFragmentManager(), "dialog-quiz");
    }

    @OnClick(R.id.icon_sound)
    public void onToggleSound() {
        mediaPlayerManager.playClickSound();
        // toggleSound returns the new state. The music restarts only when sound was switched on,
        // and the icon is refreshed either way.
        boolean soundIsEnable = mediaPlayerManager.toggleSound();
        refreshIconSound();
        if (soundIsEnable) {
            //Sound is turned on, let's restart the music
            mediaPlayerManager.startBackgroundMusic(R.raw.adventure_background);
        }
    }

    private void refreshIconSound() {
        // The icon is revealed if hidden, because it may have been hidden by scrolling.
        if (iconSound.getVisibility() != View.VISIBLE) {
            AnimateUtils.enterRevealAnimate(iconSound, REVEAL_ANIMATION_ENTER_DURATION, 0);
        }
        if (mediaPlayerManager.isSoundEnabled()) {
            iconSound.setImageResource(R.drawable.ic_sound_on);
        } else {
            iconSound.setImageResource(R.drawable.ic_sound_off);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // story has been dismissed, let's animate plume to the pending quiz
        if (pendingScrollToQuiz == 16) {
            animateToLast();
        } else {
            animateToUnlockedQuiz(pendingScrollToQuiz);
        }
    }

    /**
     * Question index
     */
    private boolean isLevelWithStory(int index) {
        // Quizzes 3, 6, 9, 12 and 15, the last of each group of three, carry a story.
        return index == 3 || index == 6 || index == 9 || index == 12 || index == 15;
    }

}
