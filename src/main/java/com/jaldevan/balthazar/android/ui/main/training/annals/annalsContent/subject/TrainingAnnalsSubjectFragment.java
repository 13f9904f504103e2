/*
 * Displays the PDF of one annals subject post, with a page counter and buttons to share the file
 * or save it to shared storage. The fragment receives the post id and category as arguments and
 * hands them to its presenter once the view exists. The presenter then calls back displayPdf,
 * launchShareIntent, copyFileToDownloadDir or displayDownloadPermissionError. On newer platforms
 * saving goes through a runtime permission request; its result is parked in permissionGranted and
 * only forwarded to the presenter in onResume, which then retries the save.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.material.snackbar.Snackbar;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.FileUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class TrainingAnnalsSubjectFragment extends MvpFragment<TrainingAnnalsSubjectMvp.IPresenter> implements TrainingAnnalsSubjectMvp.IView, OnPageChangeListener {

    /**
     * Argument keys; only the post id is stored, so the presenter has to fetch the post again from
     * that id.
     */
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject.TrainingAnnalsSubjectFragment.postId";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
    /**
     * Must match the code checked in onRequestPermissionsResult so that the answer is routed to
     * the save flow.
     */
    private static final int PERMISSIONS_WRITE_STORAGE_REQUEST_CODE = 1001;

    @BindView(R.id.training_annals_subject_pdfView)
    PDFView pdfView;
    @BindView(R.id.training_annals_subject_page_counter_textview)
    TextView pageCounterTextView;
    @BindView(R.id.training_annals_subject_download_button)
    ImageView downloadButton;
    @BindView(R.id.training_annals_subject_share_button)
    ImageView shareButton;

    private Unbinder unbinder;
    private String postId;
    private View rootView;
    private Category annalsCategory;
    /**
     * Pending permission answer: null means nothing is waiting, while true or false is consumed
     * and reset in the next onResume.
     */
    private Boolean permissionGranted = null;

    public static TrainingAnnalsSubjectFragment newInstance(Category category, Post post) {

        Bundle args = new Bundle();
        args.putString(POST_ID_EXTRA_KEY, post.id());
        args.putParcelable(EXTRA_CATEGORY, category);

        TrainingAnnalsSubjectFragment fragment = new TrainingAnnalsSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // A missing post id is fatal at creation, while a missing category just leaves
        // annalsCategory null, which the presenter tolerates.
        if (args == null || !args.containsKey(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a post id.");
        }

        postId = args.getString(POST_ID_EXTRA_KEY);
        annalsCategory = args.getParcelable(EXTRA_CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_training_annals_subject, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category is handed over before the post load, so the presenter's analytics context
        // is already set when the buttons are used.
        presenter.setAnnalCategory(annalsCategory);
        presenter.loadPost(postId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission result arrives before the fragment is resumed. Forwarding it here lets
        // the presenter show a dialog or start the copy while the fragment is active. Resetting
        // the field to null keeps each answer from being replayed on later resumes.
        if (permissionGranted != null) {
            if (permissionGranted) {
                presenter.onWriteStoragePermissionGranted();
            } else {
                presenter.onWriteStoragePermissionDenied();
            }
            permissionGranted = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and button listeners; unbinder is then nulled because a second
        // unbind would throw.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingAnnalsSubjectMvp.IPresenter createPresenter() {
        return new TrainingAnnalsSubjectPresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.analyticsManager(getContext()));
    }

    @Override
    public void displayPdf(File pdfFile) {
        // Horizontal swipes move between pages, and registering this fragment as the page listener
        // keeps the counter text in step with the page shown.
        pdfView.fromFile(pdfFile)
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeVertical(false)
                .defaultPage(1)
                .showMinimap(false)
                .onPageChange(this)
                .load();
    }

    @Override
    public void launchShareIntent(String fileName, String mimeType, File file) {
        try {
            // The file is copied under the display name, for example "Maths 2019.pdf", so the
            // receiving app sees that name; if the copy is missing or empty, the original file is
            // shared instead.
            File localFile = new File(FileContentStorage.getMediaFilesDir(getContext()), fileName);
            FileUtils.copy(file, localFile);
            if (!localFile.exists() || localFile.length() <= 0) {
                localFile = file;
            }
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app; otherwise getUriForFile throws and the error dialog below is
            // shown.
            Intent intent = IntentUtils.createFileShareIntent(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", localFile), mimeType);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.sharingScreen_others_button_text));
            startActivity(chooserIntent);
        } catch (Exception ex) {
            Timber.e(ex, "Could not share file " + fileName);
            SimpleDialogFragment.newInstance(getString(R.string.training_annals_annalsContentScreen_subject_download_error_android_text)).show(getFragmentManager(), "SimpleDialogFragment");
        }
    }


    @Override
    public void copyFileToDownloadDir(String fileName, String mimeType, File file) {

        // From API 23 write access is a runtime permission; below that it is granted at install
        // time, so the copy runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, the method only requests it and returns without
            // copying. The copy happens later: onResume reports the grant, and the presenter calls
            // this method again, which now finds the permission granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE_STORAGE_REQUEST_CODE);
                } else {
                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE_STORAGE_REQUEST_CODE);
                }
            } else {
                internalCopyFileToDownloadDir(fileName, mimeType, file);
            }
        } else {
            internalCopyFileToDownloadDir(fileName, mimeType, file);
        }
    }

    @Override
    public void displayDownloadPermissionError() {
        SimpleDialogFragment.newInstance(getString(R.string.training_annals_annalsContentScreen_subject_download_permission_error_android_text)).show(getFragmentManager(), "SimpleDialogFragment");
    }

    private void internalCopyFileToDownloadDir(String fileName, String mimeType, File file) {
        // Files go to the public Documents folder from API 19 and to Downloads on older platforms.
        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Build.VERSION.SDK_INT >= 19 ? Environment.DIRECTORY_DOCUMENTS : Environment.DIRECTORY_DOWNLOADS);
        File destinationFile = new File(downloadsFolder, fileName);
        try {
            // mkdirs creates the folder if it is absent, and an existing file with the same name
            // is deleted so the copy starts from a freshly created empty file.
            downloadsFolder.mkdirs();
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            destinationFile.createNewFile();
            FileUtils.copy(file, destinationFile);

            // Register in the download manager
            DownloadManager downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the finished file with the system download manager so it is listed among
            // downloads, marked scannable by the media scanner and announced with a notification;
            // the length is read after the copy.
            downloadManager.addCompletedDownload(fileName, fileName, true, mimeType, destinationFile.getAbsolutePath(), destinationFile.length(), true);
            Snackbar.make(rootView, R.string.training_annals_annalsContentScreen_subject_download_success_text, Snackbar.LENGTH_SHORT).show();

        } catch (IOException e) {
            Timber.e(e, "Impossible to copy pdf file to the downloads directory");
            SimpleDialogFragment.newInstance(getString(R.string.training_annals_annalsContentScreen_subject_download_error_android_text)).show(getFragmentManager(), "SimpleDialogFragment");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_WRITE_STORAGE_REQUEST_CODE: {
                // An empty result array, which Android delivers when the request is interrupted,
                // counts as a denial; other request codes are ignored.
                permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Fills the counter text with the current page number and page count reported by the PDF
        // view.
        pageCounterTextView.setText(getString(R.string.training_annals_annalsContentScreen_subject_page_counter_text, page, pageCount));
    }

    @OnClick(R.id.training_annals_subject_share_button)
    public void onShareButtonClicked() {
        // Both button handlers only forward to the presenter, which decides whether a file is
        // available.
        presenter.onShareButtonClicked();
    }

    @OnClick(R.id.training_annals_subject_download_button)
    public void onDownloadButtonClicked() {
        presenter.onDownloadButtonClicked();
    }

}
