/*
 * A parcelable action caller that holds one WallpaperEntry, is handled by
 * FavouriteStateChangeActionResolver and produces a Boolean result. Only the entry is written to
 * the parcel.
 */
package com.cynelix.wallpapers3d.actions

import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.cynelix.core.models.WallpaperEntry
import com.obsavo.android.actions.DefaultResolver

@DefaultResolver(defaultResolver = FavouriteStateChangeActionResolver::class)
class FavouriteStateChangeAction(val entry: WallpaperEntry) : ActionCaller<Boolean> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(entry, flags)
    }

    companion object CREATOR : Parcelable.Creator<FavouriteStateChangeAction> {
        override fun createFromParcel(parcel: Parcel): FavouriteStateChangeAction {
            // A null entry in the parcel fails here with a NullPointerException.
            return FavouriteStateChangeAction(parcel.readParcelable<WallpaperEntry>(FavouriteStateChangeAction::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<FavouriteStateChangeAction?> {
            return arrayOfNulls(size)
        }
    }
}
