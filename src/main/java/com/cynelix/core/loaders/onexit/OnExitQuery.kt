/*
 * Fetches exit messages from the server. A query from queryDefinition() takes a String,
 * getServiceCall passes it to OnExitQueryService.getExitMessage, and the WallpapersBaseQuery base
 * hands the List<Response> or the NetworkFailure to the callback.
 */
package com.cynelix.core.loaders.onexit

import com.cynelix.core.loaders.WallpapersBaseQuery
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call

class OnExitQuery(callback: ActionCallback<List<Response>, NetworkFailure>) :
    WallpapersBaseQuery<String, List<Response>, OnExitQueryService>(
        OnExitQueryService::class.java,
        callback
    ) {

    override fun getServiceCall(service: OnExitQueryService, param: String): Call<List<Response>> {
        return service.getExitMessage(param)
    }

    companion object {
        @JvmStatic
        fun queryDefinition(): QueryDefinition<String, OnExitQueryService, List<Response>> {
            // The callback is non-null asserted, so invoking the definition with null throws.
            return QueryDefinition({ callback -> OnExitQuery(callback!!) as ServerQuery })
        }
    }
}
