/*
 * Handles a DownloadFileAction by running a DownloadWallpaperAction on the helper's activity. The
 * result is the caller's values copied with the downloaded file, or with a null file on failure.
 * The download is only queued on the initializer manager and runs when that manager executes its
 * actions.
 */
package com.cynelix.wallpapers3d.actions

import android.app.Activity
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.cynelix.wallpapers3d.preview.DownloadWallpaperAction
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.wallpaper_support.actions.ActionValues
import java.io.File

class DownloadFileActionResolver : SimpleActionResolver<DownloadFileAction, ActionValues>() {

    override fun LogicHelper.setupLogic(init: InitializerManger) {
        val downloadAction = DownloadWallpaperAction(helper.activity as Activity, { null },
                object : ActionCallback<File, Void>{
                    override fun onFailure(failure: Void?) {
                        // The caller always gets a result; a failed download returns the values
                        // with file cleared.
                        returnResult(caller.param.copy(file = null))
                    }

                    override fun onResponse(response: File) {
                        returnResult(caller.param.copy(file = response))
                    }

                }, { caller.param.option })
        init.addAction {
            downloadAction.execute(caller.param.wallpaperId)
        }
    }
}
