/*
 * Phone host for the appointment screen. It reads the sponsor from the starting intent, sets up a
 * toolbar whose up arrow finishes the activity, and places a PartnerContactAppointmentFragment in
 * the single-fragment layout. Callers build the intent with getStartingIntent, so the sponsor sits
 * under the key that readExtras expects. The fragment reports back by setting this activity's
 * result and finishing it.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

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
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;

public class PartnerContactAppointmentsActivity extends BaseMvpActivity implements IToolbarActivity {

  /**
   * getStartingIntent and readExtras must use the same key. The fragment's argument key has the
   * same text, but it is used on a separate bundle.
   */
  private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";
  private SponsorWithMedias sponsor;
  private String toolbarTitle;

  public static Intent getStartingIntent(@NonNull final Context context, @NonNull final SponsorWithMedias sponsor) {
    final Intent intent = new Intent(context, PartnerContactAppointmentsActivity.class);
    intent.putExtra(SPONSOR_EXTRA_KEY, sponsor);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_single_fragment);

    // Extras are read before setupToolbar because that is where the toolbar title is assigned.
    readExtras();

    setupToolbar();

    // Runs only on first creation. After recreation the FragmentManager restores the fragment, and
    // adding it again would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, PartnerContactAppointmentFragment.newInstance(sponsor))
          .commit();
    }
  }

  private void readExtras() {
    final Intent intent = getIntent();
    if (intent.hasExtra(SPONSOR_EXTRA_KEY)) {
      this.sponsor = intent.getParcelableExtra(SPONSOR_EXTRA_KEY);
      // The title is set only when a sponsor extra is present; otherwise it stays null.
      this.toolbarTitle = getString(R.string.sponsorInfo_contactView_button_appointment_text);
    }
  }

  private void setupToolbar() {
    final Toolbar toolbar = findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
    setSupportActionBar(toolbar);

    final ActionBar actionBar = getSupportActionBar();

    // The action bar's own title is hidden, and the text view inside the toolbar shows
    // toolbarTitle instead.
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        supportFinishAfterTransition();
      }
    });

    final TextView toolbarText = toolbar.findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar_title);
    toolbarText.setText(toolbarTitle);
    // Sets the right padding to the navigation icon's size, balancing the icon on the left.
    toolbarText.setPadding(toolbarText.getPaddingLeft(), toolbarText.getPaddingTop(),
        getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon), toolbarText.getPaddingBottom());
  }

  @Override
  public void setupToolbar(String title, boolean isUpEnabled) {
    this.toolbarTitle = title;
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      TextView toolbarText = findViewById(R.id.activity_toolbar_title_textview);
      toolbarText.setText(toolbarTitle);
      actionBar.setDisplayHomeAsUpEnabled(isUpEnabled);
    }
  }

  @Override
  protected boolean isConnectedActivity() {
    return true;
  }

  @Override
  protected Mvp.IPresenter createPresenter() {
    return null;
  }

}
