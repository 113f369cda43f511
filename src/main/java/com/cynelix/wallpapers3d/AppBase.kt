/*
 * Application class that, on creation, registers push notifications and then starts Koin with two
 * singleton bindings for wallpaper auto-change.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.statics.BaseAppContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module
import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase
import pl.obsavo.notifications.WPNotification

class AppBase : BaseAppContext() {

    override fun onCreate() {
        super.onCreate()

        initNotifications()

        startKoin {
            androidLogger()
            androidContext(this@AppBase)
            // With overriding disallowed, Koin rejects a second definition of an already bound
            // type instead of replacing it.
            allowOverride(false)
            modules(module {
                // Each single binding is created once and shared by every later lookup of that
                // interface.
                single<AutoChangeWallpaperIdProvider> { AutoChangeWallpaperIdProviderImpl() }
                single<AutoChangeWallpaperSetUseCase> { AutoChangeWallpaperSetUseCaseImpl() }
            })
        }
    }

    private fun initNotifications() {
        WPNotification.init(this, R.drawable.ic_launcher) {
            // The lambda receives the token as it and returns the registration URL; the hour and
            // minute come from the device clock at call time, so a call at 14:05 sends
            // godzina=14:05.
            val sdf = SimpleDateFormat("HH:mm")
            val currentDate = sdf.format(Calendar.getInstance().time)

            "https://notify-server.example/android/powiadomienia_push.php?opcja=dodaj&applicationId=" +
                    resources.getInteger(R.integer.app_id) +
                    "&tokenFCM=" +
                    it +
                    "&id_tel=" +
                    getAppComponent().uniqueAppId +
                    "&godzina=" +
                    currentDate +
                    "&jezyk=" +
                    Locale.getDefault().language
        }
    }
}
