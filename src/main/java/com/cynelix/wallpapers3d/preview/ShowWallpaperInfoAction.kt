/*
 * Starts WallpaperInfoActivity through an explicit Intent carrying only the entry's itemId under
 * ARGS_WALLPAPER_ID; the activity given to the constructor is both the Intent's context and the
 * starter.
 */
package com.cynelix.wallpapers3d.preview

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.cynelix.activities.WallpaperInfoActivity
import com.cynelix.core.models.WallpaperEntry
import com.obsavo.android.AppComponentHelper
import com.obsavo.operators.actions.ParametrizedAction

/** Opens the older generation's info screen for the wallpaper. */
class ShowWallpaperInfoAction(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val helper: AppComponentHelper
) : ParametrizedAction<WallpaperEntry> {

    override fun execute(param: WallpaperEntry) {
        // Started without a request code, so no result comes back to this action.
        activity.startActivity(Intent(activity, WallpaperInfoActivity::class.java).putExtra(WallpaperInfoActivity.ARGS_WALLPAPER_ID, param.itemId))
    }
}
