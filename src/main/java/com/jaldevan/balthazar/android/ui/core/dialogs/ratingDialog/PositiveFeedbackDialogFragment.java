/*
 * Builds the follow-up dialog for a positive rating answer from a custom three-button layout and
 * forwards each choice to a presenter. The presenter is created with the content datasource, the
 * analytics manager and the RatingDialogManager instance. Through the view interface it can call
 * launchApplicationStorePage to open the store listing. Each button reports to the presenter first
 * and then dismisses the dialog, while cancellation goes through onCancel.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class PositiveFeedbackDialogFragment extends MvpDialogFragment<PositiveFeedbackDialogMvp.IPresenter> implements PositiveFeedbackDialogMvp.IView {

    static final String TAG = "PositiveFeedbackDialogFragment";

    static PositiveFeedbackDialogFragment newInstance() {
        PositiveFeedbackDialogFragment positiveFeedbackDialogFragment = new PositiveFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        positiveFeedbackDialogFragment.setArguments(bundle);
        return positiveFeedbackDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the AlertDialog hosts the view, so the root's layout
        // params from XML are not applied.
        ViewGroup contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_big_3options, null);

        builder.setOnCancelListener(this);
        builder.setView(contentView);

        TextView titleTextView = contentView.findViewById(com.jaldevan.cahiersdevacances.R.id.txt_title);
        TextView messageTextView = contentView.findViewById(R.id.txt_message);
        TextView validateButton = contentView.findViewById(R.id.btn_ok);
        TextView cancelButton = contentView.findViewById(R.id.btn_cancel);
        // The third button gets no text here and keeps whatever the layout defines.
        TextView dontAskAgainButton = contentView.findViewById(R.id.btn_dontask);

        titleTextView.setText(R.string.ratingPopup_positiveOpinion_title_text);
        messageTextView.setText(context.getString(R.string.ratingPopup_positiveOpinion_message_text_android));
        validateButton.setText(R.string.ratingPopup_positiveOpinion_positiveButton_text);
        cancelButton.setText(R.string.ratingPopup_positiveOpinion_negativeButton_text);

        // Clicks are ignored while presenter is null. Otherwise the presenter is notified before
        // dismissAllowingStateLoss, which dismisses even after state has been saved instead of
        // throwing.
        validateButton.setOnClickListener((v) -> {
            if (presenter != null) {
                presenter.onPositiveButtonClicked();
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener((v) -> {
            if (presenter != null) {
                presenter.onNotNowButtonClicked();
                dismissAllowingStateLoss();
            }
        });

        // Not-now and don't-ask-again differ only in the presenter call and close the dialog the
        // same way.
        dontAskAgainButton.setOnClickListener((v) -> {
            if (presenter != null) {
                presenter.onDontAskAgainClicked();
                dismissAllowingStateLoss();
            }
        });

        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        presenter.onDialogCancelled();
    }

    @Override
    protected PositiveFeedbackDialogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PositiveFeedbackDialogPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                RatingDialogManager.getInstance(context));
    }

    @Override
    public void launchApplicationStorePage() {
        Context context = getContext();
        String packageName = context.getPackageName();
        // The store intent targets the package of the running app.
        startActivity(IntentUtils.createStoreIntent(context, packageName));
    }
}
