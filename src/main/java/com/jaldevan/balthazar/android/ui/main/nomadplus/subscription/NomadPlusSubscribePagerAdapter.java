/*
 * Supplies the subscription screen's pager with one page fragment per entry in a fixed list of six
 * PageInfo records. Each record pairs a drawable, title and description string resources, and
 * start and end gradient colors. The pager asks getCount for the number of pages and getItem for
 * the fragment at a position, and the PageInfo reaches that fragment through its arguments.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.R;

import java.util.Arrays;
import java.util.List;

class NomadPlusSubscribePagerAdapter extends FragmentPagerAdapter {

    /**
     * The list order is the swipe order, and every entry uses the same drawable. Each color string
     * must be parseable by Color.parseColor in the page fragment, such as "#fa0a6d".
     */
    public static final List<PageInfo> PAGES = Arrays.asList(
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_library_title, R.string.nomadplus_store_advert_library_description_text,"#00c35c","#00a99f"),
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_examPack_title, R.string.nomadplus_store_advert_examPack_description_text,"#ffe679","#fa0a6d"),
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_generalKnowledge_title, R.string.nomadplus_store_advert_generalKnowledge_description_text,"#432d96","#d4443a"),
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_oralTraining_title, R.string.nomadplus_store_advert_oralTraining_description_text,"#1a3f93","#178ce4"),
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_placementTest_title, R.string.nomadplus_store_advert_placementTest_description_text,"#fefefe","#cfcfcf"),
            new PageInfo(R.drawable.nomadplus_exam, R.string.nomadplus_store_advert_gradesSimulator_title, R.string.nomadplus_store_advert_gradesSimulator_description_text,"#9b81f2","#5181f2")
    );

    private final Context context;

    NomadPlusSubscribePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        // Positions run from 0 to getCount() - 1, here 0 to 5; any other index throws
        // IndexOutOfBoundsException from the list.
        return NomadPlusSubscribePageFragment.newInstance(PAGES.get(position));
    }


    @Override
    public int getCount() {
        // Always 6, the size of the fixed PAGES list, which the indicator also shows as its dot
        // count.
        return PAGES.size();
    }

}
