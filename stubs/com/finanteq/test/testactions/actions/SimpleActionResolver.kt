/* Stand-in for the maker's test-actions library (com.finanteq.test.testactions), which no registry serves: only the members this app calls. */
package com.finanteq.test.testactions.actions

import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper

/**
 * Carries out one [ActionCaller]: its [setupLogic] adds the steps to an initializer that runs at once,
 * and [returnResult] hands the result to the handler of the caller (its onResult, or the screen's
 * registerForAction).
 */
abstract class SimpleActionResolver<C : ActionCaller<R>, R> {
    lateinit var caller: C
    lateinit var helper: LogicHelper

    /** The code the caller was created with; a resolver that waits for the system uses it as its request code. */
    var actionCode = 0
    private var onResult: (R?) -> Unit = {}

    abstract fun LogicHelper.setupLogic(init: InitializerManger)

    fun returnResult(result: R?) {
        onResult(result)
    }

    fun start(helper: LogicHelper, caller: C, actionCode: Int, onResult: (R?) -> Unit) {
        this.helper = helper
        this.caller = caller
        this.actionCode = actionCode
        this.onResult = onResult
        val init = InitializerManger()
        helper.setupLogic(init)
        init.run()
    }
}
