package com.cynelix.core.dagger

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynelix.core.loaders.communication.SResponse
import com.cynelix.core.loaders.communication.ServerAddress
import com.cynelix.core.models.EListType
import com.cynelix.core.models.WallpaperEntry
import com.google.gson.annotations.SerializedName
import com.obsavo.operators.actions.ParametrizedAction

/** The ad settings of the last configuration; no ads until one arrives. */
class AdsConfigProvider {
    @SerializedName("on_download") var adsOnDownload = false
    @SerializedName("on_set_wallpaper") var adsOnSetWallpaper = false
    @SerializedName("on_set_after_wallpaper") var adsOnSetAfterWallpaper = false
    @SerializedName("on_share") var adsOnShare = false
    @SerializedName("after_bird") var adAfterBird = false
    @SerializedName("delay_time") var adsDelayTime = 0L
    @SerializedName("on_preview_count") var adsOnPreviewCount = 0
    @SerializedName("on_preview") var adsOnPreview = false

    fun update(config: AdsConfigProvider) {
        adsOnDownload = config.adsOnDownload
        adsOnSetWallpaper = config.adsOnSetWallpaper
        adsOnSetAfterWallpaper = config.adsOnSetAfterWallpaper
        adsOnShare = config.adsOnShare
        adAfterBird = config.adAfterBird
        adsDelayTime = config.adsDelayTime
        adsOnPreviewCount = config.adsOnPreviewCount
        adsOnPreview = config.adsOnPreview
    }
}

/** The configuration's wallpaper lists, each observable. */
class WallpaperLists {
    private val lists = EListType.values().associateWith { MutableLiveData<List<WallpaperEntry>>(emptyList()) }

    operator fun get(type: EListType): LiveData<List<WallpaperEntry>> = lists.getValue(type)

    operator fun set(type: EListType, list: List<WallpaperEntry>) {
        lists.getValue(type).value = list
    }
}

/** Gives the lists to the screens that show them. */
class WallpapersProvider(private val lists: WallpaperLists) {
    fun getWallpapers(type: EListType): LiveData<List<WallpaperEntry>> = lists[type]
}

/** Makes a server of the configuration the current one. */
class ServerSetter(private val serverProvider: CurrentServerProvider) {
    fun setServer(server: ServerAddress) {
        serverProvider.setCurrentServer(server)
    }
}

/** Gives the configuration's servers. */
class ServerProvider(private val serverProvider: CurrentServerProvider) {
    fun getServers(): List<ServerAddress> = serverProvider.servers
}

/** Spreads a new configuration to the ad settings, the wallpaper lists and the servers. */
class ConfigChangeProvider(
    private val adsConfigProvider: AdsConfigProvider,
    private val wallpaperLists: WallpaperLists,
    private val serverProvider: CurrentServerProvider
) {
    private var changeObserver: ParametrizedAction<List<ServerAddress>>? = null

    /** Called with the new server list whenever a configuration changes it. */
    fun setChangeObserver(observer: ParametrizedAction<List<ServerAddress>>) {
        changeObserver = observer
    }

    fun onConfigChange(response: SResponse) {
        adsConfigProvider.update(response.ads)
        wallpaperLists[EListType.NEW] = response.newList
        wallpaperLists[EListType.BEST] = response.bestList
        wallpaperLists[EListType.TOP_DOWNLOAD] = response.topDownloadList
        val serversChanged = response.servers != serverProvider.servers
        serverProvider.update(response)
        if (serversChanged) changeObserver?.execute(response.servers)
    }
}
