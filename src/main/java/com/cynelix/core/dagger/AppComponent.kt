package com.cynelix.core.dagger

import com.obsavo.android.dagger.DaggerProvider

/** The component the application built at its start. */
fun getAppComponent(): AppComponent = DaggerProvider.baseComponent as AppComponent
