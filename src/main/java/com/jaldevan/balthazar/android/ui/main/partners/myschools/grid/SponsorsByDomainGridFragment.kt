/*
 * Shows sponsors in a grid where Domain header rows span the full width and sponsor cells fill the
 * columns below them. onViewCreated chooses the data source from the arguments: either the
 * presenter loads every sponsor into one flat section, or it receives a domain-to-sponsors map
 * held by the application. The presenter calls back displayList with a mixed list of Domain and
 * SponsorWithMedias items. Taps return through launchPartnerDetailsScreen, which uses the stored
 * itemList and mapItems to rebuild the sponsor list of the tapped section before opening a details
 * screen.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools.grid

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaldevan.balthazar.android.BaseApplication
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsPagerActivity
import com.jaldevan.balthazar.android.ui.main.partners.details.content.PartnersDetailsContentActivity
import com.jaldevan.balthazar.android.utils.FlavorUtils

import timber.log.Timber

class SponsorsByDomainGridFragment : AbstractMainFragment<SponsorsByDomainGridMvp.IPresenter>(), SponsorsByDomainGridMvp.IView {

    private lateinit var adapter: SponsorByDomainAdapter
    /**
     * The mixed list exactly as shown, so adapter positions index straight into it; in flat mode
     * index 0 is the single Domain header.
     */
    private lateinit var itemList : ArrayList<Any>
    /**
     * Stays null in flat mode; a non-null value is what sends launchPartnerDetailsScreen down the
     * per-domain branch.
     */
    private var mapItems: MutableMap<Parcelable, ArrayList<Parcelable>>? = null

    companion object {
        private const val EXTRA_LOAD_ALL_SPONSORS = "LOAD_ALL"

        /**
         * The bundle is empty, so the load-all flag reads as its default false and the fragment
         * uses the application's map rather than loading all sponsors.
         */
        fun newInstance(): SponsorsByDomainGridFragment {
            val args = Bundle()

            val fragment = SponsorsByDomainGridFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(loadAll: Boolean): SponsorsByDomainGridFragment {
            val args = Bundle()
            args.putBoolean(EXTRA_LOAD_ALL_SPONSORS, loadAll)

            val fragment = SponsorsByDomainGridFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): SponsorsByDomainGridMvp.IPresenter {
        val context = context
        val analyticsManager = DatasourceFactory.analyticsManager(context)
        val contentDatasource = DatasourceFactory.contentDatasource(context)
        return SponsorsByDomainGridPresenter(analyticsManager, contentDatasource)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_simple_list_match_parent_with_header_logo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        itemList = arrayListOf()

        val arguments = arguments
        // A missing bundle or a true flag loads all sponsors; the toolbar is set only when the
        // fragment is not nested inside a parent fragment.
        if (arguments == null || arguments!!.getBoolean(EXTRA_LOAD_ALL_SPONSORS, false)){
            presenter.loadAllSponsors()
            if(parentFragment == null) {
                setupToolbar(getString(R.string.alias_tab_partners_title), false, null)
            }

        }else {
            // If the application holds no map, nothing is loaded and the grid stays empty.
            mapItems = ((context?.getApplicationContext() as BaseApplication).getTempParcelableMap())
            mapItems?.let { presenter.loadData(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any load still running so its result is not delivered after the view is gone.
        presenter?.releaseSubscription()
    }

    private fun initRecyclerView() {
        adapter = SponsorByDomainAdapter(presenter)

        // Phones get 2 columns and tablets 4; in the two flavors checked below, phones drop to 1
        // and tablets stay at 2.
        var columnsCount = 2
        if (FlavorUtils.isAppConcoursAvenir() || FlavorUtils.isAppPuissanceAlpha()) {
            if(!resources.getBoolean(R.bool.tablet_mode)) {
                columnsCount = 1
            }

        }else if(resources.getBoolean(R.bool.tablet_mode)) {
            columnsCount = 4
        }
        val layoutManager = GridLayoutManager(context, columnsCount)
        // A val snapshot of the final count for the span lookup to capture.
        val columnsCountCopy = columnsCount
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 4 columns, a header (view type 1) takes all 4 spans and each sponsor cell
                // takes 1.
                val viewType = adapter.getItemViewType(position)
                // Header rows span the whole grid width
                return if (viewType == 1) {
                    columnsCountCopy
                } else {
                    1
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).adapter = adapter
    }

    override fun displayList(itemList: ArrayList<Any>) {
        // Kept so click positions can be mapped back to headers and sponsors.
        this.itemList = itemList

        // The flag is true only when the first item is a Domain whose id equals one of two fixed
        // ids or whose name is non-empty.
        adapter.setItemList(itemList,!itemList.isEmpty() && itemList.get(0) is Domain && ("5d834e9770c8d50edec755c1".equals((itemList.get(0) as Domain).id()) || "5e1de6da427d8c67e28406fc".equals((itemList.get(0) as Domain).id()) || !TextUtils.isEmpty((itemList.get(0) as Domain).name())))
    }

    /**
     * position is the adapter position, so header rows are counted in it.
     */
    override fun launchPartnerDetailsScreen(sponsor: Sponsor?, position: Int) {
        try {

            if(mapItems == null) {
                val sponsors = ArrayList<Sponsor>()
                // Skips the header at index 0, so adapter position 3 maps to sponsors index 2,
                // hence position - 1 below; an empty itemList throws here and is caught below.
                val list  = itemList.subList(1, itemList.size)
                for(item in list) {
                    sponsors.add((item as SponsorWithMedias).sponsor())
                }

                if (FlavorUtils.canGenerateLeads()) {
                    PartnersDetailsPagerActivity.start(context!!, itemList.get(0) as Domain, sponsors, position - 1)
                } else {
                    // Without lead generation only the tapped sponsor opens; a null sponsor throws
                    // and is caught and logged.
                    PartnersDetailsContentActivity.start(context!!, SponsorWithMedias.create(sponsor!!, arrayListOf()), sponsor.title(), arrayListOf(), false)
                }
            }else{
                // Map mode: the tapped sponsor belongs to the nearest Domain at or above it.
                val domain = getParentDomain(position)

                if(domain != null) {
                    val sponsors = ArrayList<Sponsor>()
                    // The Domain is used as the map key; a missing key or a non-SponsorWithMedias
                    // item throws and ends in the catch.
                    for(item in mapItems!![domain!!]!!) {
                        sponsors.add((item as SponsorWithMedias).sponsor())
                    }
                    if(sponsor != null) {
                        // The pager index is found by sponsor id within the section, falling back
                        // to the first sponsor when no id matches.
                        var position = sponsors.indexOfFirst { it.id(). equals(sponsor?.id()) }
                        if (position < 0) {
                            position = 0
                        }

                        PartnersDetailsPagerActivity.start(context!!, domain!!, sponsors, position)
                    }
                }
            }
        } catch (e: Exception){
            // Any failure is only logged; no screen is opened.
            Timber.e(e, "Could not launch Sponsor page")
        }
    }


    /**
     * Walks backward from position to 0, so for [D1, s, s, D2, s] position 4 gives D2; returns
     * null if no Domain precedes it.
     */
    private fun getParentDomain(position: Int): Domain? {
        for(i in position downTo 0){
            if(itemList.get(i) is Domain){
                return itemList.get(i) as Domain
            }
        }
        return null
    }
}
