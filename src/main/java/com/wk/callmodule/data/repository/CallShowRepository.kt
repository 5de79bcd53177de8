/*
 * Downloads a URL to a path and emits the File once as a cold Flow, or emits null on any failure,
 * logging the reason through DebugLog. The blocking work runs on Dispatchers.IO, and nothing
 * happens until the flow is collected.
 */
package com.wk.callmodule.data.repository

import com.telravik.tool.utils.DebugLog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Downloads the call-show themes' files; each flow gives the downloaded file, or null when it failed. */
class CallShowRepository {

    /**
     * flowOn moves the blocking download to the IO dispatcher, so it can be collected from the
     * main thread.
     */
    fun downloadFile(url: String, path: String): Flow<File?> = flow { emit(download(url, path)) }.flowOn(Dispatchers.IO)

    /**
     * Same behaviour as downloadFile.
     */
    fun downloadVideo(url: String, path: String): Flow<File?> = downloadFile(url, path)

    private fun download(url: String, path: String): File? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any non-2xx status gives null, with the code and the URL logged.
            if (connection.responseCode !in 200..299) {
                DebugLog.log("CallShowRepository", "download failed: ${connection.responseCode} $url")
                null
            } else {
                val file = File(path)
                // Missing parent folders are created first.
                file.parentFile?.mkdirs()
                // The body is written next to the target with a ".part" suffix and renamed into
                // place only after it has been copied completely.
                val part = File("$path.part")
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                // If the rename fails, null is emitted even though the bytes were downloaded.
                if (part.renameTo(file)) file else null
            }
        } finally {
            // Runs on every path, including the failure returns and the exceptions.
            connection.disconnect()
        }
    } catch (e: Exception) {
        DebugLog.log("CallShowRepository", "download failed: $e")
        null
    }
}
