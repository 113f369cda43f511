package com.cynelix.wallpapers3d.setwallpaper

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/** Shakes the hand hint sideways, first towards the direction given (-1 left, +1 right). */
class OwnShakeAnimation(private val direction: Int) : BaseViewAnimator() {
    override fun prepare(target: View) {
        val distance = 30f * target.resources.displayMetrics.density * direction
        animatorAgent.playTogether(ObjectAnimator.ofFloat(target, "translationX", 0f, distance, 0f, distance, 0f))
    }
}
