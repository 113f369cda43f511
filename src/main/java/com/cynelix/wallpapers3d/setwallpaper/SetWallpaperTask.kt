/*
 * Crops the action's file to the current frame in the background, sets the result as the home or
 * lock screen wallpaper, then calls the result callback. Only the first action passed to execute
 * is used.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.app.WallpaperManager
import android.os.AsyncTask
import com.obsavo.wallpaper_support.actions.CutToCurrentFrameAction
import com.obsavo.wallpaper_support.helpers.WallpaperOption

class SetWallpaperTask(private val wallpaperManager: WallpaperManager, private val result: ()->Unit): AsyncTask<CutWallpaperAction, Void, Void>() {

    override fun doInBackground(vararg params: CutWallpaperAction): Void? {
        params.first().apply {
            file?.let {
                // A null file or a null bitmap skips setting the wallpaper, but the callback still
                // runs.
                val bmp = CutToCurrentFrameAction(it, screenSize, scrollPos, contentSize).invoke()
                bmp?.let {
                    // SET_WALLPAPER targets the home screen; every other option, such as
                    // SET_ON_LOCKSCREEN, targets the lock screen.
                    if (option == WallpaperOption.SET_WALLPAPER)
                        wallpaperManager.setBitmap(bmp, null, false, WallpaperManager.FLAG_SYSTEM)
                    else
                        wallpaperManager.setBitmap(bmp, null, false, WallpaperManager.FLAG_LOCK)

                    // The bitmap is recycled right after setBitmap, so it must not be used
                    // afterwards.
                    bmp.recycle()
                }
            }
        }

        return null
    }

    override fun onPostExecute(result: Void?) {
        this.result()
    }
}
