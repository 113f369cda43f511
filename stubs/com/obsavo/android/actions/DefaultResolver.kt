/* Stand-in for the maker's Android helper library (com.obsavo.android), which no registry serves: only the members this app calls. */
package com.obsavo.android.actions

import com.finanteq.test.testactions.actions.SimpleActionResolver
import kotlin.reflect.KClass

/** Names the resolver that carries out an action caller. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultResolver(val defaultResolver: KClass<out SimpleActionResolver<*, *>>)
