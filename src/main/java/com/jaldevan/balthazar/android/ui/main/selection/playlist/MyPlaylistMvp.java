package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the playlist screen and its presenter.
 */
interface MyPlaylistMvp {

    interface IView extends Mvp.IView {

        void onDataRetrieved(List<MyPlaylistItem> itemList);

        void onRemoveDataItem(int position);

        /**
         * One pair per category of the playlist, with the posts to read; null or empty stops.
         */
        void playAllTracks(List<Pair<Category, List<Post>>> tracks);

        /**
         * Reads the posts of one category; playlistId is that category's id.
         */
        void playTrack(String playlistId, @Nullable List<Post> tracks);

        void stopTrack();

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData();

        /**
         * Stops any background load that is still running.
         */
        void releaseSubscription();

        /**
         * Loads the posts of every category in the playlist; they come back through playAllTracks.
         */
        void loadAllTracks();

        /**
         * Called by the view when it starts reading the category whose id is playlistId.
         */
        void onPlayTrackClicked(String playlistId);

        /**
         * Play button of a row: toggles the reading of that row's category.
         */
        void onPlayItemClicked(MyPlaylistItem item, boolean isPlaying);

        /**
         * Removes the row's podcast from the playlist.
         */
        void onRemoveItem(int position, MyPlaylistItem item);
    }
}
