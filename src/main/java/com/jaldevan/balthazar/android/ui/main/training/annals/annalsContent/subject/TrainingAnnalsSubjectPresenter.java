/*
 * Loads an annals subject post, finds its first media file and asks the view to show it, then
 * handles share and save requests for that file. Loading runs in two asynchronous steps: loadPost
 * fetches the post, then onGetCourseCompleted stores it and requests its media, and
 * onGetMediaCompleted keeps the first media entry. Share and download each record an analytics
 * event when both the category and the discipline are known. They then build a file name from the
 * post title and MIME type and hand the stored file to the view. Until the media arrives,
 * subjectMedia is null and button taps only do the tracking.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

class TrainingAnnalsSubjectPresenter extends BasePresenter<TrainingAnnalsSubjectMvp.IView> implements TrainingAnnalsSubjectMvp.IPresenter, PostCallbackCaller {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * subject and subjectMedia stay null until the two loading steps finish.
     */
    private Post subject;
    private Category annalsCategory;
    private Category disciplineCategory;
    private MediaWithFile subjectMedia;

    public TrainingAnnalsSubjectPresenter(IContentDatasource datasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = datasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadPost(String postId) {
        contentDatasource.getPost(postId, new PostCallback(this));
    }

    @Override
    public void onShareButtonClicked() {
        shareSubjectFile();
    }

    @Override
    public void onDownloadButtonClicked() {
        downloadSubjectFile();
    }

    /**
     * After the view reports that the permission was granted, the whole download path runs again,
     * and this time the view performs the copy.
     */
    @Override
    public void onWriteStoragePermissionGranted() {
        downloadSubjectFile();
    }

    @Override
    public void onWriteStoragePermissionDenied() {
        view.displayDownloadPermissionError();
    }

    @Override
    public void setAnnalCategory(Category annalsCategory) {
        this.annalsCategory = annalsCategory;
        // A null category leaves disciplineCategory unchanged, so the analytics calls below are
        // skipped.
        if (annalsCategory != null) {
            this.disciplineCategory = contentDatasource.getParentDisciplineOfCourseAndQuiz(annalsCategory);
        }
    }

    @NonNull
    private String getCompleteFileName(String mimeType) {
        // For example, "application/pdf" maps to "pdf", and a post titled "Maths 2019" gives
        // "Maths 2019.pdf"; a type with no known extension gives null, which string concatenation
        // writes as "null".
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String fileName = subject.title() + "." + ext;
        return fileName;
    }

    @Override
    public void onGetCourseCompleted(Post subject) {
        onSubjectLoaded(subject);
    }

    public void onGetMediaCompleted(List<MediaWithFile> media) {
        // Only the first media entry is used; an empty list leaves subjectMedia null and nothing
        // is displayed.
        if (media.size() > 0) {
            this.subjectMedia = media.get(0);
            File localPdfFile = subjectMedia.mediaFile();
            // The PDF is displayed only if the file already exists locally and a view is attached.
            if (localPdfFile != null && localPdfFile.exists()) {
                if (view != null) {
                    view.displayPdf(localPdfFile);
                }
            }
        }
    }

    private void onSubjectLoaded(Post subject) {
        this.subject = subject;
        // The media request is chained here so that it always has the loaded post, whose title
        // getCompleteFileName needs later.
        contentDatasource.getMedia(subject, new MediaCallback(this));
    }

    private void shareSubjectFile() {

        if (annalsCategory != null && disciplineCategory != null) {
            AnalyticsUtils.trackShareAnnalPDF(analyticsManager, disciplineCategory, annalsCategory);
        }

        if (subjectMedia != null) {
            String mimeType = subjectMedia.media().mimeType();
            String fullFilename = getCompleteFileName(mimeType);
            view.launchShareIntent(fullFilename, mimeType, subjectMedia.mediaFile());
        }
    }


    private void downloadSubjectFile() {

        if (annalsCategory != null && disciplineCategory != null) {
            AnalyticsUtils.trackDonwloadAnnalPDF(analyticsManager, disciplineCategory, annalsCategory);
        }

        if (subjectMedia != null) {

            String mimeType = subjectMedia.media().mimeType();
            String fullFilename = getCompleteFileName(mimeType);
            view.copyFileToDownloadDir(fullFilename, mimeType, subjectMedia.mediaFile());
        }
    }

    private static class MediaCallback implements ContentCallback<List<MediaWithFile>> {

        /**
         * The weak reference lets the presenter be garbage collected while a media request is
         * still pending; a result that arrives after that is dropped.
         */
        private final WeakReference<TrainingAnnalsSubjectPresenter> callerWeak;

        public MediaCallback(TrainingAnnalsSubjectPresenter caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<MediaWithFile> media) {
            TrainingAnnalsSubjectPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetMediaCompleted(media);
            }
        }

    }

}
