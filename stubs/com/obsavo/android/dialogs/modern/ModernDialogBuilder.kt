/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.dialogs.modern

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.EmptyAction

/** A screen's dialog manager; the stand-in's dialogs need no bookkeeping beyond their tags. */
class ModernDialogManager

/** Builds a dialog that shows a content fragment above one positive button. */
class ModernDialogBuilder private constructor() {
    internal var tag = "MODERN_DIALOG"
    internal var content: (View?) -> Fragment = { Fragment() }
    internal var positiveButton: String? = null
    internal var positiveAction: Action = EmptyAction
    internal var style = 0

    fun withTag(tag: String) = apply { this.tag = tag }

    fun withDialogFragment(content: (View?) -> Fragment) = apply { this.content = content }

    fun withPositiveButton(text: String) = apply { positiveButton = text }

    fun withPositiveAction(action: Action) = apply { positiveAction = action }

    fun withStyle(style: Int) = apply { this.style = style }

    /** Shows the dialog unless one with the same tag is showing. */
    fun show(activity: FragmentActivity, manager: FragmentManager) {
        if (manager.findFragmentByTag(tag) != null) return
        ModernDialogFragment().also { it.builder = this }.show(manager, tag)
    }

    companion object {
        @JvmStatic
        fun getDialogCreator(context: Context, manager: ModernDialogManager) = ModernDialogBuilder()
    }
}

class ModernDialogFragment : AppCompatDialogFragment() {
    internal var builder: ModernDialogBuilder? = null
    private var containerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog re-created by the system has lost its builder and closes.
        builder?.let { setStyle(STYLE_NORMAL, it.style) } ?: dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        root.addView(FrameLayout(requireContext()).apply { id = containerId })
        builder?.let { b ->
            root.addView(Button(requireContext()).apply {
                text = b.positiveButton
                setOnClickListener {
                    b.positiveAction.execute()
                    dismiss()
                }
            })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        builder?.let { childFragmentManager.beginTransaction().add(containerId, it.content(view)).commitNow() }
    }
}
