/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.actions

import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.operators.actions.ParametrizedAction

/**
 * An action that creates a caller from its parameter and runs it; the result goes to [onResult]'s
 * handler, or, without one, to the handler registered for the caller's class.
 */
class ActionCallerCreatorImpl<P, R>(
    private val provider: ActionProvider,
    private val creator: (P) -> ActionCaller<R>,
    private val actionCode: Int
) : ParametrizedAction<P> {
    private var onResult: ParametrizedAction<in R>? = null

    fun onResult(handler: ParametrizedAction<in R>): ActionCallerCreatorImpl<P, R> {
        onResult = handler
        return this
    }

    override fun execute(param: P) {
        val caller = creator(param)
        provider.run(caller, actionCode) { result ->
            onResult?.execute(result) ?: provider.deliverToRegistered(caller, result)
        }
    }
}
