package unnamed

import java.io.File

object FileUtil {
    /** Deletes everything inside the folder at [path]; the folder itself stays. */
    @JvmStatic
    fun clearDir(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
