package com.cynelix.wallpapers3d.controls

import android.view.View
import com.cynelix.core.models.EListType

/** Told when a FunnyButton of a list gets selected. */
interface SelectionProvider {
    fun onSelected(type: EListType?, view: View, self: Boolean)
}
