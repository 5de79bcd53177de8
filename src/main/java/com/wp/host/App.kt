package com.wp.host

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.elravo.pushactivity.LocalNotificationJudge
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.wp.host.module.launch.LaunchRedirectManager
import unnamed.ActivityMonitor
import unnamed.LiveEventBusLogger

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        ARouter.init(this)
        ActivityMonitor(this).addCallback(LaunchRedirectManager.getInstance())
        LiveEventBus.config().setLogger(LiveEventBusLogger())
        LocalNotificationJudge.startPolling()
        LocalNotificationJudge.showCachedPush()
    }
}
