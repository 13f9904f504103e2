/*
 * Shows one sponsored ad page inside the quiz flow. On start the fragment asks its presenter
 * either to redisplay an ad it already holds or to load the ad for its index, and the presenter
 * answers through displayAd, displayProgressBar or onAdFailedToLoad. displayAd waits until the
 * image view has a measured size, builds a sized image URL and loads it with Picasso. A weakly
 * held callback then reports success to the presenter for tracking and hands the ad to a hosting
 * QuizActivity. Button events pass between the presenter and the hosting activity, and the ad
 * object is destroyed together with the view.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragmentActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionItemFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Displays ad sponsor content.
 */

public class AdsQuizFragment extends BaseMvpFragment<AdsQuizMvp.IPresenter> implements AdsQuizMvp.IView, QuestionItemFragment {

    /**
     * Key under which newInstance stores the ad index; onCreate reads it back.
     */
    private final static String AD_INDEX_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.ads.adsQuiz.AdsQuizFragment.indexAd";

    @BindView(R.id.quiz_ad_imageview)
    ImageView adImageView;
    @BindView(R.id.quiz_ad_progressbar)
    ProgressBar progressBar;
    @BindView(com.jaldevan.cahiersdevacances.R.id.progress)
    View progressAdClicked;

    private Unbinder unbinder;
    /**
     * Position of this ad page, passed to the presenter's load and back to QuizActivity once the
     * image loads; stays 0 when the arguments lack the key.
     */
    private int indexAd;
    /**
     * Ad currently shown or handed in through setAd; when set, onStart redisplays it instead of
     * requesting a new one, and onDestroyView destroys and clears it.
     */
    private NativeCustomTemplateAd nativeCustomTemplateAd;
    /**
     * Set by onAdFailedToLoad and checked when the page becomes visible, so the activity can skip
     * it.
     */
    private boolean adFailedToLoad = false;

    public static AdsQuizFragment newInstance(int indexAd) {
        Bundle bundle = new Bundle();
        bundle.putInt(AD_INDEX_BUNDLE_KEY, indexAd);
        AdsQuizFragment fragment = new AdsQuizFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments or without the key, indexAd keeps its default of 0.
        if(args != null && args.containsKey(AD_INDEX_BUNDLE_KEY)) {
            indexAd = args.getInt(AD_INDEX_BUNDLE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Disable ad clicks
        disableInteraction();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A held ad is shown again rather than requested again, for instance when the fragment
        // restarts while its view still exists, or after setAd supplied one.
        if(nativeCustomTemplateAd != null) {
            presenter.refreshAd(nativeCustomTemplateAd);
        }
        else {
            presenter.loadAd(indexAd);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying the ad is wrapped so that any exception from the ads library is only logged
        // and teardown still reaches the unbind below.
        try {
            if(nativeCustomTemplateAd != null) {
                nativeCustomTemplateAd.destroy();
            }
        }
        catch (Exception e) {
            Timber.e("Could not destroy Ad");
        }

        nativeCustomTemplateAd = null;

        // unbinder comes from onCreateView; unbinding nulls the bound views, which is why the view
        // callbacks check them for null.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A failed ad is skipped only once the user actually reaches its page; the skip is left to
        // QuizActivity and any exception from it is swallowed.
        if(isVisibleToUser && adFailedToLoad) {
            try {
                final FragmentActivity fragmentActivity = getActivity();
                if(fragmentActivity instanceof QuizActivity) {
                    ((QuizActivity)fragmentActivity).skipAdFragment();
                }
            }
            catch (Exception e) {
                // Ignore
            }
        }
    }

    // Presenter

    @Override
    protected AdsQuizMvp.IPresenter createPresenter() {
        final Context context = getContext();
        // The presenter gets its ads, analytics and content sources from DatasourceFactory, using
        // this fragment's context.
        return new AdsQuizPresenter(DatasourceFactory.adsManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_quiz_ad, container, false);
        // Binding fills adImageView, progressBar and progressAdClicked and wires the continue text
        // view to onClickContinueButton.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    // QuestionItemFragment

    @Override
    public void refreshBottomButton() {
        // Skipped while no presenter is set.
        if(presenter != null) {
            presenter.refreshBottomButton();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        // Goes through the presenter, which calls back onAdsNextButtonClicked on this view.
        presenter.onValidateButtonClicked();
    }

    @Override
    public void enableInteraction() {
        // The enabled state is what gates ad clicks: a disabled view does not deliver clicks to
        // the listener that loadAdImage sets.
        if(adImageView != null) {
            adImageView.setEnabled(true);
        }
    }

    @Override
    public void disableInteraction() {
        if(adImageView != null) {
            adImageView.setEnabled(false);
        }
    }

    @Override
    public void displayAdsNextButton() {
        final FragmentActivity fragmentActivity = getActivity();
        // Only a QuestionFragmentActivity host shows the next button; any other host leaves the
        // call with no effect.
        if(fragmentActivity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)fragmentActivity).displayAdsNextButton();
        }
    }

    @Override
    public void onAdsNextButtonClicked() {
        final FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)fragmentActivity).onInterstitialAdNextButtonClicked();
        }
    }

