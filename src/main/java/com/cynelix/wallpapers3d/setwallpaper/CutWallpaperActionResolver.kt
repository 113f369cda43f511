/*
 * Performs a CutWallpaperAction by running SetWallpaperTask on the caller with the system
 * WallpaperManager, returning a null result once the task's completion callback fires on the main
 * thread.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.app.WallpaperManager
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper

class CutWallpaperActionResolver: SimpleActionResolver<CutWallpaperAction, Void>() {

    override fun LogicHelper.setupLogic(init: InitializerManger) {
        val wallpaperManager = WallpaperManager.getInstance(helper.context)
        init.addAction {
            SetWallpaperTask(wallpaperManager) { returnResult(null) }.execute(caller!!)
        }
    }
}
