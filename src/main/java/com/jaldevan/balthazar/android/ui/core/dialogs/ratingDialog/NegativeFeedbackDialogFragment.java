/*
 * Shows the follow-up dialog for a negative rating answer and can open an email draft pre-filled
 * with app and device details. Button clicks and cancellation go to a presenter built with the
 * analytics manager. launchWriteEmailScreen is the view-interface entry point that builds and
 * starts the email intent. The email body is assembled from string resources, the application
 * label, the installed version name and the Android release. A separator line and a comment
 * heading follow, with blank space for the user to write under.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class NegativeFeedbackDialogFragment extends MvpDialogFragment<NegativeFeedbackDialogMvp.IPresenter> implements NegativeFeedbackDialogMvp.IView, DialogInterface.OnClickListener {

    static final String TAG = "NegativeFeedbackDialogFragment";

    /**
     * Attaches an empty arguments bundle, since the dialog takes no parameters.
     */
    static NegativeFeedbackDialogFragment newInstance() {
        NegativeFeedbackDialogFragment negativeFeedbackDialogFragment = new NegativeFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        negativeFeedbackDialogFragment.setArguments(bundle);
        return negativeFeedbackDialogFragment;
    }

    @Override
    protected NegativeFeedbackDialogMvp.IPresenter createPresenter() {
        return new NegativeFeedbackDialogPresenter(DatasourceFactory.analyticsManager(getContext()));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ratingPopup_negativeOpinion_title_text);
        builder.setMessage(R.string.ratingPopup_negativeOpinion_message_text);
        builder.setPositiveButton(R.string.ratingPopup_negativeOpinion_positiveButton_text, this);
        builder.setNegativeButton(R.string.ratingPopup_negativeOpinion_negativeButton_text, this);
        // The fragment itself is the cancel listener, so cancelling the dialog reaches onCancel
        // below.
        builder.setOnCancelListener(this);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The DialogFragment base handles the cancellation before the presenter is told.
        super.onCancel(dialog);
        presenter.onDialogCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses before dispatching. Any id other than positive or negative, such as neutral,
        // is only dismissed.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.onPositiveButtonClicked();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                presenter.onNegativeButtonClicked();
                break;
        }
    }

    @Override
    public void launchWriteEmailScreen(String mailSubject) {
        Context context = getContext();
        PackageManager packageManager = context.getPackageManager();

        // The application label is shared by the subject and the body.
        CharSequence applicationName = packageManager.getApplicationLabel(context.getApplicationInfo());
        // The subject resource is formatted with the application name as its argument.
        String emailSubject = getString(R.string.ratingPopup_negativeOpinion_email_subject, applicationName);

        StringBuilder emailContentSb = new StringBuilder();
        emailContentSb.append(getString(R.string.ratingPopup_negativeOpinion_email_content_infos_title))
                .append("\n")
                .append(getString(R.string.ratingPopup_negativeOpinion_email_content_application_name)).append(" ")
                .append(applicationName)
                .append("\n")
                .append(getString(R.string.ratingPopup_negativeOpinion_email_content_application_version)).append(" ")
                .append(getVersionName(packageManager, context.getPackageName()))
                .append("\n")
                .append(getString(R.string.ratingPopup_negativeOpinion_email_content_os_version)).append(" ")
                .append("Android ").append(Build.VERSION.RELEASE)
                .append("\n")
                .append("--------------------------------------------\n\n\n")
                .append(getString(R.string.ratingPopup_negativeOpinion_email_content_comment_title))
                .append("\n");

        try {
            // mailSubject is passed as the first argument and the formatted emailSubject as the
            // second. Any exception while building or starting the intent, such as
            // ActivityNotFoundException when no app can handle it, becomes a short toast instead
            // of a crash.
            Intent intent = IntentUtils.createShareByEmailIntent(mailSubject, emailSubject, emailContentSb.toString());
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.common_webserviceError_text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads versionName with no flags. An unknown package yields an empty string, so the body line
     * keeps its label but has no value.
     */
    private static String getVersionName(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
