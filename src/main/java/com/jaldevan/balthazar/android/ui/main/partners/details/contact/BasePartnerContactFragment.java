/*
 * Shows the dialog asking a student to agree to share their details with a school, and reports the
 * answer to the presenter. The flow runs in a fixed order. The dialog's validate button calls the
 * presenter, which can turn on the dialog's progress state. The outcome later arrives as an
 * EditProfilingFormValuesCompletedEvent on EventBus. That event reaches this class only while a
 * subclass has registered itself with EventBus. The same dialog field is shared by every step, so
 * each later step checks it for null. The class also builds view intents for URLs and shows the
 * lead-sent confirmation dialog.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.engagement.ContactConfirmationDialogFragment;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unchecked")
public abstract class BasePartnerContactFragment<PRESENTER extends BasePartnerContactMvp.IPresenter> extends AbstractMainFragment<PRESENTER> {

    /**
     * Kept so the progress and event handlers can reach the dialog opened earlier; null until
     * showMustAcceptSchoolContactDialog first runs, and each call replaces it.
     */
    protected BigDialogFragment schoolContactAcceptanceDialog;

    public void showMustAcceptSchoolContactDialog(SponsorFormSourceType formSourceType) {

        //open a dialog to make the student accept the exchange of information with the school
        schoolContactAcceptanceDialog = BigDialogFragment.newInstance(null,
                getString(R.string.sponsorContactScreen_contactConfirmPopup_text),
                getString(R.string.common_validate),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_cancel_button),
                R.layout.dialog_with_progress);

        // Either button only reports to the presenter; the dialog stays open here, so the
        // presenter's calls and the later event decide what happens next.
        schoolContactAcceptanceDialog.setListener(new BigDialogFragment.BigDialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked(boolean uncheckedFields) {
                presenter.onConfirmContactButtonClicked();
            }

            @Override
            public void onNegativeButtonClicked(boolean uncheckedFields) {
                presenter.onConfirmContactCanceled();
            }
        });
        schoolContactAcceptanceDialog.show(getChildFragmentManager(), "dialog_contact");
    }

    public void showProgressSchoolContactAcceptance() {
        // Does nothing when no acceptance dialog has been opened yet.
        if (schoolContactAcceptanceDialog != null) {
            schoolContactAcceptanceDialog.showProgress();
        }
    }

    /**
     * Called by EventBus only while the fragment is registered. Success hides the spinner and
     * closes the dialog before the presenter is told. dismissAllowingStateLoss lets the dismiss go
     * through even if the event arrives after the fragment's state was saved.
     */
    @Subscribe
    public void onSchoolContactAcceptanceChanged(EditProfilingFormValuesCompletedEvent acceptEvent) {
        if (acceptEvent.isSuccessful()) {
            if (schoolContactAcceptanceDialog != null) {
                schoolContactAcceptanceDialog.hideProgress();
                schoolContactAcceptanceDialog.dismissAllowingStateLoss();
            }
            if (presenter != null) {
                presenter.onSchoolContactAccepted();
            }
        } else {
            //hide dialog and show error
            displayError(acceptEvent.error());
        }
    }

    /**
     * The acceptance dialog's spinner is stopped but the dialog stays open, so the student can try
     * again, and the error message is shown in a separate dialog.
     */
    private void displayError(Error error) {
        if (schoolContactAcceptanceDialog != null) {
            schoolContactAcceptanceDialog.hideProgress();
        }

        SimpleDialogFragment errorDialog =
                SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error));
        errorDialog.show(getFragmentManager(), "SimpleDialogFragment");

        // The error code is compared case-insensitively, so "network_error" also matches; any
        // other code, or a null error, only gets the message dialog.
        if (error != null && "NETWORK_ERROR".equalsIgnoreCase(error.error())) {
            presenter.onSchoolContactAcceptanceFailedWithNetworkError();
        }
    }

    @Override
    @Nullable
    public Intent getIntentForUrl(@Nullable String url) {
        // Returns a view intent only for a non-empty URL that some installed activity can open.
        // Subclasses read null as "hide this option".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (urlIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            return urlIntent;
        }
        return null;
    }

    public void showLeadSentConfirmationDialog() {
        ContactConfirmationDialogFragment contactConfirmationDialogFragment = ContactConfirmationDialogFragment.newInstance();
        contactConfirmationDialogFragment.setListener(new ContactConfirmationDialogFragment.ContactConfirmationDialogFragmentListener() {
            @Override
            public void onDialogDimissed() {
                // Goes through the overridable hook below, so a subclass can change what follows
                // the dismiss.
                onShowLeadSentConfirmationDialogDismissed();
            }
        });
        contactConfirmationDialogFragment.show(getChildFragmentManager(), ContactConfirmationDialogFragment.class.getSimpleName());
    }

    protected void onShowLeadSentConfirmationDialogDismissed() {
        presenter.onShowLeadSentConfirmationDialogDismissed();
    }
}
