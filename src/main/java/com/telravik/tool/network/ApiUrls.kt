/*
 * Keeps the server base URL in one mutable place and joins request paths to it.
 */
package com.telravik.tool.network

/**
 * The app server's addresses. The base URL is a setting: the system property
 * `api.baseUrl` at start, or set here (the README's start and the tests point it at the
 * local server in stubs/).
 */
object ApiUrls {
    /**
     * Read once when the object loads; assigning it later changes every URL built after that.
     */
    @JvmStatic
    var baseUrl: String = System.getProperty("api.baseUrl", "http://localhost:8080/")

    @JvmStatic
    fun build(path: String): String = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}
