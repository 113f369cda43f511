/* Stand-in for the maker's wallpaper support library (com.obsavo.wallpaper_support), which no registry serves: only the members this app calls. */
package com.obsavo.wallpaper_support.helpers

import android.app.Activity
import android.graphics.Point
import android.os.Build

/** What the user does with a wallpaper; each has its own ad rule and file. */
enum class WallpaperOption { DOWNLOAD, SET_BY_SYSTEM_INTENT, SET_WALLPAPER, SET_ON_LOCKSCREEN, SHARE, GO_TO_SET, JUST_SHOW_WALLPAPER }

/** Where a flow stands relative to its ad: none asked for, before the work, after it. */
enum class AdAvailableOption { NONE, BEFORE, AFTER }

/** The whole screen's size in pixels, system bars included. */
@Suppress("DEPRECATION")
fun getRealDeviceSizeInPixels(activity: Activity): Point = Point().also { activity.windowManager.defaultDisplay.getRealSize(it) }

/** A separate lock-screen wallpaper can be set from Android 7.0 on. */
fun isWallpaperOnLockScreenSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
