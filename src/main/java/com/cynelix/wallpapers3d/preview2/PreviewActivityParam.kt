/*
 * Carries a wallpaper list and the selected entry through a Parcel. writeToParcel writes the
 * count, then each entry, then the selected entry, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package com.cynelix.wallpapers3d.preview2

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.models.WallpaperEntry

data class PreviewActivityParam(val elements: List<WallpaperEntry>, val selected: WallpaperEntry): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(elements.size)
            elements.forEach {
                writeParcelable(it, flags)
            }
            writeParcelable(selected, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PreviewActivityParam> = object : Parcelable.Creator<PreviewActivityParam> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): PreviewActivityParam {
                return parcel.let {
                    val size = it.readInt()
                    val tab = mutableListOf<WallpaperEntry?>()

                    // The loop runs size times: size 3 reads three entries, and size 0 reads none,
                    // giving an empty list.
                    for (i in size downTo 1) {
                        tab.add(it.readParcelable(PreviewActivityParam::class.java.classLoader))
                    }

                    // The selected entry is read last, after every list entry, and must be present
                    // or !! throws.
                    PreviewActivityParam(tab as List<WallpaperEntry>, it.readParcelable(PreviewActivityParam::class.java.classLoader)!!)
                }
            }

            override fun newArray(size: Int): Array<PreviewActivityParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
