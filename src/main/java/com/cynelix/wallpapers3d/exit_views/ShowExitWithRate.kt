/*
 * Shows an exit confirmation dialog built from the exit_with_rate layout, with cancel, exit and a
 * rate image that opens the app's market page before finishing the activity. The listeners are
 * attached before the dialog exists and read the dialog field only when tapped, by which time
 * create() has assigned it.
 */
package com.cynelix.wallpapers3d.exit_views

import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cynelix.wallpapers3d.R
import com.obsavo.wallpaper_support.actions.OpenAppInMarket

class ShowExitWithRate(private val activity: FragmentActivity){

    /**
     * Stays null until showExitWithRate runs, and each call replaces it with a new dialog.
     */
    private var dialog: AlertDialog? = null

    fun showExitWithRate(){
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.exit_with_rate, null)
        val builder = AlertDialog.Builder(activity)

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        view.findViewById<Button>(R.id.btn_exit).setOnClickListener {
            dialog?.dismiss()
            activity.finish()
        }

        view.findViewById<ImageView>(R.id.rate_view).setOnClickListener {
            OpenAppInMarket(activity).execute()
            dialog?.dismiss()
            activity.finish()
        }

        // Backing out of the dialog, or touching outside it, also finishes the activity; only the
        // cancel button keeps the user in the app.
        builder.setOnCancelListener {
            dialog?.dismiss()
            activity.finish()
        }
        builder.setView(view)

        dialog = builder.create()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.exit_background)
        dialog?.show()
    }
}
