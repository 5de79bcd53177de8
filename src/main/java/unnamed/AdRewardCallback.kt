package unnamed

/** Told how a reward ad ended. */
interface AdRewardCallback {
    fun onError(errorCode: Int)

    fun onRewarded(rewardAmount: Int)

    fun onClosed(rewardAmount: Int)
}
