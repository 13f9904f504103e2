package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * Base contract of every screen: a view and the presenter that drives it. Each screen's own
 * *Mvp interface extends these two.
 */
public interface Mvp {

    /**
     * Marker for the passive side; screens add their own display methods.
     */
    interface IView {
    }

    /**
     * The presenter is attached to its view while that view can be shown, and detached when it
     * goes away; a detached presenter must not touch the view.
     */
    interface IPresenter<V extends IView> {

        void attachView(V view);

        void detachView();
    }
}
