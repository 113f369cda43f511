/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.fillers.ViewProvider

/** A fragment whose view comes from a view binding and whose setup runs through an initializer. */
abstract class BaseInitializerFragment<B : ViewBinding> : Fragment() {
    protected lateinit var binding: B

    abstract fun getBindingView(inflater: LayoutInflater): B

    abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getBindingView(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InitializerManger().apply { setupInitializer(this, savedInstanceState) }.run()
    }

    fun <V : View> view(id: Int): ViewProvider<V> = ViewProvider { getView()?.findViewById(id) }

    /** The parent fragment, or else the activity, that implements the type. */
    fun <T> getParent(type: Class<T>): T = type.cast(generateSequence(parentFragment) { it.parentFragment }.firstOrNull { type.isInstance(it) } ?: requireActivity())!!
}
