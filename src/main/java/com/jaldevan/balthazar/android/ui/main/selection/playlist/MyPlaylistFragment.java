/*
 * Shows the playlist in a list that fades between content, progress and empty views, and drives
 * text-to-speech playback of the listed posts from a floating play-all button. The presenter loads
 * data on each resume and reports back through the IView methods. onStart registers on EventBus
 * and sets up the TextToSpeechHelper, whose ready and playback events change the button's
 * visibility and label. isTTSReady gates every place the button is shown, and lastPlaylistId links
 * a play-all request to the playback event that resets the label. onPause unregisters and cancels
 * loading, and onDestroyView stops speech and unbinds views.
 */
package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.tts.TTSPlaylist;
import com.jaldevan.balthazar.android.ui.core.tts.TTSTrack;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.views.FloatingTextButton;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.DividerItemDecoration;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the My Playlist Screen
 */
public class MyPlaylistFragment extends AbstractMainFragment<MyPlaylistMvp.IPresenter> implements MyPlaylistMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Minimum vertical scroll in pixels per callback before the play-all button reacts; smaller
     * moves are ignored.
     */
    private static final int SCROLL_THRESHOLD = 2;
    /**
     * Bottom margin of the play-all button on tablets, in dp; it also feeds the list's bottom
     * padding there.
     */
    private static final int TABLET_BUTTON_MARGIN_BOTTOM_DP = 35;
    private static final int TABLET_LIST_MARGIN_DP = 10;

    @BindView(com.jaldevan.cahiersdevacances.R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_errorview)
    ErrorView errorView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    View progressBar;
    @BindView(R.id.btn_tts_all)
    FloatingTextButton btnPlayAll;
    private GridLayoutManager layoutManager;
    private MyPlaylistAdapter adapter;
    private Unbinder unbinder;
    private TextToSpeechHelper textToSpeechHelper;
    /**
     * Mirrors the helper's readiness, read in initTextToSpeech and set by TTSReadyEvent; the
     * play-all button is shown only while it is true.
     */
    private boolean isTTSReady;
    /**
     * Id of the last playlist queued by play-all; null when none is tracked, including after a
     * single track is played.
     */
    private String lastPlaylistId;
    /**
     * Inflated root, kept so initForTablet can set its background.
     */
    private View rootView;

    public static MyPlaylistFragment newInstance() {
        return new MyPlaylistFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        // Binding must happen here, before onViewCreated, because the init methods use the bound
        // views; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initErrorView();
    }

    /**
     * Runs on every onStart, so readiness is re-read each time; if the engine is not ready yet,
     * the button stays hidden until a TTSReadyEvent arrives.
     */
    private void initTextToSpeech() {
        textToSpeechHelper = TextToSpeechHelper.getInstance(getContext());
        isTTSReady = textToSpeechHelper.isReady();
        if (isTTSReady) {
            btnPlayAll.setVisibility(View.VISIBLE);
        }
        textToSpeechHelper.initialize(this);
    }

    /**
     * Initialize the recycler view.
     */
    private void initRecyclerView() {
        // Tablets get a framed list with dividers and extra margins; phones get padding that uses
        // the adapter's span count.
        boolean isTablet = TabletUtils.isTablet(getActivity());
        adapter = new MyPlaylistAdapter(presenter, isTablet);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        if (isTablet) {
            initForTablet();
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_grey_light);
            recyclerView.addItemDecoration(new DividerItemDecoration(divider, false, false));
            recyclerView.setBackgroundResource(R.drawable.card_background_with_shadow_radius);
            // The second number adds 45 to the button's 35 dp margin, giving 80.
            recyclerView.addItemDecoration(
                    new ListPaddingDecoration(getContext(), 5, TABLET_BUTTON_MARGIN_BOTTOM_DP + 45)
            );
        } else {
            recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 3, 72, adapter.getSpanCount()));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up by more than the threshold shows the button, but only when TTS is
                // ready; scrolling down by more than the threshold hides it. For example, dy = -5
                // shows it, and dy = 1 leaves it as it is.
                if (dy < 0 && Math.abs(dy) > SCROLL_THRESHOLD && isTTSReady) {
                    btnPlayAll.show();
                } else if (dy > 0) {
                    if (dy > SCROLL_THRESHOLD) {
                        btnPlayAll.hide();
                    }
                }
                // in case of the last item in the list is fully displayed, we make sure that the button is visible : this could prevent the button
                // to be hidden only if the content has the same height as the space available in recyclerview
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && isTTSReady && adapter.getItemCount() > 0) {
                    btnPlayAll.show();
                }
            }
        });
    }

    /**
     * Converts the dp constants to pixels for this device; the casts require both views to sit in
     * a FrameLayout.
     */
    private void initForTablet() {
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTabletBackground));
        ((FrameLayout.LayoutParams) btnPlayAll.getLayoutParams()).bottomMargin = UIUtils.dpToPx(getContext(), TABLET_BUTTON_MARGIN_BOTTOM_DP);
        int marginDp = UIUtils.dpToPx(getContext(), TABLET_LIST_MARGIN_DP);
        FrameLayout.LayoutParams recyclerViewLayoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerViewLayoutParams.topMargin = marginDp;
        recyclerViewLayoutParams.bottomMargin = marginDp;
    }

    /**
     * Delivered on the main thread; the button is shown only if the list is currently visible, so
     * a loading or empty screen keeps it hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEvent(TTSReadyEvent TTSReadyEvent) {
        isTTSReady = true;
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            btnPlayAll.show();
        }
        refreshButtonTTSPlayAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(TTSPlaybackEvent TTSPlaybackEvent) {
        // For playback type 2, the label returns to play-all when the event's id is the last
        // play-all playlist or when no id is tracked. Events from earlier playlists during a
        // play-all run therefore leave the stop label in place.
        if (2 == TTSPlaybackEvent.playbackType) {
            if (TextUtils.equals(TTSPlaybackEvent.id, lastPlaylistId) || lastPlaylistId == null) {
                btnPlayAll.setText(R.string.podcastsScreen_playAll_button_text);
                lastPlaylistId = null;
            }
        }
    }

    /**
     * The label follows the helper's speaking state; with no helper yet, it shows play-all.
     */
    private void refreshButtonTTSPlayAll() {
        if (textToSpeechHelper != null && textToSpeechHelper.isSpeaking()) {
            btnPlayAll.setText(R.string.podcastsScreen_stopAll_button_text);
        } else {
            btnPlayAll.setText(R.string.podcastsScreen_playAll_button_text);
        }
    }

    @Override
    public void onPageVisible(int position, boolean visible) {
        super.onPageVisible(position, visible);
        // When the page becomes visible, the label is resynced with the helper's speaking state.
        if (isVisible() && btnPlayAll != null) {
            refreshButtonTTSPlayAll();
        }
    }

    /**
     * Initialize the error view.
     */
    private void initErrorView() {
        // The empty state doubles as the error state; its button sends the user to the course and
        // quiz tab through onErrorButtonClicked.
        this.errorView.setErrorTitle(R.string.podcastsScreen_emptyView_title);
        this.errorView.setErrorTitleColorRes(R.color.colorGreyDark);
        this.errorView.setErrorText(R.string.podcastsScreen_emptyView_description);
        this.errorView.setErrorTextColorRes(R.color.colorGrey);
        this.errorView.setErrorIcon(R.drawable.img_podcast_empty);
        this.errorView.setErrorIconColorRes(R.color.colorGreen);
        this.errorView.setErrorButtonListener(this);
        this.errorView.setErrorButtonTextRes(R.string.podcastsScreen_emptyView_action_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because both onStart and onResume register; onPause unregisters, so onResume
        // must register again when the fragment returns from pause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTextToSpeech();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads the list on every resume and resyncs the button label.
        refresh();
    }

    private void refresh() {
        presenter.loadData();
        refreshButtonTTSPlayAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ready and playback events posted while paused are not received here; the next resume
        // resyncs the label from the helper.
        EventBus.getDefault().unregister(this);
        presenter.releaseSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Speech stops when the view goes away; views are unbound afterwards, so later animation
        // callbacks see null fields.
        if (textToSpeechHelper != null) {
            textToSpeechHelper.stop();
        }
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected MyPlaylistMvp.IPresenter createPresenter() {
        return new MyPlaylistPresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.analyticsManager(getContext()));
    }

    @Override
    public void onDataRetrieved(List<MyPlaylistItem> itemList) {
        adapter.setItemList(itemList);
    }

    @Override
    public void onRemoveDataItem(int position) {
        adapter.removeItemAt(position);
        // Removing the last row switches to the empty view and hides the play-all button.
        if (adapter.getItemCount() == 0) {
            displayErrorView();
            btnPlayAll.hide();
        }
    }

    @Override
    public void playAllTracks(List<Pair<Category, List<Post>>> tracks) {
        // Builds one TTS playlist per category, with its id set to the category id; null or empty
        // input stops speech instead.
        if (tracks != null && !tracks.isEmpty()) {
            List<TTSPlaylist> ttsPlaylistList = new ArrayList<>();
            for (Pair<Category, List<Post>> pair : tracks) {
                List<Post> posts = pair.second;
                final TTSPlaylist.Builder mainPlaylistBuilder = TTSPlaylist.newBuilder();
                mainPlaylistBuilder.id(pair.first.id());
                // Chapter numbers use the post's position in the full list, so skipped posts leave
                // gaps: posts [not speakable, speakable] give one track labelled chapter 2. The
                // category title is prepended only when the first post is speakable.
                for (int i = 0; i < posts.size(); i++) {
                    Post post = posts.get(i);
                    if (post != null && post.textToSpeech()) {
                        final TTSTrack.Builder trackBuilder = TTSTrack.newBuilder();
                        if (i == 0) {
                            trackBuilder.addText(pair.first.title());
                        }
                        trackBuilder.addText(getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, i + 1));
                        trackBuilder.addPost(post);
                        mainPlaylistBuilder.addTrack(trackBuilder.build());
                    }
                }
                ttsPlaylistList.add(mainPlaylistBuilder.build());
            }
            // Remembering the last category's id lets onPlaybackEvent reset the label only when
            // that final playlist is reported.
            lastPlaylistId = tracks.get(tracks.size() - 1).first.id();
            textToSpeechHelper.speak(ttsPlaylistList);
            refreshButtonTTSPlayAll();
        } else {
            textToSpeechHelper.stop();
            refreshButtonTTSPlayAll();
        }
    }

    @Override
    public void playTrack(String playlistId, @Nullable List<Post> tracks) {
        if (tracks != null && !tracks.isEmpty()) {
            // Stops any running speech and forgets the play-all id, so the next type 2 playback
            // event resets the label whatever its id.
            textToSpeechHelper.stop();
            btnPlayAll.setText(R.string.podcastsScreen_playAll_button_text);
            lastPlaylistId = null;
            final TTSPlaylist.Builder mainPlaylistBuilder = TTSPlaylist.newBuilder();
            mainPlaylistBuilder.id(playlistId);
            for (int i = 0; i < tracks.size(); i++) {
                Post post = tracks.get(i);
                if (post != null && post.textToSpeech()) {
                    final TTSTrack.Builder trackBuilder = TTSTrack.newBuilder();
                    trackBuilder.addText(getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, i + 1));
                    trackBuilder.addPost(post);
                    mainPlaylistBuilder.addTrack(trackBuilder.build());
                }
            }
            // The presenter is told of the click before speech starts; unlike play-all, no
            // category title is spoken.
            presenter.onPlayTrackClicked(playlistId);
            textToSpeechHelper.speak(mainPlaylistBuilder.build());
        } else {
            textToSpeechHelper.stop();
        }
    }

    @Override
    public void stopTrack() {
        textToSpeechHelper.stop();
        btnPlayAll.setText(R.string.podcastsScreen_playAll_button_text);
    }

    @OnClick(R.id.btn_tts_all)
    public void onPlayAllPlaylistClicked() {
        // Acts as a toggle: it stops speech when speaking; otherwise it asks the presenter for all
        // tracks and shows the stop label at once, before any track is queued.
        if (textToSpeechHelper.isSpeaking()) {
            textToSpeechHelper.stop();
            btnPlayAll.setText(R.string.podcastsScreen_playAll_button_text);
        } else {
            presenter.loadAllTracks();
            btnPlayAll.setText(R.string.podcastsScreen_stopAll_button_text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check if this was the result of checking for TTS data.
        if (!textToSpeechHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Display the content list and hide others views.
     */
    @Override
    public void displayContentList() {
        // The listener is cleared before cancel so a cancelled fade-out's end callback cannot set
        // the view INVISIBLE after it is shown. The view then fades in from 0 unless it is already
        // visible and fully opaque.
        recyclerView.animate().setListener(null).cancel();
        if ((recyclerView.getVisibility() != View.VISIBLE) || recyclerView.getAlpha() < 1.0f) {
            recyclerView.setAlpha(0.0f);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1.0f).setListener(null);
        }
        if (isTTSReady) {
            btnPlayAll.show();
        }
        hideProgressBar();
        hideErrorView();
    }

    /**
     * Display the progress bar and hide others views.
     */
    @Override
    public void displayProgressBar() {
        // Same clear, cancel and fade-in sequence as the content list, so a pending fade-out
        // cannot hide the progress bar.
        progressBar.animate().setListener(null).cancel();
        if ((progressBar.getVisibility() != View.VISIBLE) || progressBar.getAlpha() < 1.0f) {
            progressBar.setAlpha(0.0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1.0f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    /**
     * Display the error view and hide others views.
     */
    @Override
    public void displayErrorView() {
        errorView.animate().setListener(null).cancel();
        if ((errorView.getVisibility() != View.VISIBLE) || errorView.getAlpha() < 1.0f) {
            errorView.setAlpha(0.0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1.0f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
        // The error view also serves as the empty state, so play-all is hidden there.
        btnPlayAll.hide();
    }

    /**
     * Hide the content list view.
     */
    private void hideContentList() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            // Visibility becomes INVISIBLE only when the fade ends; the null check covers the
            // field being cleared by unbinding during the animation.
            recyclerView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // The button is hidden whether or not the list was visible.
        btnPlayAll.hide();
    }

    /**
     * Hide the progress bar.
     */
    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hide the error view.
     */
    private void hideErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // Switching tabs needs the hosting MainActivity; under any other host the click does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMainBottomTab(ContentType.COURSE_AND_QUIZ);
        }
    }
}
