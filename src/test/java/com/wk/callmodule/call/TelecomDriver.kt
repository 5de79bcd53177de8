/*
 * Test harness for the call module. It builds one CallService per test and stands in for telecom,
 * keeping calls by id so that later updates can rebuild them with a new state. Tests must call
 * close so the EventBus subscription ends with the test.
 */
package com.wk.callmodule.call

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.telecom.Call
import android.telecom.GatewayInfo
import android.telecom.InCallService
import android.telecom.ParcelableCall
import com.android.internal.telecom.IInCallAdapter
import com.android.internal.telecom.IInCallService
import com.xm.ark.base.common.MessageEvent
import java.lang.reflect.Proxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Drives CallService as Android's telecom does: binds it, hands it an in-call adapter that
 * records the commands the app sends back, and adds and updates calls through its binder.
 * Also collects the MessageEvents posted on EventBus.
 */
class TelecomDriver {
    val service: CallService = Robolectric.setupService(CallService::class.java)
    val commands = mutableListOf<String>()
    val events = mutableListOf<Pair<Int, String>>()
    private val binder: IInCallService

    init {
        // Clears the CallManager and CallOverlay singletons so each driver starts with a fresh
        // manager and overlay rather than ones holding an earlier test's calls.
        for (cls in listOf(CallManager::class.java, CallOverlay::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        EventBus.getDefault().register(this)
        binder = IInCallService.Stub.asInterface(service.onBind(Intent(InCallService.SERVICE_INTERFACE)))
        // Records every adapter method as its name plus its arguments, dropping the leading call
        // id for methods ending in Call or containing Dtmf. So holdCall("call-1") becomes
        // "holdCall", playDtmfTone("call-1", '5') becomes "playDtmfTone 5", and mute(true) stays
        // "mute true".
        binder.setInCallAdapter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, args ->
            val takesCallId = method.name.endsWith("Call") || method.name.contains("Dtmf")
            commands += (listOf(method.name) + args.orEmpty().drop(if (takesCallId) 1 else 0)).joinToString(" ")
            null
        } as IInCallAdapter)
        // Drains the main looper so binding and adapter setup finish before any call is added.
        idle()
    }

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event.type to event.message
    }

    fun parcel(state: Int, number: String? = null, extras: Bundle? = null, intentExtras: Bundle? = null, gateway: String? = null,
               id: String = "call-1"): ParcelableCall =
        ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
            .setHandle(number?.let { android.net.Uri.fromParts("tel", it, null) })
            .setGatewayInfo(gateway?.let { GatewayInfo("gw", android.net.Uri.EMPTY, android.net.Uri.fromParts("tel", it, null)) })
            .setExtras(extras).setIntentExtras(intentExtras)
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).setCannedSmsResponses(emptyList())
            .createParcelableCall()

    private val calls = mutableMapOf<String, ParcelableCall>()

    fun add(call: ParcelableCall) {
        calls[call.id] = call
        binder.addCall(call)
    }

    /**
     * Rebuilds the stored call with only the state changed; the default id matches parcel's
     * default.
     */
    fun update(state: Int, id: String = "call-1") =
        binder.updateCall(ParcelableCall.ParcelableCallBuilder.fromParcelableCall(calls[id]).setState(state).createParcelableCall())

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() = EventBus.getDefault().unregister(this)
}
