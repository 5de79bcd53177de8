/*
 * Robolectric tests of CallManager driven through TelecomDriver. They cover which answerers it
 * picks per Android version, where it reads a call's number, that hold, mute and speaker send a
 * command only on a real change, and which call it treats as active while another is held.
 */
package com.wk.callmodule.call

import android.os.Build
import android.os.Bundle
import android.telecom.Call
import android.util.ArrayMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CallManagerTest {

    private val telecom = TelecomDriver()

    @After
    fun tearDown() = telecom.close()

    /**
     * Fakes SDK_INT by reflection only while a fresh CallManager is built through its private
     * constructor, then reads the classes of its two answerer fields. The finally restores the
     * real level even when construction throws.
     */
    private fun answerersOn(sdk: Int): List<Class<*>> {
        val saved = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            val manager = ReflectionHelpers.callConstructor(CallManager::class.java)
            return listOf("answerer", "fallbackAnswerer").map { ReflectionHelpers.getField<Any>(manager, it).javaClass }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved)
        }
    }

    @Test
    fun answerersFollowTheAndroidVersion() {
        // API 25 gets Api21CallAnswerer and API 27 gets TelecomCallAnswerer; the fallback changes
        // to Api28FallbackAnswerer at 28 (P).
        assertEquals(listOf(Api21CallAnswerer::class.java, LegacyFallbackAnswerer::class.java), answerersOn(Build.VERSION_CODES.N_MR1))
        assertEquals(listOf(TelecomCallAnswerer::class.java, LegacyFallbackAnswerer::class.java), answerersOn(Build.VERSION_CODES.O_MR1))
        assertEquals(listOf(TelecomCallAnswerer::class.java, Api28FallbackAnswerer::class.java), answerersOn(Build.VERSION_CODES.P))
    }

    /**
     * Clears earlier events, adds the call, and returns the message of the last EventBus event of
     * type 8, so only this call's events count.
     */
    private fun numberPostedFor(call: android.telecom.ParcelableCall): String? {
        telecom.events.clear()
        telecom.add(call)
        telecom.idle()
        return telecom.events.lastOrNull { it.first == 8 }?.second
    }

    @Test
    fun detailsAreReadFromExtrasThenIntentExtrasThenHandleThenGateway() {
        val extras = Bundle().apply { putString("k", "v") }
        // extras and intent extras come before the handle (their key is a hidden string)
        assertFalse(numberPostedFor(telecom.parcel(Call.STATE_DIALING, "5550101", extras = extras)) == "5550101")
        assertFalse(numberPostedFor(telecom.parcel(Call.STATE_DIALING, "5550102", intentExtras = extras)) == "5550102")
        // With both a handle and a gateway, the handle wins. With a gateway alone, its original
        // address, 5550199, is used.
        assertEquals("5550103", numberPostedFor(telecom.parcel(Call.STATE_DIALING, "5550103", gateway = "5550199")))
        assertEquals("5550199", numberPostedFor(telecom.parcel(Call.STATE_DIALING, gateway = "5550199")))
    }

    @Test
    fun holdMuteAndSpeakerOnlyActOnARealChange() {
        telecom.add(telecom.parcel(Call.STATE_ACTIVE, "5550100"))
        telecom.idle()
        val manager = CallManager.getInstance()
        // Setting off while already off must send nothing. Repeating on twice then sends each
        // command once, and the final unhold is the only other command. Route 8 is
        // CallAudioState.ROUTE_SPEAKER.
        manager.setHold(false)
        manager.setMuted(false)
        manager.setSpeakerOn(false)
        repeat(2) {
            manager.setHold(true)
            manager.setMuted(true)
            manager.setSpeakerOn(true)
        }
        manager.setHold(false)
        assertEquals(listOf("holdCall", "mute true", "setAudioRoute 8 null", "unholdCall"), telecom.commands)
    }

    @Test
    fun theCallInProgressIsActedOnWhileAnotherIsHeld() {
        telecom.add(telecom.parcel(Call.STATE_DIALING, "5550001", id = "call-1"))
        telecom.add(telecom.parcel(Call.STATE_DIALING, "5550002", id = "call-2"))
        telecom.idle()
        val manager = CallManager.getInstance()
        // hold the call that the manager's map keeps first, so that its order can't pick the right one
        val first = ReflectionHelpers.getField<ArrayMap<*, *>>(manager, "callCallbacks").keyAt(0) as Call
        val held = if (first.details.handle.schemeSpecificPart == "5550001") "call-1" else "call-2"
        telecom.update(Call.STATE_HOLDING, held)
        telecom.update(Call.STATE_ACTIVE, if (held == "call-1") "call-2" else "call-1")
        telecom.idle()
        assertEquals(Call.STATE_ACTIVE, manager.activeCall.details.state)
    }
}
