package com.cynelix.wallpapers3d.preview

import android.app.Activity
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.managers.DownloadFileManager
import com.cynelix.wallpapers3d.helpers.FileProvider
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

/**
 * Downloads the full image of the wallpaper with the given id from the current server, through the
 * older DownloadFileManager, into the file FileProvider gives for the option; reports the file, or a
 * failure, and the progress to the listener the provider gives, if any.
 */
class DownloadWallpaperAction(
    private val activity: Activity,
    private val progressListener: () -> DownloadFileManager.IDownloadProgress?,
    private val callback: ActionCallback<File, Void>,
    private val option: () -> WallpaperOption
) : ParametrizedAction<Int> {

    override fun execute(param: Int) {
        val address = BaseAppContext.daggerComponent.currentServer.currentServer.getFullImageAddress(param)
        val file = FileProvider.getFileFor(param, option())
        DownloadFileManager(activity, address, file, object : DownloadFileManager.IDownloadProgress {
            override fun onDownloadStart(url: String) {
                progressListener()?.onDownloadStart(url)
            }

            override fun onProgressUpdate(progressInPrcent: Int) {
                progressListener()?.onProgressUpdate(progressInPrcent)
            }

            override fun onDownloadEnd(result: Boolean, destinationFile: File) {
                progressListener()?.onDownloadEnd(result, destinationFile)
                if (result) callback.onResponse(destinationFile) else callback.onFailure(null)
            }
        }).execute()
    }
}
