/*
 * Exposes a wallpaper's favourite flag as a ValueHolder that reads and writes FavoriteManager on
 * every access, keyed by the entry's itemId; both functions return the same kind of holder.
 */
package com.cynelix.core

import android.content.Context
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.managers.FavoriteManager
import com.obsavo.operators.values.ValueHolder

/**
 * The favourite state of a wallpaper, kept by the older FavoriteManager so that both generations
 * share one list of favourites.
 */
object WallpaperFavoriteStateManager {

    fun getWallpaperFavouriteState(context: Context, entry: () -> WallpaperEntry): ValueHolder<Boolean> = FavouriteState(context, entry)

    fun setWallpaperFavouriteState(context: Context, entry: () -> WallpaperEntry): ValueHolder<Boolean> = FavouriteState(context, entry)

    private class FavouriteState(private val context: Context, private val entry: () -> WallpaperEntry) : ValueHolder<Boolean> {
        // entry is called on each access, so the holder follows whichever wallpaper it returns at
        // that moment; each access makes a new FavoriteManager.
        override fun getValue(): Boolean = FavoriteManager(context).isWallpaperInFavorite(entry().itemId)

        override fun setValue(value: Boolean) {
            val favorites = FavoriteManager(context)
            if (value) favorites.addWallpaper(entry().itemId) else favorites.removedWallpaper(entry().itemId)
        }
    }
}
