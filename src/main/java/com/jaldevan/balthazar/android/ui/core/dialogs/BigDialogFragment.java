/*
 * Builds an alert dialog from a layout resource and fills its title, message and button texts from
 * fragment arguments set in newInstance. Both buttons report to an optional listener, passing the
 * state of an optional never-ask-again checkbox. If the layout contains a progress view, the
 * confirm button leaves the dialog open, so the caller can use showProgress and hideProgress and
 * then dismiss the dialog itself. For the dialog_rgpd layout, each line of the message gets a
 * bullet span.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.views.CustomBulletSpan;

/**
 * Dialog with a title, a message and confirm / cancel buttons.
 * Button clicks are reported through {@link BigDialogFragment#setListener(BigDialogFragmentListener)}.
 */
public class BigDialogFragment extends DialogFragment {

    private static final String TITLE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment.title";
    private static final String MESSAGE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment.message";
    private static final String CONFIRM_BUTTON_TEXT_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment.confirmButtonText";
    private static final String NEGATIVE_BUTTON_TEXT_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment.negativeButtonText";
    private static final String LAYOUT_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment.layout";
    /**
     * This is only a default; onCreateDialog overwrites it from the arguments and falls back to
     * dialog_big when no positive id was stored.
     */
    private int layout = R.layout.dialog_big;

    /**
     * The listener is not stored in the arguments, so after the fragment is recreated it stays
     * null until setListener is called again, and clicks then only dismiss.
     */
    private BigDialogFragmentListener mListener;
    @Nullable
    private CheckBox checkBoxNeverAskAgain;
    private View progress;
    private String title;
    private String message;
    private String confirmButtonText;
    private String negativeButtonText;
    /**
     * Set once in onCreateDialog when the layout has a progress view; it only affects the confirm
     * button.
     */
    private boolean doNotDismissAfterValidation;

    public BigDialogFragment() {
    }

    public static BigDialogFragment newInstance(String title, String message, String confirmButtonText, String negativeButtonText) {
        // Passing 0 stores no layout key, so onCreateDialog uses dialog_big.
        return newInstance(title, message, confirmButtonText, negativeButtonText, 0);
    }

    public static BigDialogFragment newInstance(String title, String message, String confirmButtonText, String negativeButtonText, int layout) {
        Bundle args = new Bundle();
        // Null or empty texts are left out of the bundle, so onCreateDialog reads null for them.
        if (!TextUtils.isEmpty(title)) {
            args.putString(TITLE_BUNDLE_KEY, title);
        }
        if (!TextUtils.isEmpty(message)) {
            args.putString(MESSAGE_BUNDLE_KEY, message);
        }
        if (!TextUtils.isEmpty(confirmButtonText)) {
            args.putString(CONFIRM_BUTTON_TEXT_BUNDLE_KEY, confirmButtonText);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            args.putString(NEGATIVE_BUTTON_TEXT_BUNDLE_KEY, negativeButtonText);
        }
        // Only positive resource ids are stored; 0 or a negative value means the default layout.
        if (layout > 0) {
            args.putInt(LAYOUT_BUNDLE_KEY, layout);
        }
        BigDialogFragment fragment = new BigDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString(TITLE_BUNDLE_KEY);
            message = args.getString(MESSAGE_BUNDLE_KEY);
            confirmButtonText = args.getString(CONFIRM_BUTTON_TEXT_BUNDLE_KEY);
            negativeButtonText = args.getString(NEGATIVE_BUTTON_TEXT_BUNDLE_KEY, null);
            // A missing key reads as 0, which the check below replaces with dialog_big.
            layout = args.getInt(LAYOUT_BUNDLE_KEY, 0);
        }
        setCancelable(true);
        if (layout < 1) {
            layout = R.layout.dialog_big;
        }
        ViewGroup view = (ViewGroup) getActivity().getLayoutInflater().inflate(layout, null);

        TextView txtTitle = view.findViewById(com.jaldevan.cahiersdevacances.R.id.txt_title);
        // A layout without a title view skips this step, and a null or empty title hides the view
        // rather than showing blank space.
        if (txtTitle != null) {
            if(!android.text.TextUtils.isEmpty(title)){
            txtTitle.setText(title);}else{
                txtTitle.setVisibility(View.GONE);
            }
        }
        TextView txtMessage = view.findViewById(R.id.txt_message);
        // Only for dialog_rgpd: the message is split at newlines and each line gets a bullet at
        // its first character. For example, "A\nB" gives the lines "A" and "B", with spans at
        // offsets 0 and 2.
        if(R.layout.dialog_rgpd == layout){
            SpannableStringBuilder str = new SpannableStringBuilder(message);
            for(String bullet: message.split("\n")){
                this.showBullet(str,message,bullet);
            }
            txtMessage.setText(str);
        }else {
            txtMessage.setText(message);
        }

        TextView txtConfirmButton = view.findViewById(R.id.btn_ok);
        txtConfirmButton.setText(confirmButtonText);
        txtConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveButtonClicked(isCheckboxDontAskAgainChecked());
                }
                // When a progress view exists, a confirm click keeps the dialog open so the
                // listener can show progress while work runs.
                if (!doNotDismissAfterValidation) {
                    BigDialogFragment.this.dismissAllowingStateLoss();
                }
            }
        });

        View buttonCancel = view.findViewById(R.id.btn_cancel);
        // The cancel control may be any view and only gets its text set if it is a TextView.
        // Unlike confirm, it always dismisses.
        if (buttonCancel instanceof TextView) {
            TextView txtCancelButton = (TextView) buttonCancel;
            txtCancelButton.setText(negativeButtonText);
        }
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeButtonClicked(isCheckboxDontAskAgainChecked());
                }
                BigDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        // The checkbox and progress views are optional; when either is absent, its lookup returns
        // null and the code that uses it skips it.
        checkBoxNeverAskAgain = view.findViewById(R.id.checkbox_dont_ask);
        progress = view.findViewById(R.id.layout_progressBar);
        if (progress != null) {
            doNotDismissAfterValidation = true;
        }

        builder.setCancelable(false);
        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void showBullet(SpannableStringBuilder str, String text, String bullets) {
        // Each span covers one character at the first occurrence of the line in the full message,
        // found with indexOf. A repeated line therefore finds the same first offset again instead
        // of its own position.
        str.setSpan(new CustomBulletSpan(60, ContextCompat.getColor(getContext(), R.color.colorOrangeDark)), text.indexOf(bullets), text.indexOf(bullets)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Does nothing when the layout has no progress view.
     */
    public void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void setListener(BigDialogFragmentListener listener) {
        mListener = listener;
    }

    private boolean isCheckboxDontAskAgainChecked() {
        // Reads false when the layout has no checkbox.
        return checkBoxNeverAskAgain != null && checkBoxNeverAskAgain.isChecked();
    }

    /**
     * Both callbacks receive the checkbox state at click time; a negative click is always followed
     * by a dismiss.
     */
    public interface BigDialogFragmentListener {

        void onNegativeButtonClicked(boolean dontAskAgain);

        void onPositiveButtonClicked(boolean dontAskAgain);

    }


}
