/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.matchers

import com.obsavo.operators.actions.ParametrizedAction

/** Branches tried in the order they were added: the first whose matcher accepts a value runs, else the default. */
class MatchQueue<T> {
    private val branches = ArrayList<Branch<T>>()
    private var default: ParametrizedAction<T>? = null

    fun `when`(value: T): Branch<T> = `when`(Matcher { it == value })

    fun `when`(matcher: Matcher<T>): Branch<T> = Branch(matcher).also { branches.add(it) }

    fun setDefault(action: ParametrizedAction<T>) {
        default = action
    }

    fun run(value: T) {
        (branches.firstOrNull { it.matcher.matches(value) }?.action ?: default)?.execute(value)
    }

    class Branch<T>(internal val matcher: Matcher<T>) {
        internal var action: ParametrizedAction<T>? = null

        fun then(action: ParametrizedAction<T>) {
            this.action = action
        }
    }
}
