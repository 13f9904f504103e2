/*
 * Drives the single-course screen by loading a post, showing it and controlling its text-to-speech
 * playback. setParentCategory should run before loadCourse, because loadCourse and
 * startTextToSpeech read the parent category it stores. loadCourse asks the datasource for the
 * post with a PostCallback, and the result comes back through onGetCourseCompleted. That method
 * stores the post, shows its content, may show the speech button and registers the presenter on
 * EventBus. EventBus then sends ready, stop and playback events on the main thread, and each one
 * changes the button only for the current post.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.tts.TTSTrack;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSStopEvent;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SingleCoursePresenter extends BasePresenter<SingleCourseMvp.IView> implements SingleCourseMvp.IPresenter, PostCallbackCaller {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final TextToSpeechHelper ttsHelper;
    /**
     * Null when the datasource has no category for the id; each later use checks for that first.
     */
    private Category parentCategory;
    private String parentCategoryId;
    /**
     * Null until onGetCourseCompleted runs; every text-to-speech step checks it first.
     */
    private Post post;

    SingleCoursePresenter(IContentDatasource contentDatasource,
                          IAnalyticsManager analyticsManager,
                          TextToSpeechHelper ttsHelper){
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.ttsHelper = ttsHelper;
    }

    @Override
    public void setParentCategory(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
        parentCategory = contentDatasource.getCategory(parentCategoryId);
        // The quiz button call runs once for each quiz child, so a category with two quizzes calls
        // it twice.
        if(parentCategory != null && parentCategory.childList() != null && !parentCategory.childList().isEmpty()){
            for (ContentChild contentChild : parentCategory.childList()){
                if(ContentChildType.QUIZ == contentChild.type()) {
                    view.setQuizButtonAvailable(parentCategory);
                }
            }
        }
    }

    @Override
    public void loadCourse(String coursePostId, boolean isTabletDevice){
        if(isTabletDevice){
            // Tablet only: the border color is null when either the category or its parent
            // discipline is missing.
            Category parentDiscipline = parentCategory != null ? contentDatasource.getParentDiscipline(parentCategory) : null;
            view.setBristolBorderColor(parentDiscipline != null ? parentDiscipline.getAssociatedColorCode() : null);
        }
        // The result arrives asynchronously through the PostCallback, which calls
        // onGetCourseCompleted on this presenter.
        contentDatasource.getPost(coursePostId, new PostCallback(this));
    }

    @Override
    public void startTextToSpeech() {
        // Does nothing until a post with non-empty content has loaded.
        if(post == null || TextUtils.isEmpty(post.content())) {
            return;
        }

        if(parentCategory != null) {
            AnalyticsUtils.trackPodcastPlayedEvent(analyticsManager, contentDatasource, parentCategory);
        }
        // The track id is the post id, which the stop and playback handlers compare against to
        // ignore other tracks.
        ttsHelper.speak(TTSTrack.newBuilder()
                .id(post.id())
                .addPost(post)
                .build());
    }

    @Override
    public void stopTextToSpeech() {
        ttsHelper.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEvent(TTSReadyEvent event) {
        // Covers the case where the engine becomes ready after the post loaded;
        // onGetCourseCompleted covers the opposite order with ttsHelper.isReady.
        if(post != null && isTTSEnabled()) {
            view.displayTextToSpeechButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(TTSStopEvent event) {
        if(isTTSEnabled()) {
            // A stop for another track leaves this button unchanged.
            if(post != null && TextUtils.equals(event.id, post.id())) {
                view.setPlayButtonMode();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(TTSPlaybackEvent event) {
        if(post != null && TextUtils.equals(post.id(), event.id)) {
            // Type 1 switches the view to its playing state, types 2 and 3 return it to play mode,
            // and any other value changes nothing.
            switch(event.playbackType) {
                case 1:
                    view.textToSpeechStarted();
                    break;
                case 2:
                case 3:
                    view.setPlayButtonMode();
                    break;
            }
        }
    }

    @Override
    public void registerEvents() {
        // Checking first allows this to run on every course load, because EventBus rejects
        // registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onQuizButtonClicked() {
        view.openQuiz();
    }

    // -- Banner click
    @Override
    public void onOxfordBannerClicked() {
        // Without app configurations there is nowhere to redirect, so only the ad-click progress
        // is hidden.
        if (contentDatasource.getAppConfigurations() != null) {
            SponsorUtils.onSponsorRedirect(contentDatasource.getAppConfigurations().oxfordSponsorinfoId(), contentDatasource, view);
        } else view.hideAdClickedProgress();
    }

    private boolean isTTSEnabled() {
        // Reads the post's own text-to-speech flag, so the feature is off for each post that does
        // not enable it.
        return post != null ? post.textToSpeech() : false;
    }

    // -- PostCallbackCaller
    @Override
    public void onGetCourseCompleted(Post post){
        this.post = post;
        // If the view has detached, the post is still stored, but nothing is shown and no events
        // are registered.
        if(post != null && view != null) {
            view.displayCourseContent(post.title(), post.content());

            boolean isTTSEnabled = isTTSEnabled();
            // The button appears only when the engine is ready now and the post enables speech;
            // otherwise onReadyEvent shows it later.
            if(ttsHelper.isReady() && isTTSEnabled) {
                view.displayTextToSpeechButton();
            }
            if(isTTSEnabled) {
                view.setHasFloatingButton();
            }

            // Register bus events if needed.
            registerEvents();
        }
    }
}
