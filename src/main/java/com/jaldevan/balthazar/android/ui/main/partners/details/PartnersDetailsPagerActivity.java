/*
 * Shows several sponsors as swipeable pages, one PartnersDetailsFragment per sponsor id. start
 * puts the start position and two lists into the intent: sponsor titles and sponsor ids. onCreate
 * binds the views, reads those extras back, and builds the pager only when ids were supplied. Each
 * page change sets the toolbar title from the title at the same index. Both lists must therefore
 * keep the order of the sponsor list they came from.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class PartnersDetailsPagerActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener {

  private static final String EXTRA_START_POSITION = "EXTRA_START_POSITION ";
  /**
   * Extra keys are used only through these constants, so start and readExtras always agree on
   * them.
   */
  private static final String EXTRA_SPONSOR_IDS = "EXTRA_SPONSOR_IDS";
  private static final String EXTRA_DOMAIN_NAME = "EXTRA_DOMAIN_NAME";
  private static final String EXTRA_SPONSOR_NAMES = "EXTRA_SPONSOR_NAMES";

  @BindView(com.jaldevan.balthazar.android.R.id.viewPager) ViewPager viewpager;
  @BindView(R.id.pager_indicator) CircleIndicator viewPagerIndicator;
  /**
   * Index of the page shown first; it stays 0 when no start position was passed.
   */
  private int initialPositon;
  private List<String> sponsorIds;
  private ArrayList<String> sponsorTitles;
  private PartnersDetailsPagerActivity.SponsorsPagerAdapter adapter;

  @Override
  protected Mvp.IPresenter createPresenter() {
    return null;
  }

  @Override
  protected boolean isConnectedActivity() {
    return true;
  }

  //--------------------------------------------------------------------
  // LIFECYCLE
  //--------------------------------------------------------------------

  public static void start(@NonNull Context context, @NonNull Domain domain, @NonNull List<Sponsor> sponsorList, int startPosition) {
    // Example: sponsors A, B, C with startPosition 1 give titles [A, B, C] and ids [idA, idB,
    // idC], so the pager opens on B and shows B's title.
    Intent intent = new Intent(context, PartnersDetailsPagerActivity.class);
    intent.putExtra(EXTRA_DOMAIN_NAME, domain.getDisplayName());
    intent.putExtra(EXTRA_START_POSITION, startPosition);

    ArrayList<String> sponsorTitles = new ArrayList<>();

    for (Sponsor sponsor : sponsorList) {
      sponsorTitles.add(sponsor.title());
    }
    intent.putStringArrayListExtra(EXTRA_SPONSOR_NAMES, sponsorTitles);
    // Ids are collected in a second loop over the same list, so index i in both lists refers to
    // the same sponsor.
    ArrayList<String> sponsorIdList = new ArrayList<>(sponsorList.size());

    for (Sponsor sponsor : sponsorList) {
      sponsorIdList.add(sponsor.id());
    }
    intent.putStringArrayListExtra(EXTRA_SPONSOR_IDS, sponsorIdList);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.jaldevan.balthazar.android.R.layout.activity_partners_pager);
    ButterKnife.bind(this);
    // Must run before setSponsorsList, which reads the fields this fills in.
    readExtras();
    // Hands the activity to the AppsFlyer SDK so it can read deep-link data from the launching
    // intent.
    AppsFlyerLib.getInstance().sendDeepLinkData(this);
    setSponsorsList();
  }

  private void readExtras() {
    Intent intent = getIntent();

    // Without the ids extra, all three fields keep their defaults (null, 0, null), so
    // setSponsorsList does nothing and no pages are created.
    if (intent.hasExtra(EXTRA_SPONSOR_IDS)) {
      sponsorIds = intent.getStringArrayListExtra(EXTRA_SPONSOR_IDS);
      initialPositon = intent.getIntExtra(EXTRA_START_POSITION, 0);
      sponsorTitles = intent.getStringArrayListExtra(EXTRA_SPONSOR_NAMES);
    }
  }

  /**
   * Called on every page selection. It sets the toolbar as the action bar again each time and
   * hides the built-in title, so the title always shows in the custom TextView.
   */
  private void setupToolbar(String pageTitle) {
    Toolbar mToolbar = findViewById(R.id.activity_toolbar);
    setSupportActionBar(mToolbar);

    // Show up navigation icon
    final ActionBar ab = getSupportActionBar();
    ab.setDisplayShowTitleEnabled(false);
    ab.setDisplayHomeAsUpEnabled(true);

    // The up arrow simply closes this activity, returning to whatever screen started it.
    mToolbar.setNavigationOnClickListener(view -> finish());

    TextView tv = mToolbar.findViewById(com.jaldevan.balthazar.android.R.id.activity_toolbar_title_textview);
    tv.setText(pageTitle);
  }

  private void setSponsorsList() {
    if (sponsorIds != null) {
      adapter = new SponsorsPagerAdapter(getSupportFragmentManager(), this, sponsorIds);
      viewpager.setAdapter(adapter);

      // Using an indicator
      viewPagerIndicator.setViewPager(viewpager);
      // The listener is added only after this jump, so the jump does not trigger it; the direct
      // call below sets the first title instead.
      viewpager.setCurrentItem(initialPositon);
      // set title for initial position
      onPageSelected(initialPositon);
      viewpager.addOnPageChangeListener(this);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // A position past the end of the title list throws IndexOutOfBoundsException. It is logged
    // here instead of crashing the page change, and the toolbar keeps its previous title.
    try {
      if (adapter != null) {
        // Null when the activity was started without the ids extra, in which case no title is set.
        if (sponsorTitles != null) {
          String title = sponsorTitles.get(position);
          setupToolbar(title);
        }
      }
    } catch (Exception e) {
      Timber.e("Could not set toolbar title with sponsor");
    }

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * FragmentPagerAdapter keeps the fragments it creates in the fragment manager and calls getItem
   * only for a position that has no fragment yet.
   */
  private static class SponsorsPagerAdapter extends FragmentPagerAdapter {

    private final List<String> sponsorIds;
    private Context context;

    SponsorsPagerAdapter(FragmentManager fm, Context context, List<String> sponsorIds) {
      super(fm);
      this.context = context;
      this.sponsorIds = sponsorIds;
    }

    @Override
    public int getCount() {
      return sponsorIds.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Every page opens its sponsor with the SPONSOR source type, whatever screen started the
      // pager.
      return PartnersDetailsFragment.newInstance(sponsorIds.get(position), SponsorFormSourceType.SPONSOR);
    }
  }
}
