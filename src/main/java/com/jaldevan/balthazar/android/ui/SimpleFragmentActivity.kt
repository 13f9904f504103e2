/*
 * Hosts a single fragment chosen by the title passed in the starting intent. getStartingIntent
 * stores the title as an extra, and onCreate reads it back. It shows the title in the custom
 * toolbar and, on first creation only, maps it to a fragment placed in the container.
 */
package com.jaldevan.balthazar.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import com.jaldevan.balthazar.android.ui.form.MixedFormFragment

import kotlinx.android.synthetic.main.activity_single_fragment.*

import kotlin.text.equals

/*
You can use this Activity by starting the intent via getStartingIntent('{activity title}')
*/
class SimpleFragmentActivity : BaseMvpActivity<Mvp.IPresenter<*>>() {

	companion object {
		private const val EXTRA_TITLE = "EXTRA_TITLE"

		fun getStartingIntent(
			context: Context,
			title: String
		): Intent {
			val intent = Intent(context, SimpleFragmentActivity::class.java)
			intent.putExtra(EXTRA_TITLE, title)
			return intent
		}
	}

	private lateinit var toolbarTitle: String

	override fun isConnectedActivity(): Boolean = true

	override fun createPresenter(): Mvp.IPresenter<*>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_single_fragment)
		// A missing extra becomes an empty string, which matches no fragment and leaves the
		// container empty.
		toolbarTitle = intent?.getStringExtra(EXTRA_TITLE) ?: ""

		setupToolbar()

		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would duplicate it.
		if (savedInstanceState == null) {
			getFragment(toolbarTitle)?.let {
				supportFragmentManager
					.beginTransaction()
					.replace(R.id.fragment_container, it)
					.commit()
			}

		}
	}

	private fun setupToolbar() {
		setSupportActionBar(activity_toolbar)

		supportActionBar?.apply {
			setDisplayShowTitleEnabled(false)
			setDisplayHomeAsUpEnabled(true)
		}
		activity_toolbar.setNavigationOnClickListener { supportFinishAfterTransition() }
		activity_toolbar_title.text = toolbarTitle
		activity_toolbar_title.setPadding(
			activity_toolbar_title.paddingLeft,
			activity_toolbar_title.paddingTop,
			resources.getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
			activity_toolbar_title.paddingBottom
		)
	}


	private fun getFragment(title: String) : Fragment? {
		when{
			// Compares against the localized late sign-up title without regard to letter case, so
			// that title in any case gives a MixedFormFragment and any other title gives null.
			getString(R.string.lateSignUpScreen_navbar_title).equals(title, true) ->
				return MixedFormFragment.newInstance()
			else -> return null
		}
	}
}
