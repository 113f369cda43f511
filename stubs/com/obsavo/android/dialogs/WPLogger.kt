/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.dialogs

import android.util.Log

class WPLogger(private val tag: String) {
    fun log(message: String) {
        Log.d(tag, message)
    }
}
