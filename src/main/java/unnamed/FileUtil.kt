package unnamed

import com.blankj.utilcode.util.FileUtils

object FileUtil {
    /** Deletes everything inside the folder at [path]; the folder itself stays. */
    @JvmStatic
    fun clearDir(path: String) {
        FileUtils.deleteAllInDir(path)
    }
}