    @OnClick(R.id.quiz_validate_current_question_textview)
    public void onClickContinueButton() {
        // The continue text view leads to the same activity callback as the bottom next button.
        onAdsNextButtonClicked();
    }

    // AdsQuizMvp.IView interface

    @Override
    public void displayAd(NativeCustomTemplateAd adTemplate) {
        // Returns early once the views are unbound, for instance after onDestroyView.
        if(adImageView == null) return;

        adImageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        final CharSequence adId = AdsUtils.getCloudinaryId(adTemplate);
        // With no image id nothing is loaded or stored, so the view stays visible but empty and
        // nativeCustomTemplateAd keeps its previous value.
        if(!TextUtils.isEmpty(adId)) {
            // Kept before loading starts: an image already in memory calls back at once, and the
            // activity is then handed this ad.
            this.nativeCustomTemplateAd = adTemplate;
            // A width of 0 means layout has not happened yet, and the image URL needs real pixel
            // sizes, so loading waits for the first pre-draw pass.
            if(adImageView.getWidth() == 0) {
                adImageView.getViewTreeObserver()
                        .addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override public boolean onPreDraw() {
                                        if(adImageView != null) {
                                            // The listener removes itself first so that the load
                                            // runs only once, even though pre-draw fires before
                                            // every frame.
                                            adImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                            loadAdImage(adId);
                                        }
                                        // Returning false cancels this frame's draw; the next
                                        // frame draws the view in its loading state.
                                        return false;
                                    }
                                });
            }
            else {
                loadAdImage(adId);
            }
        }
    }

    @Override
    public void onAdFailedToLoad() {
        // Only records the failure; setUserVisibleHint acts on it when the page becomes visible.
        adFailedToLoad = true;
    }

    @Override
    public void displayProgressBar() {
        if(adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void loadAdImage(final CharSequence adId) {
        if(adImageView == null) return;

        // The URL is built from the ad id in JPG format and from the view's measured width and
        // height in pixels.
        final String url = CloudinaryManager.getInstance(this.getContext())
                .getQuizInterstitialUrl(adId.toString(), CloudinaryFormat.JPG, adImageView.getWidth(), adImageView.getHeight());

        progressBar.setVisibility(View.VISIBLE);

        // Picasso reports to onAdImageLoaded or to onAdImageLoadFailed through the callback.
        Picasso.get().load(url)
                .into(adImageView, new PicassoAdCallback(this));
        // A click shows the click progress overlay and lets the presenter perform the sponsor
        // redirect; hideAdClickedProgress removes the overlay again.
        adImageView.setOnClickListener(v -> {
            progressAdClicked.setVisibility(View.VISIBLE);
            presenter.onAdClicked();
        });
    }

    @Override
    public void hideAdClickedProgress() {
        if(progressAdClicked != null) {
            progressAdClicked.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on Picasso success: it tells the presenter, which tracks the display and records the
     * impression, then sizes the overlay and hands the ad to QuizActivity.
     */
    private void onAdImageLoaded() {
        if(presenter != null) {
            presenter.onAdImageLoaded();
        }

        // getView() is null after the view is destroyed, so view work is skipped then, while the
        // presenter and the activity are still notified.
        if(getView() != null) {
            progressBar.setVisibility(View.GONE);

            if(progressAdClicked != null && adImageView != null &&
                    adImageView.getDrawable() != null) {
                ViewGroup.LayoutParams params = progressAdClicked.getLayoutParams();
                // The click overlay takes the image's natural width; for example, a drawable 600
                // px wide gives a 600 px wide overlay.
                params.width = adImageView.getDrawable().getIntrinsicWidth();

                progressAdClicked.setLayoutParams(params);
            }
        }

        final FragmentActivity fragmentActivity = getActivity();
        // A QuizActivity host receives this page's index together with the ad object.
        if(fragmentActivity instanceof QuizActivity) {
            ((QuizActivity)fragmentActivity).onInterstialAdLoaded(indexAd, nativeCustomTemplateAd);
        }
    }

    private void onAdImageLoadFailed() {
        // A failed image only hides the spinner; no failure is reported, so the page stays without
        // an image.
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setAd(final NativeCustomTemplateAd pre) {
        // A null argument leaves the current ad in place.
        if(pre != null) {
            nativeCustomTemplateAd = pre;
        }
    }

    /**
     * WeakReference callback for Picasso.
     */
    private static class PicassoAdCallback implements com.squareup.picasso.Callback {

        /**
         * Weak so that a pending Picasso request does not keep a closed fragment alive.
         */
        private final WeakReference<AdsQuizFragment> fragmentWeak;

        private PicassoAdCallback(AdsQuizFragment fragment) {
            this.fragmentWeak = new WeakReference<>(fragment);
        }

        @Override public void onSuccess() {
            AdsQuizFragment fragment = fragmentWeak.get();
            // If the fragment has been collected there is nothing left to update, so the result is
            // dropped.
            if(fragment != null) {
                fragment.onAdImageLoaded();
            }
        }

        @Override public void onError(Exception e) {
            AdsQuizFragment fragment = fragmentWeak.get();
            if(fragment != null) {
                fragment.onAdImageLoadFailed();
            }
        }
    }
}
