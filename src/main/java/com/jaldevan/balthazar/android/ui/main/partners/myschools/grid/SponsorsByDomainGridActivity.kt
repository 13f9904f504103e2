/*
 * Hosts SponsorsByDomainGridFragment below a custom toolbar whose title comes from an intent
 * extra. The map of sponsors by domain does not travel in the intent; getStartingIntent parks it
 * in one field on the application object, and onDestroy clears it. So getStartingIntent must run
 * before the activity starts. Because the field is shared, a second launch replaces the map, and
 * any instance's onDestroy, other than for a configuration change, empties it.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools.grid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jaldevan.balthazar.android.BaseApplication
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp

class SponsorsByDomainGridActivity : BaseMvpActivity<Mvp.IPresenter<*>>() {

    companion object {

        private const val TITLE_KEY: String = "title_key"

        /**
         * A null map is accepted and stored as it is, replacing whatever map the field held
         * before.
         */
        fun getStartingIntent(context: Context, mapSponsorsByDomain: Map<Parcelable, ArrayList<Parcelable>>?, title: String): Intent {
            val intent = Intent(context, SponsorsByDomainGridActivity::class.java)
            (context.applicationContext as BaseApplication).tempParcelableMap = mapSponsorsByDomain
            intent.putExtra(TITLE_KEY, title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_single_fragment)

        setSupportActionBar(findViewById<Toolbar>(R.id.activity_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val activityToolbarTitle = findViewById<TextView>(R.id.activity_toolbar_title)
        activityToolbarTitle?.run {
            // Only the right padding changes, set to the navigation-icon dimension; the other
            // three paddings keep their current values.
            setPadding(activityToolbarTitle.paddingLeft, activityToolbarTitle.paddingTop, this@SponsorsByDomainGridActivity.resources.getDimensionPixelSize(R.dimen.toolbar_navigation_icon_big), activityToolbarTitle.paddingBottom)
        }

        // The fragment is replaced on every onCreate, including after a configuration change, so a
        // fresh fragment is always shown.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SponsorsByDomainGridFragment.newInstance())
                .commit()

        // The built-in title display is turned off above, so the title is routed through the
        // overridden setTitle into the toolbar TextView.
        intent?.run {
            val title: String = getStringExtra(TITLE_KEY)
            setTitle(title)
        }
    }

    /**
     * The home (up) arrow behaves exactly like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            android.R.id.home == item.itemId -> {
                onBackPressed()
                true
            }
        else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Writes only to the custom toolbar TextView and does not call the superclass version.
     */
    override fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.activity_toolbar_title)?.run { text = title }
    }

    override fun isConnectedActivity() = true

    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) (applicationContext as BaseApplication).tempParcelableMap?.clear()
    }

    /**
     * The activity has no presenter of its own.
     */
    override fun createPresenter(): Mvp.IPresenter<*>? = null

}
