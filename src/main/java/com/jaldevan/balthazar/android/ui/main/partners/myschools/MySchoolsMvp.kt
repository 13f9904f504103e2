/*
 * Contract between the my-schools screen and its presenter. The view toggles the loader and
 * reveals the four buttons. It opens grid pages from a nullable Domain-to-sponsors map. The
 * presenter receives the load request and each button click, and releaseSubscription when the view
 * is torn down.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools

import com.jaldevan.balthazar.android.core.model.sponsors.Domain
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

interface MySchoolsMvp {

    interface IView : Mvp.IView {
        fun hideProgressBar()
        fun displayProgressBar()
        fun showButtonOtherDomains()
        fun showButtonSchoolLife()
        /**
         * With hasContent false, the fragment replaces the button's click with a no-result dialog.
         */
        fun showButtonWishedDomains(hasContent: Boolean)
        fun showButtonAbroadSchools()
        fun displayErrorView()
        /**
         * Null maps are accepted; the fragment turns them into an empty map before starting the
         * grid screen.
         */
        fun openWishedDomainsSchoolsGridPage(mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>?)
        fun openOtherDomainsSchoolsGridPage(mapUserWishedDomains: Map<Domain, List<SponsorWithMedias>>?)
        fun openSchooLifeGridPage(mapSchoolLife: Map<Domain, List<SponsorWithMedias>>?)
        fun openAbroadSchoolsPage(mapSchoolLife: Map<Domain, List<SponsorWithMedias>>?)
    }

    interface IPresenter : Mvp.IPresenter<IView> {
        fun loadData()
        fun onClickWishedDomainsButton()
        fun onClickOtherDomainsButton()
        fun onClickSchoolLifeButton()
        fun onClickAbroadSchoolButton()
        /**
         * Called from the fragment's onDestroyView so no load outlives the view.
         */
        fun releaseSubscription()
    }
}
