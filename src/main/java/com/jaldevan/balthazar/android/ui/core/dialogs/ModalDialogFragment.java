/*
 * Modal dialog that hosts a stack of child fragments, with a toolbar whose title and navigation
 * icon follow the child back stack. changeFragment replaces the container content, records a title
 * under the fragment's tag and shows it. onBackStackChanged later switches the icon between back
 * arrow and close and restores the title stored for the top entry. The toolbar button and the back
 * key both go through onCloseClicked, which pops one entry or dismisses the dialog. The views are
 * looked up in onCreateDialog, so addTitle and changeFragment need the dialog to have been created
 * first.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldevan.balthazar.android.R;

import java.util.HashMap;
import java.util.Map;

public class ModalDialogFragment extends DialogFragment implements FragmentManager.OnBackStackChangedListener {

    /**
     * Inflated once in onCreateDialog, passed to the dialog builder, and also returned from
     * onCreateView.
     */
    protected ViewGroup view;
    protected ViewGroup fragmentContainer;
    protected TextView toolbarTextView;
    private Toolbar toolbar;
    /**
     * Maps a back-stack tag to its toolbar title; recording the same tag again overwrites the
     * earlier title.
     */
    private Map<String, String> titleChildFragments = new HashMap<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_modal, null);
        //Getting the views.
        fragmentContainer = view.findViewById(R.id.dialog_fragment_container);
        toolbarTextView = view.findViewById(R.id.txt_toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                onCloseClicked();
            }
        });
        getChildFragmentManager().addOnBackStackChangedListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Unlike BigDialogFragment, a touch outside cancels this dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * method called when the toolbar close button is clicked.
     */
    private void onCloseClicked() {
        // With 2 entries, the top one is popped and 1 remains. With 1 or 0 entries, the whole
        // dialog is dismissed instead of leaving an empty container.
        if (getChildFragmentManager().getBackStackEntryCount() <= 1) {
            this.dismissAllowingStateLoss();
        } else {
            getChildFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the layout built in onCreateDialog rather than inflating a new one.
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key listener is set here because the dialog exists by this point. Back is acted on
        // only for ACTION_DOWN, but the key-up is also consumed, so the dialog's own back handling
        // never cancels it on top of onCloseClicked.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onCloseClicked();
                    }
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });
    }

    /**
     * Method adding title to the modal for a specific fragment.
     *
     * @param tag   , fragment identifier
     * @param title , fragment title
     */
    public void addTitle(String tag, String title) {
        // Both tag and title must be non-empty; otherwise neither the map nor the toolbar changes.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tag)) {
            titleChildFragments.put(tag, title);
            this.toolbarTextView.setText(title);
        }
    }

    /**
     * Sets the toolbar text without recording it under any tag, so the next back-stack change may
     * replace it with a stored title.
     */
    public void addTitle(String title) {
        this.toolbarTextView.setText(title);
    }

    /**
     * Method allowing to change the fragment currently diplayed in the modal.
     */
    public void changeFragment(Fragment fragment, String tag, String title) {
        // A tagged fragment becomes a named back-stack entry that onBackStackChanged uses to look
        // up its title. An untagged one replaces the content without a new entry, and because
        // addTitle ignores a null tag, the toolbar title stays as it was.
        if (tag != null) {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.dialog_fragment_container, fragment).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.dialog_fragment_container, fragment).commitAllowingStateLoss();
        }
        // The transaction is committed asynchronously, so the title is shown now and set again
        // from the map when the back stack changes.
        addTitle(tag, title);
    }

    @Override
    public void onBackStackChanged() {
        // For example, after two tagged changeFragment calls the count is 2 and the back arrow
        // shows; after one pop the count is 1 and the close icon returns.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        }
        //In case of adding Title for each 'sub' fragment.
        //Show the title of the current visible fragment.
        int i = getChildFragmentManager().getBackStackEntryCount() - 1;
        // An empty back stack (i = -1), for example after popping the last entry, keeps the title.
        if (i < 0) {
            return;
        }
        // The entry name is the tag given to addToBackStack. A tag with no stored title leaves the
        // current toolbar text in place.
        String tag = getChildFragmentManager().getBackStackEntryAt(i).getName();
        String title = titleChildFragments.get(tag);
        if (!TextUtils.isEmpty(title)) {
            toolbarTextView.setText(title);
        }
    }
}
