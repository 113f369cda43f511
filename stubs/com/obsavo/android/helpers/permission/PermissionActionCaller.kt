/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.helpers.permission

import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper

/** Asks for the permissions; the result is true when all are granted. */
@DefaultResolver(defaultResolver = PermissionActionResolver::class)
class PermissionActionCaller(val permissions: List<String>) : ActionCaller<Boolean> {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(permissions)
    }

    companion object CREATOR : Parcelable.Creator<PermissionActionCaller> {
        override fun createFromParcel(parcel: Parcel) = PermissionActionCaller(parcel.createStringArrayList()!!)

        override fun newArray(size: Int) = arrayOfNulls<PermissionActionCaller>(size)
    }
}

class PermissionActionResolver : SimpleActionResolver<PermissionActionCaller, Boolean>() {
    override fun LogicHelper.setupLogic(init: InitializerManger) {
        init.addAction {
            requestPermissions(actionCode, caller.permissions.toTypedArray()) { returnResult(it) }
        }
    }
}
