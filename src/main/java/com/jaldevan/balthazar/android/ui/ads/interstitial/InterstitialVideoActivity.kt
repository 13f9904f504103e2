/*
 * Plays a bundled intro video as an interstitial and closes when the video ends, when the close
 * button is tapped, or when loading throws. onCreate sets the layout and a black status bar, then
 * wires the button. initVideo then points the view at a raw resource named by FlavorUtils and
 * starts playback.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.MediaController

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import com.jaldevan.balthazar.android.utils.FlavorUtils

import kotlinx.android.synthetic.main.activity_interstitial_video.*

import timber.log.Timber

class InterstitialVideoActivity : BaseMvpActivity<Mvp.IPresenter<*>>() {

	companion object {
		fun getInterstitialAdStartingIntent(
			context: Context
		): Intent = Intent(context, InterstitialVideoActivity::class.java)
	}

	override fun isConnectedActivity(): Boolean = true

	override fun hasForcedOrientation(): Boolean = false

	override fun createPresenter(): Mvp.IPresenter<*>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_interstitial_video)

		// Black status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//Android 5.0
			val window = window
			window.statusBarColor = Color.BLACK
		}

		btn_close.setOnClickListener { finish() }

		initVideo()
	}

	private fun initVideo() {
		try {
			// Builds an android.resource URI from the package name and the raw file name, so the
			// video is read from the app's own resources.
			video_view.setVideoURI(
				Uri.parse(
					"android.resource://"
							+ packageName
							+ "/raw/"
							+ FlavorUtils.getIntroVideoFilename()
				)
			)
			video_view.setOnCompletionListener {

				finish()

			}
			video_view.start()

			// Playback controls are attached after start, and the anchor places them over the
			// video view.
			val controller = MediaController(this)
			video_view.setMediaController(controller)
			controller.setAnchorView(video_view)

		} catch (e: Exception) {
			Timber.e("Could not load video")
			finish()
		}
	}
}
