/*
 * Fetches the app's configuration as an SResponse. ConfigService is a Retrofit interface whose GET
 * goes to whatever address it is handed, and ConfigQuery plugs it into WallpapersBaseQuery with
 * the given timeout, taking that address from each ServerRequest. queryDefinition wraps the
 * constructor so a QueryDefinition can build a ConfigQuery for each callback it gets.
 */
package com.cynelix.core.loaders.communication

import com.cynelix.core.loaders.WallpapersBaseQuery
import com.cynelix.core.loaders.server.ServerRequest
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigService {
    @GET
    fun getConfig(@Url address: String): Call<SResponse>
}

/** Loads the configuration from the request's address, giving up after the timeout. */
class ConfigQuery(callback: ActionCallback<SResponse, NetworkFailure>, timeoutMillis: Long) :
    WallpapersBaseQuery<ServerRequest, SResponse, ConfigService>(ConfigService::class.java, callback, timeoutMillis) {

    override fun getServiceCall(service: ConfigService, param: ServerRequest): Call<SResponse> = service.getConfig(param.address)

    companion object {
        @JvmStatic
        fun queryDefinition(timeoutMillis: Long): QueryDefinition<ServerRequest, ConfigService, SResponse> =
            QueryDefinition({ callback -> ConfigQuery(callback!!, timeoutMillis) })
    }
}
