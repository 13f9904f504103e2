/*
 * Shows one category's content in a single fragment, with the Category passed as a parcelable
 * intent extra. getStartingIntent stores the category, and onCreate reads it back twice: once for
 * the toolbar title and once to build AboutFragment. The fragment is added only on first creation,
 * so after a restore the fragment the system re-creates is kept. Back presses go first to a
 * BalthazarWebView inside the content, if one is present.
 */
package com.jaldevan.balthazar.android.ui.main.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView

class AboutActivity : BaseMvpActivity<Mvp.IPresenter<*>>() {

    companion object {

        private const val EXTRA_CATEGORY = "EXTRA_CATEGORY"

        /**
         * The extra key is private, so callers must use this method to build an intent this
         * activity can read.
         */
        fun getStartingIntent(context: Context, category: Category) : Intent {
            val intent = Intent(context, AboutActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            return intent
        }

    }

    private lateinit var toolbarTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        val intent = intent;
        // Falls back to an empty title when there is no intent, no category extra, or no title.
        toolbarTitle = intent?.getParcelableExtra<Category>(EXTRA_CATEGORY)?.title() ?: ""
        setupToolbar()
        // A restored instance already holds the re-created fragment, and adding another would
        // stack a duplicate in the container.
        if (savedInstanceState == null) {
            // If newInstance returns null, nothing is committed and the container stays empty.
            AboutFragment.newInstance(intent?.getParcelableExtra(EXTRA_CATEGORY))?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .commit()
            }
        }
    }

    private fun setupToolbar() {
        this.setSupportActionBar(findViewById(R.id.activity_toolbar))
        // The action bar's own title is hidden because the title is shown in the custom
        // activity_toolbar_title TextView.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.activity_toolbar).setNavigationOnClickListener { supportFinishAfterTransition() }

        findViewById<TextView>(R.id.activity_toolbar_title).text = toolbarTitle
        // Left, top and bottom padding are kept, and the right padding is set to the navigation
        // icon's size to balance the icon on the other side.
        findViewById<TextView>(R.id.activity_toolbar_title).setPadding(findViewById<TextView>(R.id.activity_toolbar_title).paddingLeft,
            findViewById<TextView>(R.id.activity_toolbar_title).paddingTop,
            resources.getDimensionPixelSize(R.dimen.toolbar_navigation_icon),
            findViewById<TextView>(R.id.activity_toolbar_title).paddingBottom)
    }

    override fun onBackPressed() {
        val wv = findViewById<View>(com.jaldevan.cahiersdevacances.R.id.content_web_view)
        // The web view gets the back press first. Only when it returns false does the activity run
        // its default back handling.
        if(wv is BalthazarWebView) {
            if (!wv.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * There is no presenter, so createPresenter returns null.
     */
    override fun createPresenter(): Mvp.IPresenter<*>? {
        return null
    }


    override fun isConnectedActivity(): Boolean {
        return true
    }

}
