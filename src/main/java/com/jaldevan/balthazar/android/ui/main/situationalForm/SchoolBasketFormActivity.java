/*
 * Hosts a grid where the user picks one or more sponsors and submits them, while a presenter does
 * the loading and sending. Loading restarts on every resume and the presenter's subscription is
 * released on every pause. Results come back through onDataRetrieved and the display methods,
 * which cross-fade so the chosen view is shown and the other two of list, progress bar and error
 * view are hidden. Each selection change re-enables or disables the validate button. A
 * confirmation dialog is shown on request, and an event-bus event received between onStart and
 * onStop closes it on success or shows an error.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SchoolBasketFormActivity extends BaseMvpActivity<SchoolBasketFormMvp.IPresenter>
        implements SchoolBasketFormMvp.IView{

    @BindString(R.string.schoolBasketScreen_header_label_text)         String title;

    @BindView(R.id.recycler_view)  RecyclerView recyclerView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)  View progressBar;
    @BindView(R.id.list_error_view)  ErrorView errorView;
    @BindView(R.id.validate_button)  View validateButton;

    /**
     * Created in initRecyclerView and holds the selection state, keyed by adapter position.
     */
    private SchoolBasketFormListAdapter adapter;
    /**
     * Null until showConfirmContactDialog runs; kept so later progress, error and success handling
     * can reach the open dialog.
     */
    private BigDialogFragment schoolContactAcceptanceDialog;

    public static Intent getStartingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, SchoolBasketFormActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task is reused
        // instead of a second one being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_basket);
        // Binding has to follow setContentView because views are looked up in the inflated layout,
        // and the init calls below have to follow binding because they use the bound fields.
        ButterKnife.bind(this);

        // Runs on every creation of the activity, so also when it is recreated.
        CounterManager.getInstance(this).schoolBasketFormManager().consumeCounter();

        initRecyclerView();
        initValidateButton();
    }

    @Override
    protected SchoolBasketFormMvp.IPresenter createPresenter() {
        // The counter manager handed over here is the same one whose counter onCreate consumes.
        return new SchoolBasketFormPresenter(DatasourceFactory.contentDatasource(this),
                DatasourceFactory.analyticsManager(this),
                DatasourceFactory.loginDatasource(this),
                CounterManager.getInstance(this).schoolBasketFormManager());
    }

    private void initValidateButton() {
        // Stays disabled until at least one sponsor is selected; onSponsorClicked recomputes it
        // after each toggle.
        validateButton.setEnabled(false);
    }
    private void initRecyclerView() {
        // The adapter gets the presenter so each tile's view holder can report taps to it
        // directly.
        adapter = new SchoolBasketFormListAdapter(presenter);

        // Four columns on tablets, two otherwise.
        int spanCount = getResources().getBoolean(R.bool.tablet_mode) ? 4 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header spans the whole row and each sponsor one cell, so with 2 columns a
                // header always sits alone on its row and the sponsors below it pair up two per
                // row.
                return (adapter.getItemViewType(position) == SchoolBasketFormListAdapter.VIEW_TYPE_ITEM_HEADER) ? spanCount : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with loadData in onResume, so every return to the foreground reloads the list.
        presenter.releaseSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // While stopped, contact-acceptance events are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataRetrieved(List<Object> list) {
        // A null or empty result closes the screen instead of showing an empty grid.
        if (list != null && list.size() > 0) {
            adapter.setItemList(list);
        } else {
            finish();
        }
    }

    @OnClick(com.jaldevan.cahiersdevacances.R.id.btn_close)
    public void onCloseClicked() {
        presenter.onCloseClicked();
    }

    @Override
    public void onSponsorClicked(int position) {
        // Example: the first tap on a sponsor selects it and enables the button; a second tap on
        // the same sponsor deselects it, and with nothing left selected the button is disabled
        // again.
        adapter.toggleSelection(position);
        validateButton.setEnabled(adapter.hasSelectedItems());
    }

    @Override
    public void onSponsorSelectionSent() {
        // RESULT_OK lets the caller tell a sent selection apart from closeScreen, which finishes
        // without setting a result and so returns RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @OnClick(R.id.validate_button)
    void onValidateButtonClicked() {
        // The sparse array passed here is the adapter's own selection object, not a copy.
        presenter.onSponsorsSelected(adapter.getSelectedIds(), adapter.getSelectedSponsors());
    }

    @Override
    public void displayContentList() {
        // The listener is removed before cancelling so that a pending fade-out's onAnimationEnd,
        // which cancel would trigger, cannot set the view INVISIBLE right after it is shown again.
        recyclerView.animate().setListener(null).cancel();
        // Fades in only when the view is hidden or partly faded; a view that is already fully
        // shown is left as it is, so repeated calls do not flicker.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1) {
            recyclerView.setAlpha(0);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate()
                    .alpha(1)
                    .setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same cancel-then-fade-in pattern as displayContentList, applied to the progress bar.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate()
                    .alpha(1)
                    .setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        // Same cancel-then-fade-in pattern, applied to the error view.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
            errorView.setAlpha(0);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate()
                    .alpha(1)
                    .setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    /**
     * Fades to alpha 0 and switches to INVISIBLE only once the fade ends, so layout space is kept;
     * a view that is already hidden is left untouched.
     */
    private void hideContentList() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Same fade-out pattern as hideContentList, for the progress bar.
     */
    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Same fade-out pattern, for the error view.
     */
    private void hideErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorView.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    @Override
    public void showConfirmContactDialog() {
        // Built without a title and with a layout that includes a progress indicator, which
        // showProgressSchoolContactAcceptance and the event handler switch on and off.
        schoolContactAcceptanceDialog = BigDialogFragment.newInstance(null,
                getString(R.string.sponsorContactScreen_contactConfirmPopup_text),
                getString(R.string.common_validate),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_cancel_button),
                R.layout.dialog_with_progress);

        // Both buttons only forward to the presenter; the dialog is dismissed elsewhere, when a
        // successful event arrives.
        schoolContactAcceptanceDialog.setListener(new BigDialogFragment.BigDialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked(boolean isCheckBoxChecked) {
                presenter.onConfirmContactButtonClicked();
            }

            @Override
            public void onNegativeButtonClicked(boolean isCheckBoxChecked) {
                presenter.onConfirmContactCanceled();
            }
        });
        schoolContactAcceptanceDialog.show(getSupportFragmentManager(),  "dialog_contact");
    }

    @Override
    public void showProgressSchoolContactAcceptance() {
        // Does nothing if the dialog was never created.
        if (schoolContactAcceptanceDialog != null) {
            schoolContactAcceptanceDialog.showProgress();
        }
    }

    @Subscribe
    public void onSchoolContactAcceptanceChanged(EditProfilingFormValuesCompletedEvent event) {
        // On success the dialog's progress is stopped and the dialog dismissed allowing state
        // loss, since the event can arrive after the activity state is saved; after that the
        // presenter is told.
        if (event.isSuccessful()) {
            if (schoolContactAcceptanceDialog != null) {
                schoolContactAcceptanceDialog.hideProgress();
                schoolContactAcceptanceDialog.dismissAllowingStateLoss();
            }
            if (presenter != null) {
                presenter.onSchoolContactAccepted();
            }
        } else {
            displayError(event.error());
        }
    }

    /**
     * Stops the dialog's progress but leaves the dialog open, then shows a separate simple dialog
     * with a message.
     */
    private void displayError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        if (schoolContactAcceptanceDialog != null) {
            schoolContactAcceptanceDialog.hideProgress();
        }
        String message = ErrorUtils.getErrorMessage(this, error);
        SimpleDialogFragment.newInstance(message).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }
}
