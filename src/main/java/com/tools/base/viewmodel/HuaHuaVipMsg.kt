package com.tools.base.viewmodel

/** The user's VIP state, as last asked. */
data class HuaHuaVipMsg(val vip: Boolean)
