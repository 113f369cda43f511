/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.logic.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obsavo.operators.actions.ParametrizedAction

/** Opens the address in whatever app views it. */
open class OpenUrlAction(private val activity: Activity) : ParametrizedAction<String> {
    override fun execute(param: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(param)))
    }
}
