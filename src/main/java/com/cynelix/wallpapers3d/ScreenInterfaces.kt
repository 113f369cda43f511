package com.cynelix.wallpapers3d

import com.obsavo.operators.eventbus.FilteredEventBus

/** A host that offers its search texts' event bus. */
interface SearchEventBus {
    fun getSearchEventBus(): FilteredEventBus<String>
}

/** A host that can load its items again. */
interface ItemsLoader {
    fun reloadItems()
}

/** The host of NoInternetFragment: its try-again button calls it. */
interface NoInternetInterface {
    fun tryAgain()
}
