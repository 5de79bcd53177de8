package unnamed

import java.util.concurrent.ConcurrentHashMap

/** Remembers the storage paths made under each owner path. */
object PathRecorder {
    private val paths = ConcurrentHashMap<String, MutableSet<String>>()

    @JvmStatic
    fun record(owner: String, path: String) {
        paths.getOrPut(owner) { ConcurrentHashMap.newKeySet() }.add(path)
    }
}
