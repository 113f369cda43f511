package com.cynelix.core.loaders

import com.obsavo.operators.callbacks.ActionCallback
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A query through a Retrofit service S: the subclass names the call for a parameter P, whose answer R
 * (JSON, read by Gson) or failure goes to the callback. Every call carries its whole address.
 */
abstract class WallpapersBaseQuery<P, R, S>(
    private val serviceClass: Class<S>,
    private val callback: ActionCallback<R, NetworkFailure>,
    private val timeoutMillis: Long = 30_000L
) : ServerQuery() {

    abstract fun getServiceCall(service: S, param: P): Call<R>

    @Suppress("UNCHECKED_CAST")
    override fun query(param: Any?) {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
        val service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
        getServiceCall(service, param as P).enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                val body = response.body()
                if (response.isSuccessful && body != null) callback.onResponse(body)
                else callback.onFailure(NetworkFailure(response.code(), null))
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                callback.onFailure(NetworkFailure(0, t))
            }
        })
    }
}
