package com.jaldevan.balthazar.android.ui.login;

import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * The login host only holds its view: each hosted fragment has its own presenter for the data.
 */
class LoginPresenter extends BasePresenter<LoginMvp.IView> implements LoginMvp.IPresenter {
}
