package com.jaldevan.balthazar.android.ui.core.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity side of the MVP pair. The presenter comes from createPresenter during onCreate and is
 * attached to this activity there, so subclasses may use it right after super.onCreate; it is
 * detached and dropped in onDestroy. createPresenter may return null for screens without one.
 */
public abstract class MvpActivity<T extends Mvp.IPresenter> extends AppCompatActivity implements Mvp.IView {

    /**
     * Null before onCreate, after onDestroy, and for screens whose createPresenter returns null.
     */
    protected T presenter;

    /**
     * Called once from onCreate, after the activity has its context.
     */
    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
