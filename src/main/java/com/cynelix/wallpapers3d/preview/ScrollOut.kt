package com.cynelix.wallpapers3d.preview

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/** Scrolls a horizontal scroll view from its left edge right, to the start point. */
class ScrollOutRight : BaseViewAnimator() {
    private var startPoint = 0

    fun setStartPoint(point: Int) {
        startPoint = point
    }

    override fun prepare(target: View) {
        animatorAgent.playTogether(ObjectAnimator.ofInt(target, "scrollX", 0, startPoint))
    }
}

/** Scrolls a horizontal scroll view from its right edge (content width less the screen's) left, to the start point. */
class ScrollOutLeft : BaseViewAnimator() {
    private var startPoint = 0
    private var rightEdge = 0

    fun setStartPoint(point: Int, screenWidth: Int, contentWidth: Int) {
        startPoint = point
        rightEdge = contentWidth - screenWidth
    }

    override fun prepare(target: View) {
        animatorAgent.playTogether(ObjectAnimator.ofInt(target, "scrollX", rightEdge, startPoint))
    }
}
