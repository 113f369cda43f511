/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.modern.logic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.AppComponentHelper
import com.obsavo.android.actions.ActionProvider
import com.obsavo.android.activities.builder.IWindowCaller
import com.obsavo.android.intentCaller.PARAMETER
import com.obsavo.android.intentCaller.RESULT
import com.obsavo.operators.actions.ParametrizedAction
import kotlin.reflect.KClass

/** The logic helper of one activity: action codes, action callers, activity results and permissions. */
class LogicHelper(override val activity: FragmentActivity) : AppComponentHelper {
    val namedProvider = NamedProvider()
    val actionProvider = ActionProvider(this)
    private val activityResults = HashMap<Int, (Int, Intent?) -> Unit>()

    override val context: Context
        get() = activity

    @Suppress("DEPRECATION")
    override val windowCaller = IWindowCaller { intent, requestCode -> activity.startActivityForResult(intent, requestCode) }

    override fun call(activityClass: Class<out Activity>): ActivityCaller =
        ActivityCaller(this, activityClass, namedProvider.getNextActionCode(activityClass.kotlin))

    override fun <R> registerForAction(action: KClass<out ActionCaller<R>>, handler: ParametrizedAction<in R>) {
        actionProvider.register(action.java, handler)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResults[requestCode]?.invoke(resultCode, data)
    }

    /** Asks for the permissions (at once answered when all are granted) and reports whether all are granted. */
    fun requestPermissions(requestCode: Int, permissions: Array<String>, onResult: (Boolean) -> Unit) {
        val registry = activity.activityResultRegistry
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
        launcher = registry.register("permissions-$requestCode", ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            launcher.unregister()
            onResult(granted.isNotEmpty() && granted.values.all { it })
        }
        launcher.launch(permissions)
    }

    internal fun onResult(requestCode: Int, handler: (Int, Intent?) -> Unit) {
        activityResults[requestCode] = handler
    }
}

/** Gives each action of a screen its own code, in the order the screen sets them up. */
class NamedProvider {
    private var nextCode = 100

    fun getNextActionCode(actionClass: KClass<*>): Int = nextCode++
}

/** Opens an activity with its parameter for a result; the result data reaches [onResultData]'s handler. */
class ActivityCaller(
    private val helper: LogicHelper,
    private val activityClass: Class<out Activity>,
    private val requestCode: Int
) : ParametrizedAction<Parcelable?> {

    override fun execute(param: Parcelable?) {
        helper.windowCaller.call(Intent(helper.activity, activityClass).putExtra(PARAMETER, param), requestCode)
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <R : Parcelable> onResultData(handler: ParametrizedAction<R?>): ActivityCaller {
        helper.onResult(requestCode) { resultCode, data ->
            handler.execute(if (resultCode == Activity.RESULT_OK) data?.getParcelableExtra<Parcelable>(RESULT) as R? else null)
        }
        return this
    }
}
