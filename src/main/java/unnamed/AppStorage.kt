package unnamed

import com.blankj.utilcode.util.Utils

/** The app's own storage root: its external files folder, or its files folder where there is none. */
object AppStorage {
    @JvmStatic
    fun getRootPath(): String {
        val app = Utils.getApp()
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }
}
