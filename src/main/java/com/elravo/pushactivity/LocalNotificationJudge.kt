/*
 * Decides, from a push list cached in config storage, whether to show a local notification, and
 * hands the chosen entry to PushNotifier. tryFetchPushList throttles network fetches, and
 * PushListCallback stores each non-empty response as a JSON string. startPolling runs a 30-second
 * RxJava interval whose ticks call checkOtherSetting: it re-parses the cache, picks a default and
 * a typed bean whose time window contains now, drops any whose show count is used up, and shows
 * the typed bean once its protect interval has passed. showCachedPush does a similar one-off pass
 * that skips the protect check. defaultBean and typeBean are the shared state; checkOtherSetting
 * resets both at the start of each pass.
 */
package com.elravo.pushactivity

import android.app.KeyguardManager
import android.os.PowerManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.telravik.tool.network.ApiUrls
import com.telravik.tool.network.NetworkInitializer
import com.telravik.tool.network.response.IResponse
import com.telravik.tool.utils.CollectionUtils
import com.telravik.tool.utils.ConfigFlagChecker
import com.telravik.tool.utils.DebugLog
import com.telravik.tool.utils.DebugUtils
import com.wp.host.CipherUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import unnamed.DayTimeUtils
import unnamed.PushTimeUtils

/**
 * A singleton, so the selected beans and the poll subscription are shared by every caller in the
 * process.
 */
object LocalNotificationJudge {

    private val logTag: String = CipherUtil.encrypt("")

    /**
     * 默认(日常)推送数据
     */
    private var defaultBean: PushBean? = null

    /**
     * 精准（定制）推送数据（在这个字段中选数据推送）
     */
    private var typeBean: PushBean? = null

    /**
     * Holds the live interval subscription; cancelPoll disposes it and sets it to null so that
     * startPolling never leaves two intervals running.
     */
    private var pollDisposable: Disposable? = null
    private var cachedPayload: ByteArray? = null
    private var cachedShowTimes = -1

    /**
     * One minute in milliseconds; 15 * minuteMillis gives the 900,000 ms fetch throttle.
     */
    private const val minuteMillis: Int = 1000 * 60
    private const val pollIntervalSeconds = 30L

    /**
     * 已展示次数是否小于允许的展示次数
     */
    private fun isWithinShowTimes(bean: PushBean?): Boolean =
        if (bean == null) false
        else {
            // Reads a per-bean counter keyed by prefix plus id, defaulting to 0; with showTimes 3,
            // a stored 2 passes (2 < 3) and a stored 3 fails, while a null bean or showTimes 0
            // never passes.
            val storedCount = ConfigFlagChecker.getInt(
                PushTimeUtils.showCountKeyPrefix() + bean.id, 0
            )
            DebugLog.d(
                logTag,
                CipherUtil.encrypt("") + bean.id + CipherUtil.encrypt("") + storedCount + CipherUtil.encrypt("") + bean.showTimes
            )
            storedCount < bean.showTimes
        }

