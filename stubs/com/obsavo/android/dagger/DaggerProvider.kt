/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.dagger

/** Keeps the application's dagger component for code that cannot reach the application. */
object DaggerProvider {
    lateinit var baseComponent: Any
}
