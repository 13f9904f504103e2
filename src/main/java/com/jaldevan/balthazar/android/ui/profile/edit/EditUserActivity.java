/*
 * Hosts SwitchChildAccountFragment in a single-fragment layout with a custom toolbar. The boolean
 * EXTRA_EDIT, read in onCreate, sets both the fragment's mode and the toolbar: in edit mode an up
 * arrow finishes the activity and the title gets wider right padding. Fragments can later change
 * the title and back-icon visibility through the public setupToolbar overload from
 * IToolbarActivity.
 */
package com.jaldevan.balthazar.android.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.ui.profile.switcher.SwitchChildAccountFragment;

public class EditUserActivity extends BaseMvpActivity implements IToolbarActivity {

    public static final String EXTRA_EDIT = "EXTRA_EDIT";
    private String toolbarTitle;
    private boolean isEditMode;

    /**
     * Builds the intent whose only extra, isEdit stored under EXTRA_EDIT, is read back in
     * onCreate.
     */
    public static Intent getStartingIntent(@NonNull Context context, boolean isEdit) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra(EXTRA_EDIT, isEdit);
        return intent;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        toolbarTitle = getString(R.string.cahier_profile_edit_title);
        // A missing extra defaults to non-edit mode, with no up arrow.
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT, false);

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // first creation avoids stacking two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SwitchChildAccountFragment.newInstance(isEditMode))
                    .commit();
        }

        // Runs after setContentView and after isEditMode is set, because it looks up the toolbar
        // in the inflated layout and branches on the mode.
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(isEditMode);
        if (isEditMode) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportFinishAfterTransition();
                }
            });
        }
        TextView titleTextView = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        titleTextView.setText(toolbarTitle);
        // Only the right padding changes, to the big navigation-icon size in edit mode and to
        // large spacing otherwise; the other three paddings are kept from the view.
        int rightPadding = isEditMode
                ? getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon_big)
                : getResources().getDimensionPixelSize(R.dimen.spacing_large);
        titleTextView.setPadding(titleTextView.getPaddingLeft(),
                titleTextView.getPaddingTop(), rightPadding, titleTextView.getPaddingBottom());
    }

    @Override
    public void setupToolbar(String title, boolean displayBackIcon) {
        // The title is stored even when there is no action bar, but the text and back icon are
        // updated only when one exists.
        this.toolbarTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            TextView titleTextView = (TextView) findViewById(R.id.activity_toolbar_title_textview);
            titleTextView.setText(this.toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(displayBackIcon);
        }
    }

}
