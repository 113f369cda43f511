/*
 * Shows a long snackbar after a download whose action button opens the downloaded file as an image
 * through the window caller. The parameter pairs the anchor view with an optional file, and a null
 * file means no snackbar is shown.
 */
package com.cynelix.wallpapers3d.actions

import android.content.Context
import android.content.Intent
import android.view.View
import com.cynelix.wallpapers3d.core.R
import com.google.android.material.snackbar.Snackbar
import com.obsavo.android.activities.builder.IWindowCaller
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

class AfterDownloadSnackbarAction(private val context: Context, private val windoCaller: IWindowCaller)  : ParametrizedAction<Pair<View, File?>> {

    override fun execute(param: Pair<View, File?>) {
        val view = param.first
        val file = param.second ?: return
        try {
            Snackbar.make(view, R.string.download_open_message, Snackbar.LENGTH_LONG).apply {
                setAction(R.string.download_open_action) {
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        // The viewer gets read permission on the content URI that
                        // GenericFileProvider builds for the file.
                        addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION )
                        setDataAndType(GenericFileProvider.getUriForFile(context, file), "image/*")

                    }.also {
                        // The intent is launched through the window caller rather than directly
                        // from the context.
                        windoCaller.call(it, 322)
                    }
                }
            }.show()
        } catch (e: Exception) {

        }
    }
}
