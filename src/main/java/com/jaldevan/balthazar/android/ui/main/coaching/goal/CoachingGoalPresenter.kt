/*
 * Drives the coaching-goal picker. It fills the view with coaching objectives, taken from the user
 * session when present or else fetched from the network and stored, and it saves the one the user
 * picks. A save sends the chosen objective's id as the "objective" member field. It then waits on
 * EventBus for an EditUserCompletedEvent, which ends the progress state and either closes the
 * sheet or shows the error. Positions given to saveSelection index coachingObjectivesList, so
 * loadData must have filled that list first.
 */
package com.jaldevan.balthazar.android.ui.main.coaching.goal

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager
import com.jaldevan.balthazar.android.core.model.error.Error
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.core.session.UserSessionManager
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class CoachingGoalPresenter(
        private val statsManager: IStatsManager,
        private val analyticsManager: IAnalyticsManager,
        private val loginDatasource: ILoginDatasource,
        private val userSessionManager: UserSessionManager,
        private val networkManager: NetworkManager,
        private val contentManager: IStaticContentManager
) : BasePresenter<CoachingGoalMvp.IView>(), CoachingGoalMvp.IPresenter {

    /**
     * This is the list that saveSelection indexes by radio position; it stays null until loadData
     * sets it.
     */
    private var coachingObjectivesList : List<CoachingObjective>? = null

    override fun loadData() {
        val availableObjectives = userSessionManager.availableCoachingObjectives
        if(availableObjectives != null && availableObjectives.isNotEmpty()) {
            view.setCoachingObjectivesOptions(availableObjectives, userSessionManager.userCoachingObjective)
        } else {
            // The fetch is only reached when the session list is null or empty, and the answer is
            // stored through the content manager before it is shown.
            networkManager.getCoachingObjectiveList(object:NetworkCallback<List<CoachingObjective>>{
                override fun onSuccess(response: List<CoachingObjective>?) {
                    response?.let {
                        contentManager.storeCoachingObjectiveList(it)
                        view?.setCoachingObjectivesOptions(it, userSessionManager.userCoachingObjective)
                        coachingObjectivesList = userSessionManager.availableCoachingObjectives
                    }
                }
                override fun onError(error: Error) {
                    Timber.e("Could not retrieve /objectives list")
                    view?.displayError(error)
                }
            })
        }
        // This is set as soon as the request starts, so after a fetch it holds the session value
        // from before the response until the success callback replaces it.
        coachingObjectivesList = availableObjectives
    }

    override fun saveSelection(checkedRadioPosition: Int) {
        // A position of -1, which the view passes when no radio button is checked, does nothing,
        // and so does a call made before the list is loaded.
        if(checkedRadioPosition >= 0 && coachingObjectivesList != null) {
            val fields = HashMap<String, Any?>()
            fields["objective"] = coachingObjectivesList!![checkedRadioPosition].id
            view.showProgress()
            // The guard stops a repeated save from registering again, since EventBus throws on
            // registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            loginDatasource.updateMemberFields(fields)
            // The objective is tracked when the request is sent, not when it succeeds.
            AnalyticsUtils.trackCoachingObjective(analyticsManager, coachingObjectivesList!![checkedRadioPosition].label, false)
        }
    }

    /**
     * This is received only while saveSelection has registered the presenter, and it unregisters
     * at once, so each save handles a single completion event.
     */
    @Subscribe
    fun onUpdateMemberFields(event: EditUserCompletedEvent){
        view.hideProgress()
        EventBus.getDefault().unregister(this)
        if(event.isSuccessful){
            view.closeSheet()
        }else{
            view.displayError(event.error())
        }
    }
}
