/*
 * Screen shown when there is no connection, with two buttons. One asks the hosting
 * NoInternetInterface to try again, and the other opens the system Wi-Fi settings.
 */
package com.cynelix.wallpapers3d

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import com.cynelix.wallpapers3d.databinding.NoInternetFragmentLayoutBinding
import com.obsavo.android.fragments.BaseInitializerFragment
import com.obsavo.android.logic.initializers.InitializerManger

class NoInternetFragment : BaseInitializerFragment<NoInternetFragmentLayoutBinding> () {

    override fun getBindingView(inflater: LayoutInflater): NoInternetFragmentLayoutBinding {
        return NoInternetFragmentLayoutBinding.inflate(inflater)
    }

    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        init.addOnClick({
            // The fragment reloads nothing itself. Retrying is left to the NoInternetInterface
            // returned by getParent.
            getParent(NoInternetInterface::class.java).tryAgain()
        }, view(R.id.btnTryAgain))

        init.addOnClick({
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }, view(R.id.btnOpenWifiSetting))

    }

}
