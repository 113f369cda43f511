/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.values

import com.obsavo.operators.actions.ParametrizedAction

/** An action that stores its parameter in the holder. */
fun <T> ValueHolder<T>.set(): ParametrizedAction<T> = ParametrizedAction { value = it }
