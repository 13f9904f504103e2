/*
 * Binds playlist rows and tracks in playingPosition which one is being read, so only that row
 * shows a pause icon and a stop label. Clicks on a row's buttons go through onPlayClicked and
 * onRemoveClicked, which resolve the row at its current adapter position and hand it to the
 * presenter. removeItemAt shifts playingPosition so it keeps pointing at the same row after the
 * list shrinks.
 */
package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * Rows of the playlist screen: the category read, its discipline, a play/stop button and a remove
 * button. Remembers which row is playing so its button reads as stop.
 */
class MyPlaylistAdapter extends BaseListAdapter<MyPlaylistAdapter.MyPlaylistViewHolder, MyPlaylistItem> {

    private final MyPlaylistMvp.IPresenter presenter;
    private final boolean isTablet;
    /**
     * Position of the row being read, or -1.
     */
    private int playingPosition = -1;

    /**
     * The presenter receives every play and remove click from the rows.
     */
    MyPlaylistAdapter(MyPlaylistMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    /**
     * One column on both phones and tablets; the tablet list sits in a card instead.
     */
    int getSpanCount() {
        return 1;
    }

    @Override
    public MyPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        return new MyPlaylistViewHolder(itemView);
    }

    @Override
    public void removeItemAt(int position) {
        // Keeps playingPosition on the same row: removing the playing row clears it, and removing
        // a row above it moves it up one. Example: playing 3, removing 1 gives 2, while removing 5
        // leaves 3.
        if (position == playingPosition) {
            playingPosition = -1;
        } else if (position < playingPosition) {
            playingPosition--;
        }
        super.removeItemAt(position);
    }

    private void onPlayClicked(int position) {
        MyPlaylistItem item = getItemAt(position);
        // When no item comes back for the position, the click changes nothing.
        if (item == null) {
            return;
        }
        // isPlaying tells whether this row was already playing; the presenter stops on true and
        // starts this row on false.
        boolean isPlaying = position == playingPosition;
        int previous = playingPosition;
        // Example: with row 2 playing, a click on row 5 sets 5 and redraws rows 2 and 5; a second
        // click on 5 sets -1 and redraws only 5.
        playingPosition = isPlaying ? -1 : position;
        presenter.onPlayItemClicked(item, isPlaying);
        if (previous >= 0) {
            // The previous row is redrawn so its icon turns back to play.
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    private void onRemoveClicked(int position) {
        MyPlaylistItem item = getItemAt(position);
        if (item != null) {
            presenter.onRemoveItem(position, item);
        }
    }

    class MyPlaylistViewHolder extends BaseListViewHolder<MyPlaylistItem> {

        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final ImageView playButton;
        private final ImageView removeButton;

        MyPlaylistViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.item_playlist_title_textview);
            subtitleTextView = itemView.findViewById(R.id.item_playlist_subtitle_textview);
            playButton = itemView.findViewById(R.id.item_playlist_play_button);
            removeButton = itemView.findViewById(R.id.item_playlist_remove_button);
            // The adapter position is read at click time, so rows shifted by removals resolve to
            // their current item.
            playButton.setOnClickListener(v -> onPlayClicked(getAdapterPosition()));
            removeButton.setOnClickListener(v -> onRemoveClicked(getAdapterPosition()));
        }

        @Override
        public void update(int position, MyPlaylistItem item) {
            if (item == null) {
                titleTextView.setText(null);
                subtitleTextView.setText(null);
                return;
            }
            titleTextView.setText(item.category().title());
            Category discipline = item.discipline();
            subtitleTextView.setText(discipline != null ? discipline.title() : null);
            // With no discipline, the subtitle is removed from the layout instead of being left
            // blank.
            subtitleTextView.setVisibility(discipline != null ? View.VISIBLE : View.GONE);
            // The icon and its description come from playingPosition, which is updated before
            // notifyItemChanged so the redraw shows the new state.
            boolean playing = position == playingPosition;
            playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            playButton.setContentDescription(itemView.getContext().getString(playing
                    ? R.string.podcastsScreen_stopAll_button_text : R.string.podcastsScreen_playAll_button_text));
        }
    }
}
