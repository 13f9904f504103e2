/*
 * Synchronizes media files in batches of up to 20, staging each kept media into a temporary file
 * and committing everything on save. startStep either reuses the stored media list or asks the
 * network for one, and MediaListNetworkCallback routes the answer to onMediaListRetrieved,
 * onMediaListNotModified or onGetMediaListError. launchFileDownloads filters the list into a
 * queue, and launchNextFileDownloadBatch takes up to 20 medias from its front and hands each to
 * handleMedia. handleMedia copies an existing file on an io thread, then on the main thread either
 * counts the media as done or starts a download. Each finished media decrements
 * fileDownloadRemainingCount; at zero the next batch starts, and an empty queue completes the
 * step. saveStep then writes the list and promotes the staged files.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

// Same as MediaSynchronizationStep, but media files are handled by batch on a background thread
public class MediaSynchronizationBatchStep extends BaseSynchronizationStep {

    private static final String LOG_TAG = "MediaSynchronizationBatchStep";
    /**
     * Maximum number of medias handled at once; for example 45 kept medias are processed as
     * batches of 20, 20 and 5.
     */
    private static final int FILE_DOWNLOAD_BATCH_COUNT = 20;

    private final NetworkManager networkManager;

    private final IStaticContentManager storageManager;
    // true if need to fetch media list first or use stored medias
    private boolean fetchMediasListFirst = true;
    /**
     * Set true whenever a media list is obtained from the network, from storage or after a
     * not-modified answer, and set false on a list error; saveStep writes nothing while it is
     * false.
     */
    private boolean hasContentChanged = false;
    /**
     * When true, launchFileDownloads keeps only force-sync medias and medias whose file is already
     * on disk.
     */
    private boolean onlyForceSyncMedia = false;
    /**
     * Reset in startStep and checked in onDownloadFileCompleted; while it is true, completions
     * neither decrement the counter nor start a batch.
     */
    private boolean stepFailed = false;
    @Nullable
    private List<Media> resultMediaList;
    /**
     * Checksum and call type from the list response; saveStep caches them only when both are
     * non-null.
     */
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
     * Medias of the current batch still pending; reaching zero starts the next batch.
     */
    private int fileDownloadRemainingCount;

    public MediaSynchronizationBatchStep(SynchronizationStepListener listener,
                                         NetworkManager netWorkManager, IStaticContentManager storageManager,
                                         boolean onlyForceSyncMedia, boolean fetchMediaListFirst) {

        super(listener);
        this.networkManager = netWorkManager;
        this.storageManager = storageManager;
        this.onlyForceSyncMedia = onlyForceSyncMedia;
        // When false, startStep tries the stored list before making a network request.
        this.fetchMediasListFirst = fetchMediaListFirst;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        stepFailed = false;
        if (!fetchMediasListFirst) {
            resultMediaList = storageManager.getStoredMedias();
        }
        // A null or empty stored list falls back to a network request, so an empty storage still
        // produces a list.
        if (resultMediaList == null || resultMediaList.isEmpty()) {
            Timber.i("Retrieve /medias list");
            networkManager.getMediaList(new MediaListNetworkCallback(this));
        } else {
            Timber.i("/media list already exists, download files");
            // Marked as changed even though the list came from storage, so saveStep still promotes
            // the staged temporary files.
            hasContentChanged = true;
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
            // Existing media files are deleted before the temporary files are promoted. Each kept
            // media was staged in its temporary file, either copied from its old file or
            // downloaded.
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
     * Expects resultMediaList to be non-null. When onlyForceSyncMedia is false every media is
     * kept. Otherwise, with A force-sync, B not forced but on disk and C neither, only A and B are
     * queued.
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

    @SuppressLint("CheckResult")
    private void launchNextFileDownloadBatch() {
        // Sets the batch size and the pending counter together before any media is handled,
        // because a null media completes synchronously inside the loop. For example, 23 queued
        // medias give a batch of 20 and then a batch of 3.
        int maxFileCount = remainingMediaListToDownload.size();
        int batchCount = fileDownloadRemainingCount = Math.min(maxFileCount, FILE_DOWNLOAD_BATCH_COUNT);
        if (maxFileCount > 0) {
            // Indexes a snapshot, because remove shrinks the queue while the loop is still
            // running.
            List<Media> currentActionMediaCopy = new ArrayList<>(remainingMediaListToDownload);
            for (int i = 0; i < batchCount; i++) {
                Media currentMedia = currentActionMediaCopy.get(i);
                remainingMediaListToDownload.remove(currentMedia);
                handleMedia(currentMedia);
            }
        } else {
            // Reached when the filter kept nothing or when every batch has finished.
            dispatchStepCompleted();
        }
    }

    @SuppressLint("CheckResult")
    private void handleMedia(Media currentMedia) {
        // A null media still counts as finished, so the batch counter can reach zero.
        if (currentMedia == null) {
            onDownloadFileCompleted();
        } else {
            // The file check and copy run on an io thread, and the result arrives on the main
            // thread. As a result, counter updates and download starts happen on the main thread.
            Observable.create(emitter -> {
                boolean isFileCopied = false;
                File mediumFile = storageManager.getMediumFile(currentMedia);
                File temporaryFile = storageManager.getTemporaryMediumFile(currentMedia);
                if (mediumFile.exists()) {
                    // A failed copy deletes any partial temporary file, so the flag stays false
                    // and the media is downloaded instead.
                    try {
                        FileUtils.copy(mediumFile, temporaryFile);
                    } catch (Exception ex) {
                        log(LOG_TAG, "Impossible to copy file in temp directory " + ex.getMessage());
                        temporaryFile.delete();
                    }
                    // The copy counts as successful only if the temporary file exists afterwards.
                    if (temporaryFile.exists()) {
                        isFileCopied = true;
                        emitter.onNext(new Pair<>(temporaryFile, isFileCopied));
                        emitter.onComplete();
                    } else {
                        emitter.onNext(new Pair<>(temporaryFile, isFileCopied));
                        emitter.onComplete();
                    }
                } else {
                    emitter.onNext(new Pair<>(temporaryFile, isFileCopied));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            Pair<File, Boolean> pair = (Pair<File, Boolean>) o;
                            // A copied media is done. Otherwise the file is downloaded into the
                            // temporary file, except for YouTube videos, which have no file to
                            // fetch and count as done.
                            if (pair.second != null && pair.second) {
                                onDownloadFileCompleted();
                            } else {
                                if (!currentMedia.isYoutubeVideo()) {
                                    networkManager.downloadFile(currentMedia.downloadUrl(), pair.first, new DownloadFileNetworkCallback(MediaSynchronizationBatchStep.this, pair.first));
                                } else {
                                    onDownloadFileCompleted();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An exception in the file work is logged, and the media counts as
                            // done so that its batch does not stall.
                            log(LOG_TAG, String.format("Error occurred while handling media = %s, ignore it : %s ", currentMedia.id(), e.getMessage()));
                            onDownloadFileCompleted();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * The plain onSuccess passes null checksum and call type, so no content cache is stored on
     * save.
     */
    private void onMediaListRetrieved(List<Media> result, @Nullable String mediaListJsonMd5, @Nullable DataCallType dataCallType) {
        resultMediaList = result;
        this.mediaListJsonMd5 = mediaListJsonMd5;
        this.mediaListDataCallType = dataCallType;
        hasContentChanged = true;
        launchFileDownloads();
        // Runs after launchFileDownloads has queued and started the first batch.
        dispatchMediaProgressChanged();
    }

    private void onGetMediaListError(Error error) {
        // The step fails without downloads, and saveStep leaves stored data untouched.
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
     * Each media finishes through here exactly once: after a copy, a download, a failure, a skip
     * or an error. For a batch of 3, the third call starts the next batch.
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
     * A failed download deletes its partial file but still counts as finished, so the step can
     * complete. That media then has no staged file.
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
     * Holds the step through a weak reference so that a pending download does not keep it alive.
     * If the step has been collected, the result is dropped.
     */
    private static class DownloadFileNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<MediaSynchronizationBatchStep> callerWeak;
        private final File destFile;

        private DownloadFileNetworkCallback(MediaSynchronizationBatchStep caller, File destFile) {
            this.callerWeak = new WeakReference<>(caller);
            this.destFile = destFile;
        }

        @Override
        public void onSuccess(Void result) {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onDownloadFileCompleted();
            }
        }


        @Override
        public void onError(Error error) {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onDownloadFileFailed(error, destFile);
            }
        }
    }

    /**
     * Maps the four list outcomes to the step's handlers. As with the download callback, nothing
     * happens if the step has been collected.
     */
    private static class MediaListNetworkCallback implements SynchronizationDataNetworkCallback<List<Media>> {

        private final WeakReference<MediaSynchronizationBatchStep> callerWeak;

        private MediaListNetworkCallback(MediaSynchronizationBatchStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(List<Media> result) {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListRetrieved(result, null, null);
            }
        }

        @Override
        public void onSuccess(List<Media> result, @Nullable String jsonMd5, @Nullable DataCallType dataCallType) {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListRetrieved(result, jsonMd5, dataCallType);
            }
        }

        @Override
        public void onError(Error error) {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGetMediaListError(error);
            }
        }

        @Override
        public void onContentNotModified() {
            MediaSynchronizationBatchStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaListNotModified();
            }
        }
    }

}
