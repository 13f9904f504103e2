/*
 * Hosts the screen for adding or editing a child account. It reads an edit flag from its starting
 * intent and, on first creation only, places one fragment built with that flag in the container.
 * It also sets up a toolbar whose navigation button finishes the activity. The hosted fragment can
 * later change the title and the Up state through setupToolbar(String, boolean), which keeps the
 * title in toolbarTitle.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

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

public class AddChildAccountActivity extends BaseMvpActivity implements IToolbarActivity {

    /**
     * Intent extra key for the boolean edit flag. getStartingIntent writes it, and onCreate reads
     * it with false as the default when it is absent.
     */
    public static final String EXTRA_EDIT = "EXTRA_EDIT";

    private String toolbarTitle;
    private boolean isEditMode;

    public static Intent getStartingIntent(@NonNull Context context, boolean isEdit) {
        Intent intent = new Intent(context, AddChildAccountActivity.class);
        intent.putExtra(EXTRA_EDIT, isEdit);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Reset before setupToolbar runs, so the title view starts empty until the fragment
        // supplies a title.
        toolbarTitle = "";
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT, false);

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, AddChildAccountFragment.newInstance(isEditMode))
                    .commit();
        }

        setupToolbar();
    }


    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // No presenter at activity level; the hosted fragment builds its own in its
        // createPresenter.
        return null;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        //Titre de l'action bar
        actionBar.setDisplayShowTitleEnabled(true);
        //Produit un "Up" caret pour jouer le role du bouton retour
        actionBar.setDisplayHomeAsUpEnabled(true);

        // supportFinishAfterTransition runs an exit transition when one was set up, and otherwise
        // simply finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });

        TextView activityToolbarTitle = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
        activityToolbarTitle.setText(toolbarTitle);

        // Pads the title's right edge by the big navigation icon dimension, which narrows the
        // title text area on the right by that width.
        int size = getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon_big);
        activityToolbarTitle.setPadding(activityToolbarTitle.getPaddingLeft() , activityToolbarTitle.getPaddingTop() , size , activityToolbarTitle.getPaddingBottom());
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean isHomeAsUp) {
        // The title is stored first so it is kept even when there is no action bar yet; the view
        // update and the Up flag apply only after setSupportActionBar has run.
        this.toolbarTitle = toolbarTitle;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            TextView activityToolbarTitle = findViewById(R.id.activity_toolbar_title_textview);
            activityToolbarTitle.setText(this.toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUp);
        }
    }
}
