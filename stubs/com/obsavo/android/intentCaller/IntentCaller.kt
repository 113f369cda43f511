/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.intentCaller

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

const val PARAMETER = "com.obsavo.android.intentCaller.PARAMETER"
const val RESULT = "com.obsavo.android.intentCaller.RESULT"

/** The parameter the activity was opened with. */
@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Intent.getParameter(): T? {
    setExtrasClassLoader(T::class.java.classLoader)
    return getParcelableExtra(PARAMETER)
}

/** Finishes the activity with an OK result that carries the value (none for null). */
fun Activity.returnOkResult(value: Parcelable?) {
    setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, value))
    finish()
}
