package com.cynelix.core.loaders.onexit

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** One suggestion of the exit dialog: its picture and the address it opens. */
data class Response(
    @SerializedName("image") val image: String,
    @SerializedName("address") val address: String
)

interface OnExitQueryService {
    @GET
    fun getExitMessage(@Url address: String): Call<List<Response>>
}
