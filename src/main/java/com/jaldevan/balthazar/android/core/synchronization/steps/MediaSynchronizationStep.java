/*
 * Synchronizes media files in batches of up to 5, doing the file work synchronously on the calling
 * thread. startStep requests the media list over the network unless a list from an earlier run is
 * still held. MediaListNetworkCallback then feeds onMediaListRetrieved, onMediaListNotModified or
 * onGetMediaListError. launchFileDownloads filters the list into a queue, and
 * launchNextFileDownloadBatch stages each media of a batch into a temporary file by copying,
 * reusing or downloading it. fileDownloadRemainingCount counts down the batch, and an empty queue
 * completes the step. saveStep stores the list and replaces the media files with the staged ones.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaSynchronizationStep extends BaseSynchronizationStep {

    private static final String LOG_TAG = "MediaSynchronizationStep";
    /**
     * Maximum number of medias per batch; for example 12 kept medias run as batches of 5, 5 and 2.
     */
    private static final int FILE_DOWNLOAD_BATCH_COUNT = 5;

    private final NetworkManager networkManager;
    private final IStaticContentManager storageManager;

    /**
     * Set true once a list is obtained and false on a list error; saveStep writes only while it is
     * true.
     */
    private boolean hasContentChanged = false;
    private boolean onlyForceSyncMedia = false;
    /**
     * Reset in startStep; while it is true, onDownloadFileCompleted neither counts down nor starts
     * a batch.
     */
    private boolean stepFailed = false;
    @Nullable
    private List<Media> resultMediaList;
    @Nullable
    private String mediaListJsonMd5;
    @Nullable
    private DataCallType mediaListDataCallType;
    /**
     * Queue of medias not yet started; each batch removes its medias from the front.
     */
    @Nullable
    private List<Media> remainingMediaListToDownload;
    /**
     * Pending medias of the current batch; reaching zero starts the next batch.
     */
    private int fileDownloadRemainingCount;

    public MediaSynchronizationStep(SynchronizationStepListener listener,
                                    NetworkManager netWorkManager, IStaticContentManager storageManager,
                                    boolean onlyForceSyncMedia) {
        super(listener);
        this.networkManager = netWorkManager;
        this.storageManager = storageManager;
        this.onlyForceSyncMedia = onlyForceSyncMedia;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        stepFailed = false;
        // A list kept from an earlier run skips the network request and restarts the file staging.
        if (resultMediaList == null || resultMediaList.isEmpty()) {
            networkManager.getMediaList(new MediaListNetworkCallback(this));
        } else {
            launchFileDownloads();
        }
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        if (hasContentChanged) {
            storageManager.storeMediaList(resultMediaList);
            if (mediaListJsonMd5 != null && mediaListDataCallType != null) {
                networkManager.storeContentCache(mediaListJsonMd5, mediaListDataCallType);
            }
            // Old media files are deleted before the staged temporary files become the media
            // files.
            storageManager.deleteMediaFiles();
            // After deleting media files, store all files from temp directory as definitive files
            storageManager.storeTemporaryFilesAsMedia();
        }
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    /**
     * Expects resultMediaList to be non-null. With onlyForceSyncMedia true, only force-sync medias
     * and medias whose file already exists are queued; otherwise every media is queued.
     */
    private void launchFileDownloads() {
        remainingMediaListToDownload = new ArrayList<>();
        for (Media iterMedia : resultMediaList) {
            boolean keepMedia = iterMedia.forceSync() || !onlyForceSyncMedia
                    || storageManager.getMediumFile(iterMedia).exists();
            // Keep only force sync medias and medias already on disk when requested
            if (keepMedia) {
                remainingMediaListToDownload.add(iterMedia);
            }
        }
        launchNextFileDownloadBatch();
    }

    private void launchNextFileDownloadBatch() {
        int maxFileCount = remainingMediaListToDownload.size();
        // The counter is set before the loop because copies complete synchronously. When the last
        // media of a batch is copied, onDownloadFileCompleted starts the next batch from inside
        // this loop.
        int batchCount = fileDownloadRemainingCount = Math.min(maxFileCount, FILE_DOWNLOAD_BATCH_COUNT);
        if (maxFileCount > 0) {
            // Indexes a snapshot, because remove shrinks the queue during the loop.
            List<Media> currentActionMediaCopy = new ArrayList<>(remainingMediaListToDownload);
            for (int i = 0; i < batchCount; i++) {
                Media currentMedia = currentActionMediaCopy.get(i);
                File mediumFile = storageManager.getMediumFile(currentMedia);
                File temporaryFile = storageManager.getTemporaryMediumFile(currentMedia);
                remainingMediaListToDownload.remove(currentMedia);
                boolean fileCopied = false;
                if (mediumFile.exists()) {
                    try {
                        FileUtils.copy(mediumFile, temporaryFile);
                        fileCopied = true;
                        // Called only after a successful copy, so a media that throws is not
                        // counted twice.
                        onDownloadFileCompleted();
                    } catch (IOException ex) {
                        log(LOG_TAG, "Impossible to copy file in temp directory " + ex.getMessage());
                    } catch (Exception ex) {
                        log(LOG_TAG, "Impossible to copy file in temp directory " + ex.getMessage());
                    }
                    // Deletes a partial copy so that the existence check below does not treat it
                    // as a finished file.
                    if (!fileCopied && temporaryFile.exists()) {
                        temporaryFile.delete();
                    }
                }
                if (!fileCopied) {
                    // A temporary file left from an earlier staging counts as finished without
                    // downloading again.
                    if (temporaryFile.exists()) {
                        onDownloadFileCompleted();
                    } else {
                        networkManager.downloadFile(currentMedia.downloadUrl(), temporaryFile, new DownloadFileNetworkCallback(this, temporaryFile));
                    }
                }
            }
        } else {
            // Reached when the filter kept nothing or every batch has finished.
            dispatchStepCompleted();
        }
    }

    /**
     * Checksum and call type are kept for saveStep. The plain onSuccess passes nulls, so no cache
     * is stored then.
     */
    private void onMediaListRetrieved(List<Media> result, @Nullable String mediaListJsonMd5, @Nullable DataCallType dataCallType) {
        resultMediaList = result;
        this.mediaListJsonMd5 = mediaListJsonMd5;
        this.mediaListDataCallType = dataCallType;
        hasContentChanged = true;
        launchFileDownloads();
        dispatchMediaProgressChanged();
    }

    /**
     * The step fails, and saveStep leaves stored data untouched.
     */
    private void onGetMediaListError(Error error) {
        hasContentChanged = false;
        dispatchStepFailed();
    }

    private void onMediaListNotModified() {
        hasContentChanged = false;
        // The server list is unchanged, so the stored list is reused and its files are staged
        // again.
        resultMediaList = storageManager.getStoredMedias();
        hasContentChanged = true;
        launchFileDownloads();
    }

    /**
     * Every media finishes through here once, whether copied, reused, downloaded or failed. For a
     * batch of 5, the fifth call starts the next batch.
     */
    private void onDownloadFileCompleted() {
        log(LOG_TAG, "onDownloadFileCompleted");
        if (!stepFailed) {
            dispatchMediaProgressChanged();
            fileDownloadRemainingCount--;
            if (fileDownloadRemainingCount == 0) {
                launchNextFileDownloadBatch();
            }
        }
    }

    /**
     * Removes the partial download but still counts the media as finished, so the step completes
     * without that file.
     */
    private void onDownloadFileFailed(@Nullable Error error, File destFile) {
        log(LOG_TAG, "onDownloadFileFailed " + destFile.getName());
        if (error != null)
            log(LOG_TAG, "onDownloadFileFailed " + error.error());
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
        } catch (Exception e) {
            // Ignore
        }
        onDownloadFileCompleted();
    }

    private void dispatchMediaProgressChanged() {
    }

    /**
     * Weak reference so a pending download does not keep the step alive. If the step has been
     * collected, the result is dropped and the batch counter is left as is.
     */
    private static class DownloadFileNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<MediaSynchronizationStep> callerWeak;
        private final File destFile;

        private DownloadFileNetworkCallback(MediaSynchronizationStep caller, File destFile) {
            this.callerWeak = new WeakReference<>(caller);
            this.destFile = destFile;
        }

        @Override
        public void onSuccess(Void result) {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onDownloadFileCompleted();
            }
        }

        @Override
        public void onError(Error error) {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onDownloadFileFailed(error, destFile);
            }
        }
    }

    /**
     * Routes the four list outcomes to the step's handlers, doing nothing if the step has been
     * collected.
     */
    private static class MediaListNetworkCallback implements SynchronizationDataNetworkCallback<List<Media>> {

        private final WeakReference<MediaSynchronizationStep> callerWeak;

        private MediaListNetworkCallback(MediaSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(List<Media> result) {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListRetrieved(result, null, null);
            }
        }

        @Override
        public void onSuccess(List<Media> result, @Nullable String jsonMd5, @Nullable DataCallType dataCallType) {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListRetrieved(result, jsonMd5, dataCallType);
            }
        }

        @Override
        public void onError(Error error) {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGetMediaListError(error);
            }
        }

        @Override
        public void onContentNotModified() {
            MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListNotModified();
            }
        }
    }

}
