package com.cynelix.core.loaders.communication

import com.google.gson.annotations.SerializedName

/** One image server: its address patterns, [ID] standing for the wallpaper id, and the address that tells it answers. */
data class ServerAddress(
    @SerializedName("preview") val preview: String,
    @SerializedName("full") val full: String,
    @SerializedName("test") val test: String
) {
    fun getPreviewAddress(id: Int): String = preview.replace("[ID]", id.toString())

    fun getFullImageAddress(id: Int): String = full.replace("[ID]", id.toString())
}
