/* Stand-in for the maker's wallpaper support library (com.obsavo.wallpaper_support), which no registry serves: only the members this app calls. */
package com.obsavo.wallpaper_support.actions

import android.os.Parcel
import android.os.Parcelable
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

/** The state of one wallpaper flow: which wallpaper, what is done with it, its file once downloaded and its ad state. */
data class ActionValues(
    val wallpaperId: Int,
    val option: WallpaperOption,
    val file: File?,
    val adState: AdAvailableOption,
    val adShown: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(wallpaperId)
        dest.writeString(option.name)
        dest.writeSerializable(file)
        dest.writeString(adState.name)
        dest.writeInt(if (adShown) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ActionValues> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel) = ActionValues(
            parcel.readInt(),
            WallpaperOption.valueOf(parcel.readString()!!),
            parcel.readSerializable() as File?,
            AdAvailableOption.valueOf(parcel.readString()!!),
            parcel.readInt() == 1
        )

        override fun newArray(size: Int) = arrayOfNulls<ActionValues>(size)
    }
}
