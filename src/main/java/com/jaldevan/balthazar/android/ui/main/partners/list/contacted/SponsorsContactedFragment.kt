/*
 * Shows the sponsors the user has already contacted as a one-column grid on phones and a
 * two-column grid on tablets. The presenter is created with the content datasource and analytics
 * manager, and it asks for a reload on every resume. It then drives the screen through the view
 * callbacks: it either hands items to the adapter or switches between the list, the loader and the
 * error view. The presenter also serves as the grid presenter for rows, so row clicks reach it and
 * it calls back to open the partner details screen.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list.contacted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor
import com.jaldevan.balthazar.android.ui.core.views.LoaderView
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsSingleActivity
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp
import com.jaldevan.balthazar.android.utils.TabletUtils

class SponsorsContactedFragment : AbstractMainFragment<SponsorsContactedMvp.IPresenter>(), SponsorsContactedMvp.IView, ErrorView.ErrorButtonListener {

    private lateinit var adapter: SponsorsContactedAdapter

    override fun createPresenter(): SponsorsContactedMvp.IPresenter {
        return SponsorsContactedPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context))
    }

    override fun onCreateView(layoutInflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_simple_list_match_parent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        //we manage column size desired in this case
        val columnNumber = if (TabletUtils.isTablet(activity)) 2 else 1
        //gridLayoutManager
        val gridLayoutManager = GridLayoutManager(context, columnNumber)
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).layoutManager = gridLayoutManager
        //adapter
        adapter = SponsorsContactedAdapter(presenter as SponsorGridMvp.IPresenter, TabletUtils.isTablet(activity))
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Loading on each resume refreshes the list after the user returns from the details screen
        // or from another app.
        presenter.loadSponsors()
    }

    /**
     * Each display method shows one of the three views and hides the other two; the list and
     * loader become INVISIBLE, while the error view becomes GONE.
     */
    override fun displayContentList() {
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).visibility = View.VISIBLE

        hideProgressBar()
        hideErrorView()
    }

    override fun displayProgressBar() {
        requireView().findViewById<LoaderView>(R.id.list_progressbar).visibility = View.VISIBLE

        hideContentList()
        hideErrorView()
    }

    private fun hideContentList() {
        requireView().findViewById<RecyclerView>(R.id.list_recyclerview).visibility = View.INVISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<LoaderView>(R.id.list_progressbar).visibility = View.INVISIBLE
    }

    private fun hideErrorView() {
        requireView().findViewById<ErrorView>(R.id.list_errorview).visibility = View.GONE
    }

    override fun displayEmptyList() {
        requireView().findViewById<ErrorView>(R.id.list_errorview).setErrorIcon(R.drawable.sad)
        requireView().findViewById<ErrorView>(R.id.list_errorview).setErrorTitle(R.string.sponsorsListScreen_noResult_title_text)
        requireView().findViewById<ErrorView>(R.id.list_errorview).setErrorText(getString(R.string.sponsorsRequestsScreen_noResult_description_text))
        // Passing nulls configures the empty state with no action button.
        requireView().findViewById<ErrorView>(R.id.list_errorview).setErrorButtonListener(null, null)
        requireView().findViewById<ErrorView>(R.id.list_errorview).visibility = View.VISIBLE

        hideContentList()
        hideProgressBar()
    }

    override fun launchPartnerDetailsScreen(sponsor: Sponsor, position: Int) {
        // The position is not used; only the sponsor is passed to the details screen, and the
        // non-null assertion assumes the fragment is still attached.
        PartnersDetailsSingleActivity.start(context!!, sponsor)
    }

    override fun displayContent(items: MutableList<SponsorContactedItem>) {
        // Only replaces the adapter's data; making the list visible is left to displayContentList.
        adapter.setItemList(items)
    }

    override fun onErrorButtonClicked() {}

    companion object {

        fun newInstance(): SponsorsContactedFragment {
            val args = Bundle()
            val fragment = SponsorsContactedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
