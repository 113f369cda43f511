/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.helpers.actions

import android.content.Context

/** A counter kept under its name in the counters' own preferences file. */
class SharedPreferencesCounter(context: Context, private val name: String) {
    private val preferences = context.getSharedPreferences("counters", Context.MODE_PRIVATE)

    val counter: Int
        get() = preferences.getInt(name, 0)

    fun raiseCounter() {
        preferences.edit().putInt(name, counter + 1).apply()
    }
}
