package com.cynelix.wallpapers3d

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.obsavo.android.AppComponentHelper
import com.obsavo.android.dialogs.modern.ModernDialogManager
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.values.ValueHolder
import java.io.Serializable

/**
 * A screen of the current generation: its view comes from a view binding, its setup runs through an
 * initializer, and the values it keeps in restored value holders survive re-creation.
 */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {
    protected lateinit var binding: B
    private lateinit var helper: LogicHelper
    private val modernDialogManager = ModernDialogManager()
    private var savedState: Bundle? = null
    private val restoredValues = LinkedHashMap<String, ValueHolder<*>>()

    protected abstract fun getBindingView(inflater: LayoutInflater): B

    protected abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        helper = LogicHelper(this)
        binding = getBindingView(layoutInflater)
        setContentView(binding.root)
        InitializerManger().apply { setupInitializer(this, savedInstanceState) }.run()
    }

    fun getHelper(): AppComponentHelper = helper

    fun <V : View> view(id: Int): ViewProvider<V> = ViewProvider { findViewById(id) }

    fun getModernDialogManager(): ModernDialogManager = modernDialogManager

    /** Shows the view that stands before an ad for the given delay; screens without one show nothing. */
    open fun showAdsDelayView(delayTime: Long) {
    }

    /** A holder of the value saved under the key when the screen was re-created, else of the default. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> createRestoredValueHolder(key: String, defaultValue: T?): ValueHolder<T> {
        val holder = RestoredValueHolder((if (savedState?.containsKey(key) == true) savedState?.get(key) else defaultValue) as T)
        restoredValues[key] = holder
        return holder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        restoredValues.forEach { (key, holder) ->
            when (val value = holder.value) {
                is Parcelable -> outState.putParcelable(key, value)
                is Serializable -> outState.putSerializable(key, value)
            }
        }
    }

    @Deprecated("Results of activities started for a result go to the logic helper")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        helper.onActivityResult(requestCode, resultCode, data)
    }

    private class RestoredValueHolder<T>(private var current: T) : ValueHolder<T> {
        override fun getValue(): T = current

        override fun setValue(value: T) {
            current = value
        }
    }
}
