/*
 * Shows an exit dialog from the exit_with_suggestions layout, with cancel and exit buttons and up
 * to two suggestion images filled from the given response list. fillSuggestion binds the first and
 * second entries to fixed image slots, and tapping a filled slot opens that entry's address and
 * finishes the activity. As in the rate dialog, the dialog field is assigned after the listeners
 * are wired, and cancelling the dialog finishes the activity.
 */
package com.cynelix.wallpapers3d.exit_views

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.cynelix.core.loaders.onexit.Response
import com.cynelix.wallpapers3d.R
import com.obsavo.android.logic.actions.OpenUrlAction

class ShowExitWithSuggestion(private val activity: FragmentActivity){

    private var dialog: AlertDialog? = null

    fun showExitWithSuggestion(exitResponse: List<Response>?){
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.exit_with_suggestions, null)
        val builder = AlertDialog.Builder(activity)

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        view.findViewById<Button>(R.id.btn_exit).setOnClickListener {
            dialog?.dismiss()
            activity.finish()
        }

        // getOrNull keeps a null or short list from throwing: with one entry, the second slot gets
        // null and is hidden.
        fillSuggestion(view, exitResponse?.getOrNull(0), R.id.imgAppAd1)
        fillSuggestion(view, exitResponse?.getOrNull(1), R.id.imgAppAd2)

        builder.setOnCancelListener {
            dialog?.dismiss()
            activity.finish()
        }

        builder.setView(view)
        dialog = builder.create()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.exit_background)
        dialog?.show()
    }

    /**
     * A null response makes the view INVISIBLE, so it keeps its space in the layout; if no view
     * has itemId, nothing happens.
     */
    private fun fillSuggestion(view: View, response: Response?, itemId: Int) {
        view.findViewById<SimpleDraweeView>(itemId)?.apply {
            if (response != null) {
                setImageURI(response.image)
                setOnClickListener {
                    OpenUrlAction(activity).execute(response.address)
                    activity.finish()
                }
            }
            else{
                visibility = View.INVISIBLE
            }
        }
    }
}