    /**
     * 保护时间已过才执行 function
     */
    private fun checkProtectTimeThen(bean: PushBean?, function: () -> Unit) {
        if (bean == null) return

        // A protect time of 0 means no waiting, so the action runs at once.
        if (bean.newProtectTime == 0) {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
            function.invoke()
        } else {
            // Elapsed time is measured from a stored timestamp; with newProtectTime 30 the limit
            // is 1,800,000 ms, so a gap of 20 minutes (1,200,000 ms) blocks the action, and an
            // exactly equal gap also blocks it because the comparison is strict.
            val lastTime =
                ConfigFlagChecker.getLong(CipherUtil.encrypt(""))
            val interval = Calendar.getInstance().timeInMillis - lastTime
            val protectMillis = bean.newProtectTime * minuteMillis

            if (protectMillis < interval) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
                function.invoke()
            } else {
                DebugLog.d(
                    logTag,
                    CipherUtil.encrypt("") + bean.newProtectTime + CipherUtil.encrypt("") + interval / 1000 + CipherUtil.encrypt("")
                )
            }
        }
    }

    private fun isKeyguardLocked(): Boolean? {
        val keyguardManager =
            Utils.getApp().getSystemService(CipherUtil.encrypt("")) as KeyguardManager? ?: throw NullPointerException(
                CipherUtil.encrypt("")
            )
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

    private fun isScreenInteractive(): Boolean? {
        val powerManager =
            Utils.getApp().getSystemService(CipherUtil.encrypt("")) as PowerManager? ?: throw NullPointerException(
                CipherUtil.encrypt("")
            )
        return powerManager.isInteractive
    }

    /**
     * 拉取推送数据保存本地备用
     */
    private fun requestPushList() {
        // The response only reaches PushListCallback, which writes the cache; nothing is shown
        // until a later read of the cache.
        NetworkInitializer
            .request(ApiUrls.build(CipherUtil.encrypt("")))
            .execute(PushListCallback())
    }

    private fun cancelPoll() {
        pollDisposable?.let {
            pollDisposable?.dispose()
            pollDisposable = null
        }
    }

    /**
     * 按每30秒轮询
     */
    @JvmStatic
    fun startPolling() {
        // Cancelling first makes repeated calls restart the interval rather than stacking it.
        cancelPoll()
        DebugLog.d(logTag, CipherUtil.encrypt(""))

        // The interval emits its first tick after 30 seconds, not at once, and ticks are observed
        // on the main thread, so checkOtherSetting and PushNotifier.show run there.
        pollDisposable = Observable.interval(pollIntervalSeconds, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick -> onPollTick(tick) }
    }

    private fun onPollTick(tick: Long) {
        DebugLog.d(logTag, CipherUtil.encrypt(""))
        refreshFromCache()
    }

    private fun refreshFromCache() {
        checkOtherSetting()
    }

    private fun shouldShowOnOppo(): Boolean {
        // Only OPPO ROMs can return true; on every other ROM this returns false.
        if (RomUtils.isOppo()) {
            val allowed: Boolean = isWithinDailyWindow()
            if (allowed) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
            } else {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
            }
            return allowed
        }
        return false
    }

    private fun isWithinDailyWindow(): Boolean {
        val endTimestamp: Long =
            ConfigFlagChecker.getLongOrDefault(CipherUtil.encrypt(""), -1L)
        // On the first call no end time is stored, so one is saved from
        // DayTimeUtils.timestampAtHour(24) and the method returns true; later calls return true
        // only while now is before that stored value, which this method does not rewrite once it
        // is set.
        return if (endTimestamp == -1L) {
            ConfigFlagChecker.putLong(
                CipherUtil.encrypt(""),
                DayTimeUtils.timestampAtHour(24)
            )
            true
        } else System.currentTimeMillis() < endTimestamp
    }

    /**
     * 15分钟拉取一次
     */
    fun tryFetchPushList() {
        // 正式环境, 15分钟拉取一次
        if (!DebugUtils.isDebug()) {
            // The throttle applies to release builds only: a fetch made 10 minutes ago returns
            // early, while one 15 or more minutes ago goes ahead; debug builds always fetch.
            val last =
                ConfigFlagChecker.getLong(CipherUtil.encrypt(""))
            if (System.currentTimeMillis() - last < 15 * minuteMillis) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
                return
            }
        }
        DebugLog.d(logTag, CipherUtil.encrypt(""))
        // The timestamp is written before the request, so a failed request still holds off the
        // next attempt for 15 minutes.
        ConfigFlagChecker.putLong(
            CipherUtil.encrypt(""),
            System.currentTimeMillis()
        )
        requestPushList()
    }

    /**
     * 读取本地缓存的推送，定制推送满足条件时展示
     */
    fun showCachedPush() {
        val cached: String? = ConfigFlagChecker.getString(CipherUtil.encrypt(""))

        // An empty or unparseable cache starts a fetch and shows nothing on this pass.
        if (TextUtils.isEmpty(cached)) {
            tryFetchPushList()
            DebugLog.i(logTag, CipherUtil.encrypt(""))
            return
        }

        val list = JSON.parseArray(cached, PushBean::class.java)
        if (list == null) {
            tryFetchPushList()
            DebugLog.i(logTag, CipherUtil.encrypt(""))
            return
        }

        if (DebugUtils.isDebug()) {
            list.forEach {
                DebugLog.d(logTag, CipherUtil.encrypt("") + it)
            }
        }

        // defaultBean starts as the first entry and is replaced only when matchDefaultBean finds a
        // match; unlike checkOtherSetting, it is not cleared here on a miss.
        defaultBean = list[0]
        val pushList = list as ArrayList<PushBean>

        if (matchDefaultBean(pushList)) {
            DebugLog.d(logTag, CipherUtil.encrypt("") + defaultBean)

            if (isWithinShowTimes(defaultBean)) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
            } else {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
            }

        } else {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
        }

        // Only the typed bean is ever shown, and here it is shown without the protect-time check
        // used on the polling path.
        if (findTypeBean(pushList)) {
            DebugLog.d(logTag, CipherUtil.encrypt("") + typeBean)

            if (isWithinShowTimes(typeBean)) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
                PushNotifier.show(Utils.getApp(), typeBean)
            } else {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
            }


        } else {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
        }

    }

    /**
     * Scans in list order and stops at the first entry whose times are both non-empty, both
     * contain the required substring, whose type is empty or equal to the expected value, and
     * whose trimmed window contains now; it writes defaultBean as a side effect and leaves it
     * unchanged on false.
     */
    private fun matchDefaultBean(list: ArrayList<PushBean>): Boolean {
        list.forEach {
            if (!TextUtils.isEmpty(it.startTime)
                && !TextUtils.isEmpty(it.endTime)
                && it.startTime.contains(CipherUtil.encrypt(""))
                && it.endTime.contains(CipherUtil.encrypt(""))
                && (TextUtils.isEmpty(it.type) || (!TextUtils.isEmpty(it.type)
                        && it.type.equals(
                    CipherUtil.encrypt("")
                )))
            ) {

                // 布尔运算，看看当前时间是否满足时间
                val withInTime = PushTimeUtils.isNowBetween(it.startTime.trim(), it.endTime.trim())

                if (withInTime) {
                    defaultBean = it
                    return true
                }
            }
        }
        return false
    }

    /**
     * Works like matchDefaultBean but requires a non-empty type equal to the expected value; later
     * duplicates in the window are ignored.
     */
    private fun findTypeBean(list: ArrayList<PushBean>): Boolean {
        list.forEach {
            if (!TextUtils.isEmpty(it.startTime)
                && !TextUtils.isEmpty(it.endTime)
                && it.startTime.contains(CipherUtil.encrypt(""))
                && it.endTime.contains(CipherUtil.encrypt(""))
                && !TextUtils.isEmpty(it.type)
                && it.type.equals(CipherUtil.encrypt(""))
            ) {

                // 布尔运算，看看当前时间是否满足时间
                val withInTime = PushTimeUtils.isNowBetween(it.startTime.trim(), it.endTime.trim())

                if (withInTime) {
                    typeBean = it
                    return true
                }
            }
        }
        return false
    }

    private fun checkOtherSetting() {
        // Clearing both first keeps a selection from the previous tick from carrying over when the
        // cache no longer matches.
        defaultBean = null
        typeBean = null

        val jsonList = ConfigFlagChecker.getString(CipherUtil.encrypt(""))

        if (TextUtils.isEmpty(jsonList)) {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
            return
        }

        val list = JSON.parseArray(jsonList, PushBean::class.java)

        if (DebugUtils.isDebug()) {
            list.forEach {
                DebugLog.d(logTag, CipherUtil.encrypt("") + it)
            }
        }

        val pushList = list as ArrayList<PushBean>

        if (matchDefaultBean(pushList)) {
            DebugLog.d(logTag, CipherUtil.encrypt("") + defaultBean)
            if (isWithinShowTimes(defaultBean)) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))

            } else {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
                // Exhausted or unmatched beans are set to null so that the both-null check below
                // sees them.
                defaultBean = null
            }

        } else {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
            defaultBean = null
        }

        if (findTypeBean(pushList)) {
            DebugLog.d(logTag, CipherUtil.encrypt("") + typeBean)

            if (isWithinShowTimes(typeBean)) {
                DebugLog.d(logTag, CipherUtil.encrypt(""))

            } else {
                DebugLog.d(logTag, CipherUtil.encrypt(""))
                typeBean = null
            }

        } else {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
            typeBean = null
        }

        // 定制和默认都没有则不展示
        if (defaultBean == null && typeBean == null) {
            DebugLog.d(logTag, CipherUtil.encrypt(""))
            return
        }

        // A default bean alone only avoids the early return; nothing is shown unless a typed bean
        // survived.
        typeBean?.let {
            checkProtectTimeThen(it) {
                DebugLog.d(CipherUtil.encrypt(""), CipherUtil.encrypt(""))
                PushNotifier.show(Utils.getApp(), typeBean)
            }
        }
    }

    class PushListCallback : IResponse<ArrayList<PushBean>> {

        override fun onSuccess(responseBean: ArrayList<PushBean>) {
            // An empty response leaves the previously cached list in place, so the old list keeps
            // serving polls.
            if (CollectionUtils.isNotEmpty(responseBean)) {
                val jsonString = JSON.toJSONString(responseBean)

                ConfigFlagChecker.putString(CipherUtil.encrypt(""), jsonString)
                DebugLog.d(CipherUtil.encrypt(""), CipherUtil.encrypt(""))
            } else {
                DebugLog.d(CipherUtil.encrypt(""), CipherUtil.encrypt(""))
            }
        }

        /**
         * Failures are only logged; the cache and the fetch timestamp stay as they were.
         */
        override fun onFailure(errorCode: String?, errorMessage: String) {
            DebugLog.d(
                CipherUtil.encrypt(""),
                CipherUtil.encrypt("") + errorCode + CipherUtil.encrypt("") + errorMessage
            )
        }

    }
}
