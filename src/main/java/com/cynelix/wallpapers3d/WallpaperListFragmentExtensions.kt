/*
 * Builds the action that opens WallpaperPreviewActivity2 for a chosen entry, passing that entry
 * together with the whole wallpaper list.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.models.WallpaperEntry
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2
import com.obsavo.android.AppComponentHelper
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.map
import com.obsavo.operators.values.ValueHolder

object WallpaperListFragmentExtensions {

    @JvmStatic
    fun showPreviewActivity(
        helper: AppComponentHelper,
        wallpaperIds: ValueHolder<List<WallpaperEntry>>): ParametrizedAction<WallpaperEntry> {

        return helper
                .call(WallpaperPreviewActivity2::class.java)
                .map { PreviewActivityParam(wallpaperIds.value!!,it) }
    }


}
