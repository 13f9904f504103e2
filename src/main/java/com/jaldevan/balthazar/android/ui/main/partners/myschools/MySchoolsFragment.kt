/*
 * Shows four buttons (wished domains, other domains, school life, abroad) and forwards their
 * clicks to a MySchoolsPresenter built from DatasourceFactory. When the view is created it starts
 * the presenter's load, labels each button and wires its click. The presenter then calls back to
 * toggle the loader, reveal buttons or open a grid screen. For a grid screen the fragment copies
 * the Domain-to-sponsors map into Parcelable collections for SponsorsByDomainGridActivity's
 * intent. The presenter's subscription is released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment
import com.jaldevan.balthazar.android.ui.core.views.LoaderView
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import com.jaldevan.balthazar.android.ui.main.partners.myschools.grid.SponsorsByDomainGridActivity

class MySchoolsFragment : AbstractMainFragment<MySchoolsMvp.IPresenter>(), MySchoolsMvp.IView {

    companion object {
        /**
         * The arguments Bundle is empty, since the screen needs no parameters.
         */
        fun newInstance(): MySchoolsFragment {
            val args = Bundle()
            val fragment = MySchoolsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The fragment's context is read once and passed to each DatasourceFactory call that builds a
     * dependency of the presenter.
     */
    override fun createPresenter(): MySchoolsMvp.IPresenter {
        val context = context
        return MySchoolsPresenter(analyticsManager = DatasourceFactory.analyticsManager(context),
                contentDatasource = DatasourceFactory.contentDatasource(context),
                loginDatasource = DatasourceFactory.loginDatasource(context))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_schools, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view is already set here, so presenter callbacks that reach widgets
        // through view!! can find them.
        presenter.loadData()

        // Each button is a ViewGroup whose first child is the icon and second the label, as
        // setupButton expects.
        setupButton(view.findViewById(R.id.btn_wished_domains), R.string.mySchoolsScreen_wisheddomains_title, R.drawable.ic_wished_domains)
        setupButton(view.findViewById(R.id.btn_other_domains), R.string.mySchoolsScreen_otherdomains_title, R.drawable.ic_other_domains)
        setupButton(view.findViewById(R.id.btn_school_life), R.string.mySchoolsScreen_schoollife_title, R.drawable.ic_school_life)
        setupButton(view.findViewById(R.id.btn_abroad), R.string.mySchoolsScreen_abroad_title, R.drawable.ic_abroad_schools)
        view.findViewById<View>(R.id.btn_wished_domains).setOnClickListener({
            presenter.onClickWishedDomainsButton()
        })
        view.findViewById<View>(R.id.btn_other_domains).setOnClickListener({
           presenter.onClickOtherDomainsButton()
        })
        view.findViewById<View>(R.id.btn_school_life).setOnClickListener({
            presenter.onClickSchoolLifeButton()
        })
        view.findViewById<View>(R.id.btn_abroad).setOnClickListener({
            presenter.onClickAbroadSchoolButton()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.releaseSubscription()
    }

    /**
     * The casts throw ClassCastException if the layout puts anything other than an ImageView at
     * index 0 and a TextView at index 1.
     */
    private fun setupButton(viewGroup: ViewGroup, text: Int, imageResourceId: Int) {
        (viewGroup.getChildAt(0) as ImageView).setImageResource(imageResourceId)
        (viewGroup.getChildAt(1) as TextView).text = getString(text)
    }

    override fun hideProgressBar() {

        // view!! throws when the fragment has no view, so these callbacks may only run between
        // onViewCreated and onDestroyView.
        view!!.findViewById<LoaderView>(R.id.list_progressbar).visibility = View.GONE
    }

    override fun displayProgressBar() {

        view!!.findViewById<LoaderView>(R.id.list_progressbar).visibility = View.VISIBLE
    }

    override fun showButtonOtherDomains() {
        view!!.findViewById<View>(R.id.btn_other_domains).visibility = View.VISIBLE
    }

    override fun showButtonSchoolLife() {
        view!!.findViewById<View>(R.id.btn_school_life).visibility = View.VISIBLE
    }

    override fun showButtonAbroadSchools() {
        view!!.findViewById<View>(R.id.btn_abroad).visibility = View.VISIBLE
    }

    override fun showButtonWishedDomains(hasContent: Boolean) {
        view!!.findViewById<View>(R.id.btn_wished_domains).visibility = View.VISIBLE
        if (!hasContent) {
            // When there is no content, the click no longer reaches the presenter. It replaces any
            // earlier listener with one that shows a dialog holding the no-result text, added
            // under the tag "dialgo-none".
            view!!.findViewById<View>(R.id.btn_wished_domains).setOnClickListener({
                SimpleDialogFragment.newInstance(getString(R.string.sponsorsListScreen_noResult_description_text)).show(childFragmentManager, "dialgo-none")
            })
        }
    }

    override fun displayErrorView() {
    }

    override fun openWishedDomainsSchoolsGridPage(mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>?) {
        // When the fragment is detached the context is null and no screen is started.
        context?.let { ct ->
            startActivity(SponsorsByDomainGridActivity.getStartingIntent(ct, toParcelableMap(mapUserWishedDomains), getString(R.string.mySchoolsScreen_wisheddomains_title)))
        }
    }

    override fun openOtherDomainsSchoolsGridPage(mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>?) {
        context?.let { ct ->
            startActivity(SponsorsByDomainGridActivity.getStartingIntent(ct, toParcelableMap(mapUserWishedDomains), getString(R.string.mySchoolsScreen_otherdomains_title)))
        }
    }

    override fun openSchooLifeGridPage(mapSchoolLife: Map<Domain, List<SponsorWithMedias>>?) {
        context?.let { ct ->
            startActivity(SponsorsByDomainGridActivity.getStartingIntent(ct, toParcelableMap(mapSchoolLife), getString(R.string.mySchoolsScreen_schoollife_title)))
        }
    }

    override fun openAbroadSchoolsPage(mapSchoolLife: Map<Domain, List<SponsorWithMedias>>?) {
        context?.let { ct ->
            startActivity(SponsorsByDomainGridActivity.getStartingIntent(ct, toParcelableMap(mapSchoolLife), getString(R.string.mySchoolsScreen_abroad_title)))
        }
    }

    /**
     * A null map gives an empty HashMap. Each sponsor list is copied into a new
     * ArrayList<Parcelable>; this compiles only because Domain and SponsorWithMedias are
     * Parcelable. Example: {D1: [s1, s2]} becomes {D1: ArrayList[s1, s2]}, keyed by the same
     * Domain object.
     */
    private fun toParcelableMap(mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>?) : HashMap<Parcelable, ArrayList<Parcelable>> {
        val map = HashMap<Parcelable, ArrayList<Parcelable>>()
        mapUserWishedDomains?.forEach { entry ->
            val schools = ArrayList<Parcelable>()
            schools.addAll(entry.value)
            map[entry.key] = schools
        }
        return map
    }
}
