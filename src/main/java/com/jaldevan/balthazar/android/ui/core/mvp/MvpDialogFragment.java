package com.jaldevan.balthazar.android.ui.core.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog side of the MVP pair. Dialogs mostly build their content in onCreateDialog, where no
 * onViewCreated follows, so the presenter is created and attached in onCreate and detached in
 * onDestroy.
 */
public abstract class MvpDialogFragment<T extends Mvp.IPresenter> extends DialogFragment implements Mvp.IView {

    /**
     * Null before onCreate, after onDestroy, and when createPresenter returns null.
     */
    protected T presenter;

    /**
     * Called once from onCreate; getContext() is available.
     */
    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
