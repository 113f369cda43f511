/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.activities.builder

import android.content.Intent

/** Starts another window (activity) for a result. */
fun interface IWindowCaller {
    fun call(intent: Intent, requestCode: Int)
}
