/*
 * Checks the builder. Without a proxy host, proxyHost falls back to the log tag, and the defaults
 * are a queue size of "200000" and one retry. build also sets the global DebugUtils switch from
 * the debug mode, so the second build, which leaves the mode unset, turns the switch off.
 */
package com.telravik.tool.bucket

import com.telravik.tool.utils.DebugUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppConfigTest {

    @Test
    fun builderKeepsDefaultsFallsBackToLogTagAndSetsTheDebugSwitch() {
        val config = AppConfig.AppConfigBuilder.create().setLogTag("tag").setDebugMode(true).setChannel("c1").build()
        assertEquals("tag", config.proxyHost)
        assertEquals("c1", config.channel)
        assertEquals("200000", config.maxQueueSize)
        assertEquals(1, config.retryCount)
        assertTrue(config.isDebugMode)
        assertTrue(DebugUtils.isDebug())

        val proxied = AppConfig.AppConfigBuilder.create().setLogTag("tag").setProxyHost("host").build()
        assertEquals("host", proxied.proxyHost)
        assertFalse(DebugUtils.isDebug())
    }
}
