package com.cynelix.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One wallpaper of a list: its id and its frame (kadr), the percentage of the image's width that is
 * the centre of the part to show first.
 */
data class WallpaperEntry(
    @SerializedName("id") val itemId: Int,
    @SerializedName("kadr") val kadr: Double
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemId)
        dest.writeDouble(kadr)
    }

    companion object CREATOR : Parcelable.Creator<WallpaperEntry> {
        override fun createFromParcel(parcel: Parcel) = WallpaperEntry(parcel.readInt(), parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<WallpaperEntry>(size)
    }
}
