package com.jaldevan.balthazar.android.ui.core.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment side of the MVP pair. The presenter is created in onCreate, once the fragment has a
 * context, and lives as long as the fragment. It is attached in onViewCreated and detached in
 * onDestroyView, since presenter callbacks touch the bound views; subclasses using the presenter
 * for the view therefore call it after super.onViewCreated.
 */
public abstract class MvpFragment<T extends Mvp.IPresenter> extends Fragment implements Mvp.IView {

    /**
     * Null before onCreate, after onDestroy, and when createPresenter returns null.
     */
    protected T presenter;

    /**
     * Called once from onCreate; getContext() is available.
     */
    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
