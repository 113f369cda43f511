/*
 * Loads the remote config and hands it to the config change provider. Each execute calls onStart,
 * then queries serv1 with a 5_000 timeout on a first attempt, or serv2 with 30_000 otherwise. The
 * shared isFirstLoad flag drives this: a first failure clears it and retries once on serv2, and a
 * second failure calls onError.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.loaders.communication.ConfigQuery
import com.cynelix.core.loaders.communication.SResponse
import com.cynelix.core.loaders.server.ServerRequest
import com.cynelix.core.statics.BaseAppContext
import com.obsavo.operators.actions.ParametrizedAction
import java.util.concurrent.atomic.AtomicBoolean
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.builder.OperationBuilderImpl

class LoadElementsAction(
    val addressProvider: (Int) -> String,
    val onStart: () -> Unit,
    val onResult: () -> Unit,
    val onError: () -> Unit)
    : ParametrizedAction<Boolean> {

    /**
     * True until a first failure; execute(true) sets it back so that a forced reload starts again
     * from serv1.
     */
    private val isFirstLoad = AtomicBoolean(true)

    override fun execute(invokeNoCache: Boolean) {
        onStart()

        if (invokeNoCache) {
            isFirstLoad.set(true)
        }

        val address = if (isFirstLoad.get()) addressProvider(R.string.serv1) else addressProvider(R.string.serv2)
        val timeout = if (isFirstLoad.get()) 5_000L else 30_000L
        OperationBuilderImpl()
                .forQuery(ConfigQuery.queryDefinition(timeout))
                .onResult(onResultAction)
                .onFailure(onFailureAction)
                .skipProgress()
                .build()
                .execute(ServerRequest(address))
    }

    // The first failure retries once against the fallback server
    private val onFailureAction = ParametrizedAction<NetworkFailure> {
        // getAndSet(false) reads and clears the flag in one step, so only one retry can follow a
        // first failure.
        if (isFirstLoad.getAndSet(false)) {
            // The flag is now false, so the retry uses serv2 with 30_000 and calls onStart again.
            execute(false)
        } else {
            onError()
        }
    }

    private val onResultAction = ParametrizedAction<SResponse> {
        val configChangeProvider = BaseAppContext.getDaggerComponent().configChangeProvider
        // The response is non-null asserted; a null result throws before onResult runs.
        configChangeProvider.onConfigChange(it!!)

        onResult()
    }

}
