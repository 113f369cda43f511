/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.actions

import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.ParametrizedAction

/** Runs action callers through the resolver their DefaultResolver annotation names. */
class ActionProvider(private val helper: LogicHelper) {
    private val registered = HashMap<Class<*>, ParametrizedAction<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <R> run(caller: ActionCaller<R>, actionCode: Int, onResult: (R?) -> Unit) {
        val resolverClass = caller.javaClass.getAnnotation(DefaultResolver::class.java)!!.defaultResolver.java
        val resolver = resolverClass.getDeclaredConstructor().newInstance() as SimpleActionResolver<ActionCaller<R>, R>
        resolver.start(helper, caller, actionCode, onResult)
    }

    fun register(callerClass: Class<*>, handler: ParametrizedAction<*>) {
        registered[callerClass] = handler
    }

    @Suppress("UNCHECKED_CAST")
    fun <R> deliverToRegistered(caller: ActionCaller<R>, result: R?) {
        (registered[caller.javaClass] as ParametrizedAction<R?>?)?.execute(result)
    }
}
