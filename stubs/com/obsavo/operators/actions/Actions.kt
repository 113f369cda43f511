/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.actions

import com.obsavo.operators.fillers.ViewFiller

object Actions {
    /** An action that shows its parameter through the filler. */
    @JvmStatic
    fun <T> fill(filler: ViewFiller<T>): ParametrizedAction<T> = ParametrizedAction { filler.fill(it) }

    /** An action that runs the given one with the parameter read at the moment it runs. */
    @JvmStatic
    fun <T> withDynamicParam(action: ParametrizedAction<T>, param: () -> T): Action = Action { action.execute(param()) }
}

/** Runs the action and ignores the parameter. */
fun <T> Action.asParametrized(): ParametrizedAction<T> = ParametrizedAction { execute() }

fun <T> ParametrizedAction<T>.asAction(): Action = Action { execute() }

/** Runs a parametrized action with a fixed parameter (a plain action runs as it is). */
@Suppress("UNCHECKED_CAST")
fun <T> Action.withStatic(value: T): Action = Action {
    if (this is ParametrizedAction<*>) (this as ParametrizedAction<T>).execute(value) else execute()
}

/** Runs this action, then the other, with the same parameter. */
fun <T> ParametrizedAction<T>.and(other: ParametrizedAction<T>): ParametrizedAction<T> = ParametrizedAction {
    execute(it)
    other.execute(it)
}

/** An action taking a T that maps it to this action's parameter. */
fun <T, R> ParametrizedAction<R>.map(mapper: (T) -> R): ParametrizedAction<T> = ParametrizedAction { execute(mapper(it)) }

/** Runs the block only for a parameter that is not null. */
fun <T> ifNotNull(block: (T) -> Unit): ParametrizedAction<T?> = ParametrizedAction { if (it != null) block(it) }

fun <T> ParametrizedAction<T>.ifNotNull(): ParametrizedAction<T?> = ParametrizedAction { if (it != null) execute(it) }

fun <T> ParametrizedAction<T>.onlyIf(predicate: (T) -> Boolean): ConditionalAction<T> = ConditionalAction(this, predicate)

/** Runs its action when the predicate accepts the parameter, else the [otherwise] action if one is set. */
class ConditionalAction<T>(private val action: ParametrizedAction<T>, private val predicate: (T) -> Boolean) : ParametrizedAction<T> {
    private var otherwise: ParametrizedAction<T>? = null

    fun otherwise(action: ParametrizedAction<T>): ParametrizedAction<T> {
        otherwise = action
        return this
    }

    override fun execute(param: T) {
        if (predicate(param)) action.execute(param) else otherwise?.execute(param)
    }
}

object ActionWrappers {
    @JvmStatic
    fun <T> wrapMatcher(queue: com.obsavo.operators.matchers.MatchQueue<T>): ParametrizedAction<T> = ParametrizedAction { queue.run(it) }
}

/** Runs the real action once one is set; until then nothing runs. */
class LazyAction<T> : ParametrizedAction<T> {
    private var realAction: ParametrizedAction<T>? = null

    fun setRealAction(action: ParametrizedAction<T>) {
        realAction = action
    }

    override fun execute(param: T) {
        realAction?.execute(param)
    }
}

object EmptyAction : Action {
    override fun execute() {
    }
}
