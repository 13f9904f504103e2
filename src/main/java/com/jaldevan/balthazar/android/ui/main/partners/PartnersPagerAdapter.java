/*
 * Supplies the pages of the partners pager. getCount decides how many tabs exist from a flavor
 * flag, and getItemType maps each position to one of the type constants. getItem and getPageTitle
 * then turn a position into a fragment and a tab title. The fragment also uses getItemType to
 * report the selected page, so the type constants are the shared vocabulary between this adapter
 * and the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.partners;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.partners.list.contacted.SponsorsContactedFragment;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.MySchoolsFragment;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.grid.SponsorsByDomainGridFragment;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

class PartnersPagerAdapter extends FragmentStatePagerAdapter {

    static final int PARTNERS_STUDY_DOMAINS_FRAGMENT_TYPE = 0;
    static final int AGENDA_FRAGMENT_TYPE = 1;
    static final int SPONSORS_CONTACTED_LIST_FRAGMENT_TYPE = 2;
    static final int JOB_LIST_FRAGMENT_TYPE = 3;

    private Context context;

    public PartnersPagerAdapter(FragmentManager fm, Context context, Category category, Category agendaFolder, Category jobsFolder) {
        super(fm);
        // Only the application context is kept, and it is used just to resolve tab titles.
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {
        int fragmentType = getItemType(position);

        switch (fragmentType) {
            case AGENDA_FRAGMENT_TYPE:
                return EventsListFragment.newInstance();
            case SPONSORS_CONTACTED_LIST_FRAGMENT_TYPE:
                return SponsorsContactedFragment.Companion.newInstance();
            case JOB_LIST_FRAGMENT_TYPE:
                return JobListFragment.newInstance();
            case PARTNERS_STUDY_DOMAINS_FRAGMENT_TYPE:
            default:
                // The first tab depends on the flavor: the two flavors checked here get the domain
                // grid created with true, and all others get the schools list.
                if (FlavorUtils.isAppPuissanceAlpha() || FlavorUtils.isAppConcoursAvenir()) {
                    return SponsorsByDomainGridFragment.Companion.newInstance(true);
                }
                return MySchoolsFragment.Companion.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Three tabs when leads can be generated, otherwise two, so the pager only requests
        // positions 0 to 2 or 0 to 1.
        return  FlavorUtils.canGenerateLeads() ? 3 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.alias_partnersScreen_tab_myschools_title);
            case 1:
                return context.getString(R.string.partnersScreen_tab_events_title);
            case 2:
                return context.getString(R.string.partnersScreen_tab_requests_title);
            case 3:
                return context.getString(R.string.partnersScreen_tab_joblist_title);
        }
        // Positions outside the switch get an empty title.
        return "";
    }

    int getItemType(int position) {
        // Any position not listed, including negative ones, falls back to the study-domains type,
        // which getItem also treats as its default.
        switch (position) {
            case 1:
                return AGENDA_FRAGMENT_TYPE;
            case 2:
                return SPONSORS_CONTACTED_LIST_FRAGMENT_TYPE;
            case 3:
                return JOB_LIST_FRAGMENT_TYPE;
            case 0:
            default:
                return PARTNERS_STUDY_DOMAINS_FRAGMENT_TYPE;
        }
    }

}
