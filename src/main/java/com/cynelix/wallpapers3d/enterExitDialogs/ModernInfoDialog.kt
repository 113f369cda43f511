/*
 * A fragment whose only view is a WebView loading the address stored in its arguments by
 * newInstance; built without that argument, it fails in onCreateView on requireArguments or the
 * !!.
 */
package com.cynelix.wallpapers3d.enterExitDialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The content of the enter dialog: the page at the address it is given. */
class ModernInfoDialog : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString(ARG_ADDRESS)!!) }

    companion object {
        /**
         * The one key that newInstance writes and onCreateView reads.
         */
        private const val ARG_ADDRESS = "address"

        @JvmStatic
        fun newInstance(address: String) = ModernInfoDialog().apply { arguments = bundleOf(ARG_ADDRESS to address) }
    }
}
