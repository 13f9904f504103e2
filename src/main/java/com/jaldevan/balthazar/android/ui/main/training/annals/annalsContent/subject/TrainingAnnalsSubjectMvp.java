/*
 * Contract between the annals subject screen and its presenter: the view renders the PDF, shares
 * or saves a file and reports a refused permission, while the presenter receives the post id, the
 * category, button taps and permission answers.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.io.File;

interface TrainingAnnalsSubjectMvp {

    interface IView extends Mvp.IView {

        void displayPdf(File pdfFile);

        void launchShareIntent(String fileName, String type, File file);

        /**
         * The name and MIME type come from the presenter, and the view saves the file under that
         * name.
         */
        void copyFileToDownloadDir(String fileName, String type, File file);

        void displayDownloadPermissionError();
    }

    interface IPresenter extends Mvp.IPresenter<IView>{

        void loadPost(String postId);
        void setAnnalCategory(Category annalsCategory);
        void onShareButtonClicked();
        void onDownloadButtonClicked();
        void onWriteStoragePermissionGranted();
        void onWriteStoragePermissionDenied();
    }
}
