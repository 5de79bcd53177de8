/*
 * Turns a Runnable into a reward-ad callback: only onRewarded acts, closing the loading dialog and
 * then running the task, while onError and onClosed do nothing.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import com.wk.wallpaper.utils.LoadingDialogUtils
import unnamed.AdRewardCallback

class RunnableCallback(private val runnable: Runnable) : AdRewardCallback {

    override fun onError(errorCode: Int) {

    }

    override fun onRewarded(rewardAmount: Int) {
        LoadingDialogUtils.dismiss()
        runnable.run();
    }

    override fun onClosed(rewardAmount: Int) {

    }
}
