package com.cynelix.core.loaders.communication

import com.cynelix.core.dagger.AdsConfigProvider
import com.cynelix.core.models.WallpaperEntry
import com.google.gson.annotations.SerializedName

/** The app's configuration as the config server sends it. */
class SResponse(
    @SerializedName("servers") val servers: List<ServerAddress>,
    @SerializedName("new") val newList: List<WallpaperEntry>,
    @SerializedName("best") val bestList: List<WallpaperEntry>,
    @SerializedName("top_download") val topDownloadList: List<WallpaperEntry>,
    @SerializedName("ads") val ads: AdsConfigProvider,
    @SerializedName("redirect") val redirect: String?,
    @SerializedName("enter") val enterAddress: String?,
    @SerializedName("exit") val exitAddress: String?,
    @SerializedName("statistics") val statisticsAddress: String?
)
