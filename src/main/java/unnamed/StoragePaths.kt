/*
 * Builds paths under AppStorage.getRootPath() from a fixed set of directory names plus
 * caller-supplied names, and holds file-type codes, a number formatter and shared theme state. The
 * ensure and create helpers make their directory before returning its path, and builders that call
 * them inherit that effect. getCacheRootDir, buildCacheFilePath, buildThemeDirPath and
 * buildCacheNamedPath only compute strings. createNestedDirs and buildExternalFilePath choose
 * their base by SDK level.
 */
package unnamed

import android.os.Build
import android.os.Environment

import com.wk.callmodule.data.model.ThemeData
import com.wp.host.CipherUtil

import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

object StoragePaths {

    /**
     * Declaration order does not follow the numeric codes (TEXT is 2, VIDEO 3), and 9 to 11 are
     * unassigned here, so pick new codes by value.
     */
    const val TYPE_NONE = 0
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 3
    const val TYPE_AUDIO = 7
    const val TYPE_TEXT = 2
    const val TYPE_DOCUMENT = 4
    const val TYPE_APK = 5
    const val TYPE_ARCHIVE = 6
    const val TYPE_FILE = 8
    const val TYPE_THEME = 12
    const val TYPE_FONT = 13
    /**
     * HALF_UP rounds ties away from zero instead of DecimalFormat's default HALF_EVEN; the pattern
     * string comes from CipherUtil.encrypt.
     */
    val decimalFormat = DecimalFormat(CipherUtil.encrypt("")).apply {
        roundingMode = RoundingMode.HALF_UP
    }
    /**
     * These names are read once when the object initialises and are exposed as static fields for
     * Java; every path builder below concatenates them.
     */
    @JvmField
    val rootDirName = CipherUtil.encrypt("")
    @JvmField
    val themeDirName = CipherUtil.encrypt("")
    @JvmField
    val dataDirName = CipherUtil.encrypt("")
    @JvmField
    val cacheDirName = CipherUtil.encrypt("")
    @JvmField
    val logDirName = CipherUtil.encrypt("")
    @JvmField
    val exportDirName = CipherUtil.encrypt("")
    var cachePath: String = CipherUtil.encrypt("")
    /**
     * createStoragePath passes the current value of appPath to PathRecorder, so reassigning it
     * changes what later calls record.
     */
    var appPath: String = CipherUtil.encrypt("")
    /**
     * Iterators see a snapshot, so the list can be walked while another thread adds themes; every
     * write copies the backing array.
     */
    var themeList = CopyOnWriteArrayList<ThemeData>()
    var currentTheme: ThemeData? = null

    @JvmStatic
    fun getAppRootDir(): String = ensureAppDir() + File.separator + rootDirName

    @JvmStatic
    fun getCacheRootDir(): String = AppStorage.getRootPath() + File.separator + dataDirName

    @JvmStatic
    fun buildAppFilePath(fileName: String): String =
        ensureAppDir() + File.separator + CipherUtil.encrypt("") + fileName + logDirName

    @JvmStatic
    fun buildCacheFilePath(fileName: String): String =
        AppStorage.getRootPath() + File.separator + CipherUtil.encrypt("") + fileName + CipherUtil.encrypt("")

    fun ensureAppDir(): String {
        val path = AppStorage.getRootPath() + File.separator + rootDirName
        // mkdirs returns false both when creation fails and when the directory already exists; the
        // result is ignored, so a failure is not reported here.
        File(path).mkdirs()
        return path
    }

    fun buildFileInDir(fileName: String): String {
        val dir = File(AppStorage.getRootPath() + File.separator + rootDirName)
        dir.mkdirs()
        return dir.absolutePath + File.separator + fileName + logDirName
    }

    fun buildThemeDirPath(theme: ThemeData): String {
        // Names are joined with no separator, so an id of 42 gives
        // root/<logDirName>42<logDirName>.
        return AppStorage.getRootPath() + File.separator + logDirName + theme.id + logDirName
    }

    fun ensureCacheDir(): String {
        val path = AppStorage.getRootPath() + File.separator + themeDirName
        File(path).mkdirs()
        return path
    }

    fun buildCacheNamedPath(name: String): String =
        AppStorage.getRootPath() + File.separator + dataDirName + name + logDirName

    fun buildCacheSubPath(name: String): String {
        // createCacheSubdir makes root/logDirName first, so the returned file's parent exists.
        return createCacheSubdir() + File.separator + name + CipherUtil.encrypt("")
    }

    private fun createCacheSubdir(): String {
        val path = AppStorage.getRootPath() + File.separator + logDirName
        File(path).mkdirs()
        return path
    }

    fun buildBasePath(name: String): String {
        return ensureCacheDir() + File.separator + logDirName + name + logDirName
    }

    fun buildSubDirPath(name: String): String =
        ensureCacheRoot() + File.separator + name + CipherUtil.encrypt("")

    fun ensureCacheRoot(): String {
        val path = AppStorage.getRootPath() + File.separator + dataDirName
        File(path).mkdirs()
        return path
    }

    fun buildAppSubPath(name: String): String {
        return ensureAppDir() + File.separator + rootDirName + name + dataDirName
    }

    fun getAppDirPath(): String = ensureAppDir() + File.separator + rootDirName

    fun buildFileInCacheDir(fileName: String): String {
        val base = AppStorage.getRootPath() + File.separator + exportDirName
        val baseDir = File(base)
        baseDir.mkdirs()
        return baseDir.absolutePath + File.separator + fileName + logDirName
    }

    fun buildNestedFilePath(fileName: String): String {
        val dirPath = createNestedDirs()
        return dirPath + File.separator + fileName + themeDirName
    }

    private fun createNestedDirs(): String {
        // From Android 11 on the app's own storage root is used instead of the external storage root
        val basePath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "${AppStorage.getRootPath()}" + File.separator + rootDirName + File.separator
        } else {
            "${Environment.getExternalStorageDirectory()}" + File.separator + rootDirName + File.separator
        }
        val baseDir = File(basePath)
        // mkdir creates only the last level and its result is ignored, so basePath's parent must
        // already exist, and exportDir below depends on baseDir in turn.
        if (!baseDir.exists()) baseDir.mkdir()

        val exportPath = basePath + File.separator + cacheDirName
        val exportDir = File(exportPath)
        if (!exportDir.exists()) exportDir.mkdir()
        return exportPath
    }

    fun buildExternalFilePath(fileName: String): String {
        val rootPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "${AppStorage.getRootPath()}" + File.separator + rootDirName + File.separator + cacheDirName
        } else {
            "${Environment.getExternalStorageDirectory()}" + File.separator + rootDirName + File.separator + cacheDirName
        }
        val rootDir = File(rootPath)
        // Unlike createNestedDirs, mkdirs builds every missing level of the chain.
        if (!rootDir.exists()) rootDir.mkdirs()

        return rootPath + File.separator + fileName + themeDirName
    }

    fun createStoragePath(name: String): String {
        val path = ensureCacheDir() + File.separator + name + themeDirName
        PathRecorder.record(appPath, path)
        return path
    }

    /**
     * The four nullToEmpty helpers behave the same: null becomes an empty string and any other
     * value, including an empty one, is returned unchanged.
     */
    fun nullToEmptyText(text: String?): String = text ?: ""

    fun nullToEmptyValue(text: String?): String = text ?: ""

    fun nullToEmptyLabel(text: String?): String = text ?: ""

    fun nullToEmptyName(text: String?): String = text ?: ""
}
