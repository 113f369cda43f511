/*
 * Shows a long Snackbar on the activity's content view with the permission message and an action
 * that opens this app's system details settings screen.
 */
package com.cynelix.wallpapers3d.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cynelix.wallpapers3d.core.R
import com.google.android.material.snackbar.Snackbar
import com.obsavo.operators.actions.ParametrizedAction

class ShowPermissionSnackbar : ParametrizedAction<Activity> {
    override fun execute(param: Activity?) {
        try {
            // A null or finishing activity gets no snackbar.
            if (param != null && !param.isFinishing) {
                var snackbar = Snackbar.make(
                    param.findViewById(android.R.id.content),
                    R.string.permission_message,
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(R.string.open_action_app_setting) {
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The "package" scheme with this activity's package name opens the settings
                    // page for this app itself.
                    val uri: Uri = Uri.fromParts("package", param.getPackageName(), null)
                    intent.data = uri
                    param.startActivity(intent)
                }
                val view = snackbar.getView()
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Places the snackbar's top edge 300 pixels above the decor view's bottom, e.g. a
                // bottom of 2000 gives a top margin of 1700.
                params.setMargins(0, param.window.decorView.bottom - 300, 0, 0)
                view.layoutParams = params
                snackbar.show()
            }
        }
        catch (e : Exception){

        }
    }
}
