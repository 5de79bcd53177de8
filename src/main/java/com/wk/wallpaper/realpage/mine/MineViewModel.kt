package com.wk.wallpaper.realpage.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tools.base.viewmodel.HuaHuaVipMsg
import unnamed.VipManager

/** The user's account page state: here, the VIP state, asked again on request. */
class MineViewModel : ViewModel() {

    private val vipMsg = MutableLiveData<HuaHuaVipMsg>()

    fun getVipMsgLiveData(): LiveData<HuaHuaVipMsg> = vipMsg

    fun refreshVipInfo() {
        vipMsg.value = HuaHuaVipMsg(VipManager.isVip())
    }
}
