/*
 * Full-screen error state shown when synchronization fails, with a retry through the error view's
 * button and a logout link. A retry click goes to the presenter, and retrySynchronization is the
 * view method through which the retry is passed on. That request and the logout click are
 * forwarded to the activity listener, and dropped when activityListener is null. View binding
 * happens in onCreateView and is released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.synchronizationError;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

public class SynchronizationErrorMainFragment extends AbstractMainFragment<SynchronizationErrorMvp.IPresenter> implements SynchronizationErrorMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.main_synchronization_errorview)
    ErrorView errorView;

    private Unbinder unbinder;


    public static SynchronizationErrorMainFragment newInstance() {

        Bundle arguments = new Bundle();
        SynchronizationErrorMainFragment fragment = new SynchronizationErrorMainFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_synchronization_error, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The toolbar is set up with an empty title.
        setupToolbar("", false);

        errorView.setErrorText(getString(R.string.synchronizationScreen_error_text));
        // This fragment receives the error button clicks, which arrive in onErrorButtonClicked.
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // unbind clears the bound view field and the logout click listener. The unbinder is then
        // nulled, because a second unbind on the same binding throws.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected SynchronizationErrorMvp.IPresenter createPresenter() {
        return new SynchronizationErrorPresenter();
    }

    @Override
    public void retrySynchronization() {

        // The request is dropped when activityListener is null.
        if(activityListener != null) {
            activityListener.retrySynchronization();
        }
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onRetryButtonClicked();
    }

    /**
     * Bound by ButterKnife to the logout text view; the binding's listener debounces the clicks.
     */
    @OnClick(R.id.main_synchronization_logout_textview)
    public void onLogoutButtonClicked() {

        if(activityListener != null) {
            activityListener.onLogoutButtonClicked();
        }
    }

}
