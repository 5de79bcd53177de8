package com.wk.wallpaper.realpage.details.control

import android.app.Activity
import com.xm.ark.adcore.ad.listener.AdListener
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.adcore.core.SceneAdParams
import unnamed.AdRewardCallback

/** Loads and shows a reward ad through the ad SDK and tells the callback how it ended. */
class RewardAdController(private val activity: Activity, private val params: SceneAdParams?) {

    fun showRewardAd(placementId: String, callback: AdRewardCallback) {
        var worker: AdWorker? = null
        worker = AdWorker(activity, placementId, object : AdListener {
            override fun onAdLoaded() {
                worker?.show(activity)
            }

            override fun onAdFailed(message: String) {
                callback.onError(-1)
            }

            override fun onRewardFinish() {
                callback.onRewarded(1)
            }

            override fun onAdClosed() {
                callback.onClosed(1)
            }
        })
        worker.load()
    }
}
