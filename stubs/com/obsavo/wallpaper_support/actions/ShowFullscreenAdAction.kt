/*
 * Stand-in for the maker's fullscreen ad action (com.obsavo.wallpaper_support): the ad service is not
 * rebuilt and no ad is ever shown. Where the predicate says an ad would show, the delay step and the
 * block-view callback run as around an ad; then, always, the after-ad step, so every flow goes on.
 */
package com.obsavo.wallpaper_support.actions

import android.app.Activity
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.operators.actions.ParametrizedAction

class ShowFullscreenAdAction(
    private val activity: Activity,
    private val adUnitId: Int,
    private val shouldShowAd: (ActionValues) -> Boolean,
    private val afterAd: (ActionValues) -> Unit,
    private val delay: () -> Long,
    private val logger: WPLogger,
    private val blockView: (Boolean) -> Unit
) : ParametrizedAction<ActionValues> {

    override fun execute(param: ActionValues) {
        if (shouldShowAd(param)) {
            blockView(true)
            logger.log("no ad shown for " + param.option + " " + param.adState + " after " + delay() + " ms")
            blockView(false)
        }
        afterAd(param)
    }
}
