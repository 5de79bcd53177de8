/*
 * Runs GET requests on a shared cached thread pool and parses the UTF-8 JSON body with fastjson.
 * The target type comes from the IResponse<T> type argument found on the callback's class. Success
 * and failure are both posted back through a main-looper Handler, so callbacks may touch views;
 * each request calls exactly one of them.
 */
package com.telravik.tool.network

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.telravik.tool.network.response.IResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The tool base's network layer: an HTTP GET whose JSON answer is parsed into the type the
 * callback declares, on a worker thread; the callback runs on the main thread.
 */
object NetworkInitializer {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private val worker = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The request fires only when execute() is called on the returned object.
     */
    @JvmStatic
    fun request(url: String): Request = Request(url)

    class Request(private val url: String) {
        fun <T> execute(callback: IResponse<T>) {
            // Resolved on the caller's thread before the work is queued; the callback's class must
            // name a concrete T, e.g. an object : IResponse<UserBean> gives UserBean.
            val type = responseType(callback.javaClass)
            worker.execute {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    val code = connection.responseCode
                    // Any status outside 2xx reports failure with the numeric code as a string and
                    // the server's status text, or "" when there is none.
                    if (code !in 200..299) {
                        val message = connection.responseMessage ?: ""
                        connection.disconnect()
                        mainHandler.post { callback.onFailure(code.toString(), message) }
                        return@execute
                    }
                    // The whole body is read into memory before parsing.
                    val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                    connection.disconnect()
                    // A parse error lands in the catch below and is reported as a failure.
                    val result: T = JSON.parseObject(body, type)
                    mainHandler.post { callback.onSuccess(result) }
                } catch (e: Exception) {
                    // Failures with no HTTP status, such as a bad URL, no network or a parse
                    // error, report a null code and the exception text.
                    mainHandler.post { callback.onFailure(null, e.toString()) }
                }
            }
        }
    }

    /** The T of the IResponse<T> that the callback's class (or one of its bases) implements. */
    private fun responseType(cls: Class<*>): Type {
        // Walks up the superclass chain, checking only the interfaces each class declares itself.
        var current: Class<*>? = cls
        while (current != null) {
            for (type in current.genericInterfaces) {
                // Only a parameterized IResponse counts; a class implementing the raw IResponse
                // has no type argument to use.
                if (type is ParameterizedType && type.rawType == IResponse::class.java) {
                    return type.actualTypeArguments[0]
                }
            }
            current = current.superclass
        }
        // Falls back to Any when no IResponse<T> is found, for example when IResponse comes in
        // through another interface; fastjson then parses into a generic JSON object.
        return Any::class.java
    }
}
