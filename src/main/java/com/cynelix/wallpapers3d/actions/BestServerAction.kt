package com.cynelix.wallpapers3d.actions

import android.os.Handler
import android.os.Looper
import com.cynelix.core.loaders.communication.ServerAddress
import com.cynelix.core.statics.BaseAppContext
import com.obsavo.operators.actions.ParametrizedAction
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks every server of the list for its test address, off the main thread, and makes the one that
 * answered fastest the current server; when none answers the current one stays.
 */
class BestServerAction : ParametrizedAction<List<ServerAddress>> {

    override fun execute(param: List<ServerAddress>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val best = param.mapNotNull { server -> responseTime(server)?.let { server to it } }.minByOrNull { it.second }?.first
            if (best != null) main.post { BaseAppContext.daggerComponent.serverSetter.setServer(best) }
        }.start()
    }

    private fun responseTime(server: ServerAddress): Long? = try {
        val start = System.nanoTime()
        val connection = URL(server.test).openConnection() as HttpURLConnection
        connection.connectTimeout = 5_000
        connection.readTimeout = 5_000
        val answered = connection.responseCode == HttpURLConnection.HTTP_OK
        connection.disconnect()
        if (answered) System.nanoTime() - start else null
    } catch (e: IOException) {
        null
    }
}
