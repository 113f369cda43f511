/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.logic.initializers

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.setups.Setup

/** Collects a screen's setup steps and runs them, in the order they were added, when [run] is called. */
class InitializerManger {
    private val steps = ArrayList<() -> Unit>()

    fun <T> add(setup: Setup<T>, view: ViewProvider<T>) {
        steps.add { view.view?.let { setup.setup(it) } }
    }

    /** A click runs the action; a parametrized action gets the clicked view. */
    @Suppress("UNCHECKED_CAST")
    fun addOnClick(action: Action, view: ViewProvider<out View>) {
        steps.add {
            view.view?.setOnClickListener { v -> if (action is ParametrizedAction<*>) (action as ParametrizedAction<View>).execute(v) else action.execute() }
        }
    }

    fun addAction(action: Action) {
        steps.add { action.execute() }
    }

    /** Adds the fragment to the container unless one with that tag is there already (as after re-creation). */
    fun addFragment(manager: FragmentManager, containerId: Int, creator: () -> Fragment, tag: String) {
        steps.add {
            if (manager.findFragmentByTag(tag) == null) manager.beginTransaction().add(containerId, creator(), tag).commitNow()
        }
    }

    fun run() {
        steps.forEach { it() }
        steps.clear()
    }
}
