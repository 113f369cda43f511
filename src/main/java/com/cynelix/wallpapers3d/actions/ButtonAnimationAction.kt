/*
 * Plays the scale animation from resources on a view. Each execute call loads a fresh Animation,
 * and a null view is ignored.
 */
package com.cynelix.wallpapers3d.actions

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.cynelix.wallpapers3d.R
import com.obsavo.operators.actions.ParametrizedAction

class ButtonAnimationAction(private val context: Context) : ParametrizedAction<View> {

    private fun getAnimation(): Animation =
            AnimationUtils.loadAnimation(context, R.anim.anim_scale)

    override fun execute(param: View?) {
        param?.startAnimation(getAnimation())
    }
}
