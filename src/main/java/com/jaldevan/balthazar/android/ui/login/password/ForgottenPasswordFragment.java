/*
 * Runs the screen where the user enters an email to request a password reset. Each text edit and
 * each validate tap goes to a presenter, and the presenter's callbacks are shown through the host
 * activity and dialogs. The email passed to newInstance travels in the arguments bundle, is read
 * in onCreate, and is written into the field in onViewCreated after the text watcher is attached.
 * The host activity owns the validate button and its progress display, so this fragment only
 * forwards enable and progress calls to it. Confirming the success dialog leaves the screen
 * through the activity's back handling.
 */
package com.jaldevan.balthazar.android.ui.login.password;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import java.lang.ref.WeakReference;

public class ForgottenPasswordFragment extends MvpFragment<ForgottenPasswordMvp.IPresenter> implements ForgottenPasswordMvp.IView, LoginFragment, SimpleDialogFragmentListener {

    /**
     * Key under which newInstance stores the prefilled email and onCreate reads it back.
     */
    private static final String EMAIL_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.login.password.ForgottenPasswordFragment.email";

    @BindView(R.id.forgotten_password_email_edittext)
    EditText emailEditText;

    private Unbinder unbinder;
    /**
     * Stays null when the fragment has no arguments or the bundle has no value under
     * EMAIL_BUNDLE_KEY.
     */
    private String askedEmail = null;
    /**
     * Set in onAttach and cleared in onDetach; the button and progress callbacks below all go
     * through it, so they depend on the fragment being attached.
     */
    private LoginFragmentActivityInterface activityInterface;

    public ForgottenPasswordFragment() {

    }

    public static ForgottenPasswordFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(EMAIL_BUNDLE_KEY, email);

        ForgottenPasswordFragment fragment = new ForgottenPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive validate button and progress calls,
        // instead of failing later on the first forwarded call.
        if (!(context instanceof LoginFragmentActivityInterface)) {
            throw new ClassCastException(context.toString() + " must implement LoginFragmentActivityInterface");
        }
        activityInterface = (LoginFragmentActivityInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgotten_password, container, false);
        // The unbinder is kept so onDestroyView can null emailEditText when the view hierarchy is
        // torn down.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args  != null) {
            askedEmail = args.getString(EMAIL_BUNDLE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watcher is attached before setText, so the prefilled email also reaches
        // presenter.onEmailEditTextChanged and the presenter can set the initial validate button
        // state from it.
        emailEditText.addTextChangedListener(new EditTextTextWatcher(presenter));
        emailEditText.setText(askedEmail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per created view; a second unbind on the same binding throws
        // IllegalStateException, and nulling the field keeps a later call from reusing a stale
        // unbinder.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ForgottenPasswordMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ForgottenPasswordPresenter(DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    public boolean handleBackEvent() {
        // Returning false leaves the back press to the activity's own handling.
        return false;
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        activityInterface.setValidateButtonEnabled(enabled);
    }

    @Override
    public void displayProgressbarDialog() {
        activityInterface.showValidateProgress();
    }

    @Override
    public void hideProgressbarDialog(boolean withSuccess) {
        activityInterface.hideValidateProgress(withSuccess);
    }

    @Override
    public void displayForgottenPasswordMessage() {
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(getString(R.string.signInForgotPasswordScreen_popupSuccess_text));
        // This fragment is set as the target with request code 0, while the error dialog below
        // sets no target at all.
        simpleDialogFragment.setTargetFragment(this, 0);
        simpleDialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayError(com.jaldevan.balthazar.android.core.model.error.Error error) {
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(getString(R.string.common_errorView_title_text), ErrorUtils.getErrorMessage(getContext(), error));
        simpleDialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void onValidateButtonClicked() {
        // Reads the field text at tap time rather than relying on the last value sent by the
        // watcher.
        String email = emailEditText.getText().toString();
        presenter.onValidateButtonClicked(email);
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // The dialog is dismissed first, and then the screen is closed once the user acknowledges
        // the success message.
        dialog.dismiss();
        onForgottenPasswordMessageConfirmed();
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {

    }

    private void onForgottenPasswordMessageConfirmed() {
        // getActivity() returns null once the fragment is detached; in that case the check skips
        // navigation.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A static nested class holds no implicit reference to the fragment, and the presenter is held
     * only weakly, so the listener on the EditText does not keep either one alive.
     */
    private static class EditTextTextWatcher implements TextWatcher {

        @NonNull
        private final WeakReference<ForgottenPasswordMvp.IPresenter> presenterWeak;

        private EditTextTextWatcher(@NonNull ForgottenPasswordMvp.IPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If the presenter has already been collected, edits are dropped without any call.
            ForgottenPasswordMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onEmailEditTextChanged(editable.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

}
