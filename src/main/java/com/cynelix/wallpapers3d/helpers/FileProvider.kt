/*
 * Maps a wallpaper id and a WallpaperOption to the file that holds its image, using the file
 * manager from the app's dagger component with the id turned into a string.
 */
package com.cynelix.wallpapers3d.helpers

import com.cynelix.core.statics.BaseAppContext
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

object FileProvider{

    fun getFileFor(wallpaperId: Int, option: WallpaperOption): File {
        return BaseAppContext.daggerComponent.fileManager.run {
            when (option) {
                WallpaperOption.SHARE -> this.getShareFile(wallpaperId.toString())
                WallpaperOption.SET_BY_SYSTEM_INTENT -> this.getSetAsFile(wallpaperId.toString())
                // The lock screen and home screen options share the download cache file; any
                // option not listed falls back to the downloaded wallpaper file.
                WallpaperOption.SET_ON_LOCKSCREEN -> this.getDownloadCacheFile(wallpaperId.toString())
                WallpaperOption.SET_WALLPAPER -> this.getDownloadCacheFile(wallpaperId.toString())
                else -> this.getDownloadedWallpaperFile(wallpaperId.toString())
            }
        }
    }
}
