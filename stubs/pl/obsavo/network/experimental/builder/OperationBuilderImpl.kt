/* Stand-in for the maker's network library (pl.obsavo.network), which no registry serves: only the members this app calls. */
package pl.obsavo.network.experimental.builder

import android.os.Handler
import android.os.Looper
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition

/** Builds an action that runs a query (the query works off the main thread) and reports on the main thread. */
class OperationBuilderImpl {
    fun <P, S, R> forQuery(definition: QueryDefinition<P, S, R>) = QueryOperationBuilder(definition)

    /** A query whose answer nobody waits for. */
    fun <P, S, R> justQuery(definition: QueryDefinition<P, S, R>) = QueryOperationBuilder(definition)
}

class QueryOperationBuilder<P, R>(private val definition: QueryDefinition<P, *, R>) {
    private var onResult: ParametrizedAction<R>? = null
    private var onFailure: ParametrizedAction<NetworkFailure>? = null

    fun onResult(action: ParametrizedAction<R>) = apply { onResult = action }

    fun onFailure(action: ParametrizedAction<NetworkFailure>) = apply { onFailure = action }

    /** The stand-in shows no progress anyway. */
    fun skipProgress() = this

    fun build(): ParametrizedAction<P> = ParametrizedAction { param ->
        val main = Handler(Looper.getMainLooper())
        definition.factory(object : ActionCallback<R, NetworkFailure> {
            override fun onResponse(response: R) {
                main.post { onResult?.execute(response) }
            }

            override fun onFailure(failure: NetworkFailure) {
                main.post { onFailure?.execute(failure) }
            }
        }).query(param)
    }
}
