/*
 * Pager adapter that maps each post to a results page fragment picked by its content type, with
 * the post title as the tab title. setItemList swaps the whole list and asks the pager to refresh.
 */
package com.jaldevan.balthazar.android.ui.main.results.dimensionTest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jaldevan.balthazar.android.core.model.content.ContentType
import com.jaldevan.balthazar.android.core.model.content.Post

class DimensionTestResultsPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private var itemList: List<Post> = ArrayList()

    override fun getItem(position: Int): Fragment {
        val post = itemList[position]
        return when (post.contentType()) {
            ContentType.RESULTS_SKILLS -> ResultsSkillsFragment.newInstance(post)
            ContentType.RESULTS_DOMAINS -> ResultsDomainsFragment.newInstance(post)
            ContentType.RESULTS_ANALYSIS -> ResultsAnalysisFragment.newInstance(post)
            else -> Fragment()
        }
    }

    override fun getCount() = itemList.size

    override fun getPageTitle(position: Int): CharSequence? {
        return itemList[position].title()
    }

    fun setItemList(itemList: List<Post>) {
        this.itemList = itemList
        // Makes the pager read getCount and the page titles again after the list changes.
        notifyDataSetChanged()
    }
}
