/*
 * Hosts PartnersDetailsFragment for a single sponsor, opened either through the static start
 * methods or from a deep link. readExtras resolves the sponsor id, toolbar title, source type and
 * an optional parcelled sponsor. onCreate then adds the fragment only on first creation. The
 * toolbar shows the title from the extras, and the fragment can replace it through setupToolbar.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class PartnersDetailsSingleActivity extends BaseMvpActivity implements IToolbarActivity {

    /**
     * Extra keys written by the start methods and read back by readExtras.
     */
    private static final String SPONSOR_ID_EXTRA_KEY = "sponsor_id_extra_key";
    private static final String SPONSOR_TITLE_EXTRA_KEY = "sponsor_title_extra_key";
    private static final String SOURCE_TYPE_EXTRA_KEY = "source_type_extra_key";
    private static final String SPONSOR_EXTRA_KEY = "sponsor_extra_key";

    private String sponsorId;
    private String toolbarTitle;
    private SponsorFormSourceType sourceType;
    private SponsorWithMedias sponsor;


    /**
     * Passes only the id and title, so no ready-made sponsor reaches the fragment.
     */
    public static void start(@NonNull Context context, @NonNull Sponsor sponsor) {
        Intent intent = new Intent(context, PartnersDetailsSingleActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA_KEY, sponsor.id());
        intent.putExtra(SPONSOR_TITLE_EXTRA_KEY, sponsor.title());
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, SponsorFormSourceType.SPONSOR);
        context.startActivity(intent);
    }

    public static void start(@NonNull Context context, @NonNull String sponsorId, SponsorFormSourceType sourceType) {
        Intent intent = new Intent(context, PartnersDetailsSingleActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA_KEY, sponsorId);
        // The source type travels as its ordinal, with -1 meaning absent; readExtras maps -1 to
        // SPONSOR.
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, sourceType != null ? sourceType.ordinal() : -1);
        context.startActivity(intent);
    }

    public static void start(@NonNull Context context, @NonNull String sponsorId, @NonNull SponsorWithMedias sponsor, SponsorFormSourceType sourceType) {
        Intent intent = new Intent(context, PartnersDetailsSingleActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA_KEY, sponsorId);
        // The parcelled sponsor is read back in readExtras and handed to the fragment; the title
        // is added only when sponsor() is non-null.
        intent.putExtra(SPONSOR_EXTRA_KEY, sponsor);
        if (sponsor.sponsor() != null) {
            intent.putExtra(SPONSOR_TITLE_EXTRA_KEY, sponsor.sponsor().title());
        }
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, sourceType != null ? sourceType.ordinal() : -1);
        context.startActivity(intent);
    }

    public PartnersDetailsSingleActivity() {
        this.sourceType = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);
        readExtras();
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        setupToolbar();
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.partner_details_fragment_container, PartnersDetailsFragment.newInstance(sponsorId, sponsor, sourceType)).commit();
        }
    }

    private void readExtras() {
        Intent intentExtrats = getIntent();
        // A sponsor id extra means a start method was used; otherwise the activity came from a
        // deep link.
        if (intentExtrats.hasExtra(SPONSOR_ID_EXTRA_KEY)) {
            sponsorId = intentExtrats.getStringExtra(SPONSOR_ID_EXTRA_KEY);
            toolbarTitle = intentExtrats.getStringExtra(SPONSOR_TITLE_EXTRA_KEY);
            int sourceTypeOrdinal = intentExtrats.getIntExtra(SOURCE_TYPE_EXTRA_KEY, -1);
            // Example: ordinal -1 gives SPONSOR, and ordinal 2 gives values()[2].
            if (sourceTypeOrdinal >= 0) {
                sourceType = SponsorFormSourceType.values()[sourceTypeOrdinal];
            } else {
                sourceType = SponsorFormSourceType.SPONSOR;
            }
            // Null when the starter passed no sponsor.
            sponsor = intentExtrats.getParcelableExtra(SPONSOR_EXTRA_KEY);
        } else {
            // Opened from a deeplink: the sponsor id is read from the uri
            Uri uri = intentExtrats.getData();
            // The id is taken from the URI using the path segment from resources; sponsor and
            // sourceType stay null in this branch.
            String sponsorIdFromUri = IntentUtils.getIdFromDeeplinkUri(uri,
            getString(R.string.app_deeplink_sponsorinfos_path_segment));
            sponsorId = sponsorIdFromUri;
            // No title is shown until the fragment calls setupToolbar.
            toolbarTitle = null;
        }
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The default title is hidden; the custom TextView below shows the title instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow finishes this activity rather than navigating up.
                finish();
            }
        });
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.activity_toolbar_title_textview);
        toolbarTitleTextView.setText(toolbarTitle);
    }

    @Override
    public void setupToolbar(String title, boolean displayHomeArrow) {

        // The title is stored even without an action bar; the view is updated only when one
        // exists.
        toolbarTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            TextView toolbarTitleTextView = findViewById(R.id.activity_toolbar_title_textview);
            toolbarTitleTextView.setText(toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(displayHomeArrow);
        }
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

}
