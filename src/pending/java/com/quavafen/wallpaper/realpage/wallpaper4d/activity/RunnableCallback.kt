package com.quavafen.wallpaper.realpage.wallpaper4d.activity

import com.quavafen.wallpaper.utils.LoadingUtils
import unnamed.AdRewardCallback

class RunnableCallback(private val runnable: Runnable) : AdRewardCallback {

    override fun onError(errorCode: Int) {

    }

    override fun onRewarded(rewardAmount: Int) {
        LoadingUtils.hide()
        runnable.run();
    }

    override fun onClosed(rewardAmount: Int) {

    }
}
