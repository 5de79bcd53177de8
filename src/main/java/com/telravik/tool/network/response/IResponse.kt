/*
 * Callback pair for NetworkInitializer requests: one of the two methods is called once per
 * request, on the main thread.
 */
package com.telravik.tool.network.response

/** The answer of a request of the tool base's network layer, delivered on the main thread. */
interface IResponse<T> {
    fun onSuccess(responseBean: T)

    /**
     * errorCode is the HTTP status as text, or null when the request failed without one.
     */
    fun onFailure(errorCode: String?, errorMessage: String)
}
