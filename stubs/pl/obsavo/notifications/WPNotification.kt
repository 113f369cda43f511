/*
 * Stand-in for the maker's push-message library (pl.obsavo.notifications): the push service is not
 * rebuilt and delivers no message. It keeps the registration-address builder; a token request makes a
 * token and builds the address the app would register with, and keeps it (sending it belongs to the
 * push service).
 */
package pl.obsavo.notifications

import android.content.Context
import java.util.UUID

object WPNotification {
    private var addressBuilder: ((String) -> String)? = null
    var registrationAddress: String? = null
        private set

    fun init(context: Context, icon: Int, addressBuilder: (String) -> String) {
        this.addressBuilder = addressBuilder
        registrationAddress = null
    }

    fun requestToken() {
        registrationAddress = addressBuilder?.invoke(UUID.randomUUID().toString())
    }
}

/** Gives the id of the wallpaper an automatic change sets. */
interface AutoChangeWallpaperIdProvider

/** Sets a wallpaper for an automatic change. */
interface AutoChangeWallpaperSetUseCase
