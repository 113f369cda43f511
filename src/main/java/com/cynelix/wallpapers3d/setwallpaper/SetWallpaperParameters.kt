/*
 * Wraps a single WallpaperEntry so it can be passed as a Parcelable; writeToParcel and CREATOR
 * store and read just that entry.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.models.WallpaperEntry

data class SetWallpaperParameters(val entry: WallpaperEntry) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(entry, flags)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SetWallpaperParameters> = object : Parcelable.Creator<SetWallpaperParameters> {

            override fun createFromParcel(parcel: Parcel): SetWallpaperParameters {
                return parcel.let {
                    SetWallpaperParameters(
                        it.readParcelable(SetWallpaperParameters::class.java.classLoader)!!
                    )
                }
            }

            override fun newArray(size: Int): Array<SetWallpaperParameters?> {
                return arrayOfNulls(size)
            }
        }
    }
}
