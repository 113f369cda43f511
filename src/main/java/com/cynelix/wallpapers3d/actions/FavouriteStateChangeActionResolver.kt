/*
 * Toggles the stored favourite state of the caller's wallpaper entry. It then sends a favourite
 * statistics query with the new state and returns the state as it was before the toggle.
 */
package com.cynelix.wallpapers3d.actions

import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.cynelix.core.WallpaperFavoriteStateManager
import com.cynelix.core.loaders.statistics.FavouriteStatisticsQuery
import com.cynelix.core.loaders.statistics.StatisticsParam
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import pl.obsavo.network.experimental.builder.OperationBuilderImpl

class FavouriteStateChangeActionResolver : SimpleActionResolver<FavouriteStateChangeAction, Boolean>() {

    override fun LogicHelper.setupLogic(init: InitializerManger) {
        init.addAction {
            val entry = caller.entry
            // The current value must be read before the write below, because it is both negated
            // for storage and returned.
            val isFavourite = WallpaperFavoriteStateManager.getWallpaperFavouriteState(helper.context, { entry }).value
            // Toggle the stored favourite state
            WallpaperFavoriteStateManager.setWallpaperFavouriteState(helper.context, { entry }).setValue(!isFavourite)

            // The statistics query gets the item id and the new state, so an entry that was not a
            // favourite sends true.
            OperationBuilderImpl()
                    .justQuery(FavouriteStatisticsQuery.getDefinition())
                    .build()
                    .execute(StatisticsParam(entry.itemId, isFavourite.not()))

            // The result is the old state: false stored as true returns false.
            returnResult(isFavourite!!)
        }
    }
}
