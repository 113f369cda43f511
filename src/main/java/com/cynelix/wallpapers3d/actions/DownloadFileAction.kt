/*
 * A parcelable action caller that carries one ActionValues and is handled by
 * DownloadFileActionResolver through the DefaultResolver annotation. writeToParcel writes only
 * those values, and CREATOR reads them back.
 */
package com.cynelix.wallpapers3d.actions

import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.wallpaper_support.actions.ActionValues

@DefaultResolver(defaultResolver = DownloadFileActionResolver::class)
class DownloadFileAction(val param: ActionValues) : ActionCaller<ActionValues> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(param, flags)
    }

    companion object CREATOR : Parcelable.Creator<DownloadFileAction> {
        override fun createFromParcel(parcel: Parcel): DownloadFileAction {
            // Reading uses this class's class loader, and a null value in the parcel fails here
            // with a NullPointerException.
            return DownloadFileAction(parcel.readParcelable<ActionValues>(DownloadFileAction::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<DownloadFileAction?> {
            return arrayOfNulls(size)
        }
    }
}
