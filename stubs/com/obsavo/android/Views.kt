/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
