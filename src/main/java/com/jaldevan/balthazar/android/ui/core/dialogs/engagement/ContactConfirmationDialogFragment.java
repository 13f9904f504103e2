/*
 * Shows the logged-in user's name, birthdate, email and profile fields for confirmation, and
 * passes every button press to a presenter. onCreateDialog inflates the layout and keeps the fixed
 * rows and the container for profile lines. onResume asks the presenter to load data, and the
 * presenter calls back displayName and displayPersonalInfo to fill them. The presenter answers
 * actions through openEditPersonalInfoDialog, openEditProfileNamePage or dismissDialog, and a
 * finished name edit comes back through onActivityResult. The optional listener hears of both
 * cancellation and dismissDialog through the same onDialogDimissed call.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.engagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo.EditPersonalInfoActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactConfirmationDialogFragment extends MvpDialogFragment<ContactConfirmationDialogMvp.IPresenter> implements ContactConfirmationDialogMvp.IView {

    /**
     * onActivityResult matches this request code to recognise the return from the name editor.
     */
    public static final int REQUEST_CODE_EDIT_USER_NAME = 105;

    public interface ContactConfirmationDialogFragmentListener {

        void onDialogDimissed();
    }

    /**
     * Fixed rows from the layout that displayName fills. txtErrorPhone is a separate hint that is
     * shown only while the phone value is empty.
     */
    ViewGroup lineFirstName;
    ViewGroup lineLastName;
    ViewGroup lineBirthdate;
    ViewGroup lineEmail;
    private ViewGroup containerInfo;
    TextView txtErrorPhone;
    private ContactConfirmationDialogFragmentListener listener;
    /**
     * Short, locale-dependent date style used for the birthdate row.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);

    public static ContactConfirmationDialogFragment newInstance() {
        Bundle args = new Bundle();
        ContactConfirmationDialogFragment fragment = new ContactConfirmationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ContactConfirmationDialogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ContactConfirmationDialogPresenter(DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the parent through setView.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_confirm_contact, null);

        lineFirstName = view.findViewById(com.jaldevan.cahiersdevacances.R.id.txt_name);
        lineLastName = view.findViewById(R.id.txt_last_name);
        lineBirthdate = view.findViewById(R.id.txt_birthdate);
        lineEmail = view.findViewById(R.id.txt_email);
        txtErrorPhone = view.findViewById(R.id.txt_missing_phone_error);

        // OK and cancel are views in the custom layout rather than dialog buttons, so they do not
        // close the dialog themselves; the presenter decides what happens.
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onPositiveButtonClicked();
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onNegativeButtonClicked();
                }
            }
        });

        view.findViewById(R.id.btn_edit_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onEditNameClicked();
            }
        });
        containerInfo = view.findViewById(R.id.group_personal_info);
        builder.setCancelable(false);
        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        // Touching outside the dialog cancels it, which ends in onCancel.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so the dialog shows the updated values after the user
        // returns from either edit screen.
        presenter.loadData();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (presenter != null) {
            presenter.onDialogCancelled();
        }
        if (listener != null) {
            listener.onDialogDimissed();
        }
    }


    @Override
    public void displayPersonalInfo(Pair<String, String> country, Pair<String, String> zip, Pair<String, String> phone, Pair<String, String> gender) {
        // The profile lines are rebuilt from scratch, so repeated loadData calls do not append
        // duplicate rows.
        containerInfo.removeAllViews();
        addLine(country);
        addLine(zip);
        // A null phone adds no row and leaves the error hint's visibility unchanged. An empty
        // value adds a red, blank row and shows the hint.
        if (phone != null) {
            if (TextUtils.isEmpty(phone.second)) {
                addMissingPhone(phone);
            } else {
                txtErrorPhone.setVisibility(View.GONE);
                addLine(phone);
            }
        }
        // Null pairs, meaning fields absent from the profile, are skipped by addLine.
        addLine(gender);
    }

    private void addMissingPhone(Pair<String, String> phoneInfo) {
        // Keeps the label but blanks the value before colouring that value red.
        ViewGroup line = addLine(new Pair<>(phoneInfo.first, ""));
        TextView txtValue = line.findViewById(R.id.txt_value);
        txtValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedError));
        txtErrorPhone.setVisibility(View.VISIBLE);
    }


    /**
     * Inflates each row without attaching it, then adds it to the container. The row is returned
     * so that callers can style it; a null model adds nothing and returns null.
     */
    private ViewGroup addLine(Pair<String, String> model) {
        if (model != null) {
            ViewGroup line = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_confirm_contact_field, containerInfo, false);
            ((TextView) line.findViewById(R.id.txt_label)).setText(model.first + " : ");
            ((TextView) line.findViewById(R.id.txt_value)).setText(model.second);
            containerInfo.addView(line);
            return line;
        }
        return null;
    }

    @Override
    public void openEditPersonalInfoDialog() {
        startActivity(EditPersonalInfoActivity.getStartingIntent(getContext()));
    }

    @Override
    public void dismissDialog() {
        if (listener != null) {
            listener.onDialogDimissed();
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the activity's state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void openEditProfileNamePage() {
        // The result returns to onActivityResult under REQUEST_CODE_EDIT_USER_NAME.
        startActivityForResult(EditUserActivity.getStartingIntent(getContext(), true), REQUEST_CODE_EDIT_USER_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit notifies the presenter; a cancelled return is ignored.
        if (REQUEST_CODE_EDIT_USER_NAME == requestCode && Activity.RESULT_OK == resultCode) {
            presenter.onUserNameChanged();
        }
    }


    @Override
    public void displayName(String name, String last, Date date, String email) {
        fillUserLine(getString(R.string.form_firstname), name, lineFirstName);
        fillUserLine(getString(R.string.form_lastname), last, lineLastName);
        // A missing birthdate shows an empty value instead of being formatted.
        if (date != null) {
            fillUserLine(getString(R.string.form_birthdate), dateFormat.format(date), lineBirthdate);
        } else {
            fillUserLine(getString(R.string.form_birthdate), "", lineBirthdate);
        }
        fillUserLine(getString(R.string.form_email), email, lineEmail);
    }

    /**
     * Rows use the same "label : value" layout as addLine.
     */
    private void fillUserLine(String label, String value, ViewGroup viewGroup) {
        ((TextView) viewGroup.findViewById(R.id.txt_label)).setText(label + " : ");
        ((TextView) viewGroup.findViewById(R.id.txt_value)).setText(value);

    }

    public void setListener(ContactConfirmationDialogFragmentListener listener) {
        this.listener = listener;
    }

}
