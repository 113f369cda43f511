/*
 * Describes a request to crop a wallpaper file to the visible frame and set it, with the screen
 * size, scroll position, content size and target option. The DefaultResolver annotation links it
 * to CutWallpaperActionResolver, which performs it. The Parcelable methods let the request be
 * passed between components. Fields are written and read in the same order: file, screen size,
 * scroll position, content size, option name.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

@DefaultResolver(defaultResolver = CutWallpaperActionResolver::class)
class CutWallpaperAction(val file: File?, val screenSize: Point, val scrollPos: Int, val contentSize: Point, val option: WallpaperOption): ActionCaller<Void>, Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(file)
        dest.writeParcelable(screenSize, flags)
        dest.writeInt(scrollPos)
        dest.writeParcelable(contentSize, flags)
        // The option is stored by its enum name and restored with valueOf, which throws if the
        // name is not a WallpaperOption constant.
        dest.writeString(option.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CutWallpaperAction> = object : Parcelable.Creator<CutWallpaperAction> {

            override fun createFromParcel(parcel: Parcel): CutWallpaperAction {
                return parcel.let {
                    // The file may come back null, but both points and the option string must be
                    // present or !! throws.
                    CutWallpaperAction(
                        it.readSerializable() as File?,
                        it.readParcelable(CutWallpaperAction::class.java.classLoader)!!,
                        it.readInt(),
                        it.readParcelable(CutWallpaperAction::class.java.classLoader)!!,
                        WallpaperOption.valueOf(it.readString()!!)
                    )
                }
            }

            override fun newArray(size: Int): Array<CutWallpaperAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
