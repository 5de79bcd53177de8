/*
 * Runs before any test code: onCreate resets ARouter's static state, writes the route class names
 * from routeClasses() and the current version into ARouter's SharedPreferences cache, and only
 * then calls App.onCreate(). Without that order, App.onCreate() would reach ARouter.init() before
 * the cache holds anything.
 */
package com.wp.host

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
import java.io.File
import java.util.jar.JarFile

/**
 * The test application: ARouter.init() finds its route tables by listing the classes of the
 * APK's dex files, which do not exist under Robolectric; its other source is the cache it
 * keeps in SharedPreferences for an unchanged version. Fill that cache from the JVM class
 * path before App.onCreate() calls ARouter.init(), after resetting ARouter's statics, which
 * outlive a test in Robolectric's sandbox.
 */
class TestApp : App() {
    override fun onCreate() {
        // The public facade and the internal _ARouter each keep their own static hasInit flag, so
        // both are cleared.
        for (cls in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        // Warehouse.clear() empties the route tables the previous init filled, so groups loaded in
        // an earlier test are not still present.
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        val info = packageManager.getPackageInfo(packageName, 0)
        // versionCode is deprecated but is the value stored under LAST_VERSION_CODE; commit()
        // writes before it returns, so the cache is in place when super.onCreate() runs.
        @Suppress("DEPRECATION")
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, routeClasses())
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
            .commit()
        super.onCreate()
    }

    /** Names of the classes in package com.alibaba.android.arouter.routes on the class path. */
    private fun routeClasses(): Set<String> {
        val pkg = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/')
        val names = sortedSetOf<String>()
        for (entry in System.getProperty("java.class.path").split(File.pathSeparator)) {
            val file = File(entry)
            if (file.isDirectory) {
                // listFiles() gives null when this class-path folder has no such package, and then
                // nothing is added; sub-folders and other files it lists are dropped later by the
                // .class filter.
                File(file, pkg).listFiles()?.forEach { names += it.name }
            } else if (file.isFile && entry.endsWith(".jar")) {
                // A jar entry counts only when it sits directly in the package: with package path
                // P, "P/A.class" gives "A.class", "P/sub/B.class" is dropped by its second slash,
                // and the folder entry "P/" gives an empty name.
                JarFile(file).use { jar ->
                    jar.entries().asSequence()
                        .filter { it.name.startsWith("$pkg/") && it.name.indexOf('/', pkg.length + 1) < 0 }
                        .forEach { names += it.name.substringAfterLast('/') }
                }
            }
        }
        // "A.class" becomes the routes package, a dot and "A"; the sorted set has already merged
        // any name found in more than one class-path entry.
        return names.filter { it.endsWith(".class") }
            .map { Consts.ROUTE_ROOT_PAKCAGE + "." + it.removeSuffix(".class") }
            .toSet()
    }
}
