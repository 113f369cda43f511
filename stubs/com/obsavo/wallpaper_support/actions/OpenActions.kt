/* Stand-in for the maker's wallpaper support library (com.obsavo.wallpaper_support), which no registry serves: only the members this app calls. */
package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obsavo.android.logic.actions.OpenUrlAction
import com.obsavo.operators.actions.Action

/** Opens this app's page in the store. */
class OpenAppInMarket(private val activity: Activity) : Action {
    override fun execute() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }
}

/** Opens a link in whatever app views it. */
class OpenLinkByIntent(activity: Activity) : OpenUrlAction(activity)
