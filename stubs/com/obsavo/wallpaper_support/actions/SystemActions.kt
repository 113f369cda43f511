/* Stand-in for the maker's wallpaper support library (com.obsavo.wallpaper_support), which no registry serves: only the members this app calls. */
package com.obsavo.wallpaper_support.actions

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

/** Sends the image file with a text to the app the user picks; false when there is no file. */
@DefaultResolver(defaultResolver = ShareWallpaperResolver::class)
class ShareWallpaperAction(val file: File?, val text: String) : ActionCaller<Boolean> {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(file)
        dest.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<ShareWallpaperAction> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel) = ShareWallpaperAction(parcel.readSerializable() as File?, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ShareWallpaperAction>(size)
    }
}

class ShareWallpaperResolver : SimpleActionResolver<ShareWallpaperAction, Boolean>() {
    override fun LogicHelper.setupLogic(init: InitializerManger) {
        init.addAction {
            val file = caller.file
            if (file != null) {
                val send = Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, GenericFileProvider.getUriForFile(activity, file))
                    .putExtra(Intent.EXTRA_TEXT, caller.text)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, null))
            }
            returnResult(file != null)
        }
    }
}

/** Hands the image file to the system's set-as-wallpaper screen. */
@DefaultResolver(defaultResolver = SetSystemWallpaperResolver::class)
class SetSystemWallpaperAction(val file: File) : ActionCaller<Boolean> {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(file)
    }

    companion object CREATOR : Parcelable.Creator<SetSystemWallpaperAction> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel) = SetSystemWallpaperAction(parcel.readSerializable() as File)

        override fun newArray(size: Int) = arrayOfNulls<SetSystemWallpaperAction>(size)
    }
}

class SetSystemWallpaperResolver : SimpleActionResolver<SetSystemWallpaperAction, Boolean>() {
    override fun LogicHelper.setupLogic(init: InitializerManger) {
        init.addAction {
            val attach = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(GenericFileProvider.getUriForFile(activity, caller.file), "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(attach, null))
            returnResult(true)
        }
    }
}
