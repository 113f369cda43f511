/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.operators.fillers

import android.view.View
import com.obsavo.operators.fillers.ViewFiller
import com.obsavo.operators.fillers.ViewProvider

/** Fills through the wrapped filler only while its view exists. */
class LazyViewFiller<T>(private val filler: ViewFiller<T>, private val view: ViewProvider<out View>) : ViewFiller<T> {
    override fun fill(value: T) {
        if (view.view != null) filler.fill(value)
    }
}
