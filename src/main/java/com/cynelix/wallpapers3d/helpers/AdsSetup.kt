package com.cynelix.wallpapers3d.helpers

import android.view.View
import com.cynelix.core.dagger.AdsConfigProvider
import com.cynelix.core.statics.BaseAppContext
import com.obsavo.operators.setups.Setup

/**
 * The ad banner's slot. The ad service is not rebuilt: the slot is a plain stand-in, shown or hidden
 * by the configuration's flag.
 */
class AdsSetup(private val isShown: (AdsConfigProvider) -> Boolean) : Setup<View> {
    override fun setup(view: View) {
        view.visibility = if (isShown(BaseAppContext.daggerComponent.adsConfigProvider)) View.VISIBLE else View.GONE
    }
}
