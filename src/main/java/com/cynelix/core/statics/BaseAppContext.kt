package com.cynelix.core.statics

import com.cynelix.AppContext
import com.cynelix.core.dagger.AppComponent
import com.cynelix.core.dagger.DaggerAppComponent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.obsavo.android.dagger.DaggerProvider

/**
 * The application base of the current generation: after the older start-up work (AppContext) it
 * builds the dagger component, hands it to DaggerProvider and starts Fresco with a pipeline that
 * needs no native code.
 */
open class BaseAppContext : AppContext() {

    override fun onCreate() {
        super.onCreate()
        val appComponent = DaggerAppComponent.builder().context(this).build()
        component = appComponent
        DaggerProvider.baseComponent = appComponent

        val pipelineConfig = ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
        pipelineConfig.experiment().setNativeCodeDisabled(true)
        Fresco.initialize(this, pipelineConfig.build(), null, false)
    }

    companion object {
        private var component: AppComponent? = null

        val daggerComponent: AppComponent
            @JvmName("daggerComponent") get() = component!!

        @JvmStatic
        fun getDaggerComponent(): AppComponent = daggerComponent
    }
}
