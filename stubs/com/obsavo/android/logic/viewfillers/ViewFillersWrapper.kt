/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.logic.viewfillers

import android.app.Activity
import android.widget.ImageView
import com.obsavo.operators.extractors.Extractor
import com.obsavo.operators.fillers.ViewFiller

object ViewFillersWrapper {
    /** Shows the drawable the extractor picks for a value in the activity's image view. */
    @JvmStatic
    fun <T> iconSrc(viewId: Int, extractor: Extractor<T, Int>, activity: Activity): ViewFiller<T> =
        ViewFiller { activity.findViewById<ImageView>(viewId).setImageResource(extractor.extract(it)) }
}
