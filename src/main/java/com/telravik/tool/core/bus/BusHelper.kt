/*
 * Wraps LiveEventBus so callers post any value under a string key and observe it with
 * lifecycle-bound observers that deliver on the main thread.
 */
package com.telravik.tool.core.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/** The tool base's event bus, over LiveEventBus: a value posted under a key reaches its observers. */
object BusHelper {

    @JvmStatic
    fun post(key: String, value: Any) {
        // The value is sent to every current observer of the key, whatever type that observer was
        // registered for.
        LiveEventBus.get<Any>(key).post(value)
    }

    @JvmStatic
    fun observe(key: String, owner: LifecycleOwner, observer: Observer<String>) {
        // Observers are removed automatically when the owner is destroyed; they are registered for
        // String values only.
        LiveEventBus.get(key, String::class.java).observe(owner, observer)
    }
}
