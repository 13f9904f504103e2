/*
 * Shows the first rating prompt and branches to a positive or negative follow-up dialog. Creating
 * the fragment records with the rating dialog manager that the prompt was shown. A presenter built
 * from that manager and the analytics manager receives the two button choices. The presenter may
 * then call displayPositiveFeedbackDialog or displayNegativeFeedbackDialog. Each shows the
 * matching fragment under its TAG through this fragment's manager.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;

import timber.log.Timber;

public class RatingDialogFragment extends MvpDialogFragment<RatingDialogMvp.IPresenter> implements RatingDialogMvp.IView, DialogInterface.OnClickListener {

    public static final String TAG = "RatingDialogFragment";

    public static RatingDialogFragment newInstance() {
        RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
        Bundle bundle = new Bundle();
        ratingDialogFragment.setArguments(bundle);
        return ratingDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded in onCreate, so every creation of the fragment marks the prompt as displayed,
        // including re-creation, before any dialog is built.
        DatasourceFactory.ratingDialogManager(getContext()).setDialogDisplayed();
    }

    @Override
    protected RatingDialogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new RatingDialogPresenter(DatasourceFactory.ratingDialogManager(context), DatasourceFactory.analyticsManager(context));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_rating, null);

        PackageManager packageManager = context.getPackageManager();
        // The application label fills the placeholder of the main message string.
        CharSequence applicationName = packageManager.getApplicationLabel(context.getApplicationInfo());

        builder.setOnCancelListener(this);
        builder.setView(contentView);

        TextView messageTextView = contentView.findViewById(R.id.txt_message);
        TextView validateButton = contentView.findViewById(R.id.btn_ok);
        TextView cancelButton = contentView.findViewById(R.id.btn_cancel);

        messageTextView.setText(context.getString(R.string.ratingPopup_main_message_text, applicationName));

        // The presenter is notified first and the dialog dismissed afterwards. When presenter is
        // null the click does nothing and the dialog stays open.
        validateButton.setOnClickListener((v) -> {
            if (presenter != null) {
                presenter.onPositiveButtonClicked();
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener((v) -> {
            if (presenter != null) {
                presenter.onNegativeButtonClicked();
                dismissAllowingStateLoss();
            }
        });

        return builder.create();
    }

    /**
     * Handles the standard dialog button ids with the same presenter routing and null guard as the
     * custom buttons. Other ids only dismiss.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (presenter != null) {
                    presenter.onPositiveButtonClicked();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (presenter != null) {
                    presenter.onNegativeButtonClicked();
                }
                break;
        }
    }

    @Override
    public void displayPositiveFeedbackDialog() {
        // Any exception from show is logged with Timber and swallowed, so a fragment manager that
        // cannot show the dialog does not crash the flow.
        try {
            PositiveFeedbackDialogFragment.newInstance().show(getFragmentManager(), PositiveFeedbackDialogFragment.TAG);
        } catch (Exception e) {
            Timber.e("Could not display Positive Feedback Dialog");
        }
    }

    @Override
    public void displayNegativeFeedbackDialog() {
        try {
            // Same handling as the positive branch: failures are logged and the negative dialog is
            // simply not shown.
            NegativeFeedbackDialogFragment.newInstance().show(getFragmentManager(), NegativeFeedbackDialogFragment.TAG);
        } catch (Exception e) {
            Timber.e("Could not display Negative Feedback Dialog");
        }
    }
}
