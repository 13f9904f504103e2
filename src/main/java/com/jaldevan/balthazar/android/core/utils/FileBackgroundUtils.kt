/*
 * Deletes a file or a whole folder tree in the background: deleteFile launches a coroutine on the
 * IO dispatcher and returns at once.
 */
package com.jaldevan.balthazar.android.core.utils

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

object FileBackgroundUtils : CoroutineScope {

	override val coroutineContext: CoroutineContext
		get() = Dispatchers.IO

	fun deleteFile(file: File) {
		launch { doDeleteFileAndContent(file) }
	}

	private fun doDeleteFileAndContent(folder: File) {
		try {
			folder.listFiles()?.let {
				it.forEach { file ->
					if (file.isDirectory) {
						// Sub folders are emptied first so that the parent folder can be deleted afterwards
						doDeleteFileAndContent(file)
					} else {
						file.delete()
					}
				}
			}
			// For a plain file listFiles returns null, so only this call runs; for a folder it
			// runs once the contents are gone.
			folder.delete()
		} catch (e: Exception) {
			Timber.e("Error deleting folder")
		}
	}

}
