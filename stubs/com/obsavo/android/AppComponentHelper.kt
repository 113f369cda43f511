/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.activities.builder.IWindowCaller
import com.obsavo.android.modern.logic.ActivityCaller
import com.obsavo.operators.actions.ParametrizedAction
import kotlin.reflect.KClass

/** What a screen offers its logic: its activity, starting other screens and action results. */
interface AppComponentHelper {
    val activity: FragmentActivity
    val context: Context
    val windowCaller: IWindowCaller

    /** An action that opens the activity with its parameter; see [ActivityCaller.onResultData] for its result. */
    fun call(activityClass: Class<out Activity>): ActivityCaller

    /** Handles the results of every caller of that class that has no handler of its own. */
    fun <R> registerForAction(action: KClass<out ActionCaller<R>>, handler: ParametrizedAction<in R>)
}
