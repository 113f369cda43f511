/*
 * Reports a favourite change by a GET to the statistics address of the current server
 * configuration. FavouriteStatisticsQuery fills that address's [ID] and [STATE] placeholders from
 * a StatisticsParam and calls StatisticsService, whose answer is typed as a raw ResponseBody, so
 * no body is parsed. getDefinition lets a QueryDefinition create the query for each callback it
 * gets.
 */
package com.cynelix.core.loaders.statistics

import com.cynelix.core.loaders.WallpapersBaseQuery
import com.cynelix.core.statics.BaseAppContext
import com.obsavo.operators.callbacks.ActionCallback
import okhttp3.ResponseBody
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** A wallpaper and whether it is now a favourite. */
class StatisticsParam(val itemId: Int, val isFavourite: Boolean)

interface StatisticsService {
    @GET
    fun send(@Url address: String): Call<ResponseBody>
}

/** Tells the statistics address of the configuration that a wallpaper became, or stopped being, a favourite. */
class FavouriteStatisticsQuery(callback: ActionCallback<ResponseBody, NetworkFailure>) :
    WallpapersBaseQuery<StatisticsParam, ResponseBody, StatisticsService>(StatisticsService::class.java, callback) {

    /**
     * The address is read each time a call is built, so it follows a change of server. For
     * example, itemId 42 with isFavourite true turns every "[ID]" into "42" and every "[STATE]"
     * into "1"; false gives "0".
     */
    override fun getServiceCall(service: StatisticsService, param: StatisticsParam): Call<ResponseBody> =
        service.send(BaseAppContext.daggerComponent.currentServer.statisticsAddress
            .replace("[ID]", param.itemId.toString())
            .replace("[STATE]", if (param.isFavourite) "1" else "0"))

    companion object {
        @JvmStatic
        fun getDefinition(): QueryDefinition<StatisticsParam, StatisticsService, ResponseBody> =
            QueryDefinition({ callback -> FavouriteStatisticsQuery(callback!!) })
    }
}
