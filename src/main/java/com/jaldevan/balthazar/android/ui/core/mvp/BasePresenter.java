package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * Holds the attached view for subclasses. The view is null before attachView and after
 * detachView, so callbacks that may arrive late check it first. Registration with the datasources
 * or the EventBus is left to subclasses, which do it in their attachView/detachView overrides.
 */
public abstract class BasePresenter<V extends Mvp.IView> implements Mvp.IPresenter<V> {

    /**
     * The attached view, or null while none is attached.
     */
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
