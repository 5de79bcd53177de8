/*
 * Runs Robolectric checks of small Android-bound helpers against the application from
 * Utils.getApp() and Robolectric's shadows of system services. The helpers are density conversion,
 * a string store, an event filter that weighs a service list before a caller's callback, file
 * helpers, notification permission and settings, storage paths, and GL and resource utilities.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.opengl.GLES20
import com.blankj.utilcode.util.Utils
import com.wk.callmodule.data.model.ThemeData
import com.xm.ark.base.services.IModuleSceneAdService
import com.xm.ark.base.services.ModuleService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowGLES20
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AndroidPartsTest {
    private val app: Context = Utils.getApp()

    @Test
    @Config(qualifiers = "xhdpi")
    fun densityConvertsBothWays() {
        assertEquals(20, DensityUtils.dpToPx(10f))
        assertEquals(10f, DensityUtils.pxToDp(20), 0f)
        val cached = DensityUtils()
        // 15.3 dp times 2 is 30.6 px, which comes out as 31, so the scaled form rounds rather than
        // truncates; 10 px back is 5 dp.
        assertEquals(31, cached.dpToPxScaled(15.3f))
        assertEquals(5f, cached.pxToDpScaled(10), 0f)
    }

    @Test
    fun keyValueStoreKeepsStringsAndListsTheNonEmptyOnes() {
        KeyValueStore.putString("a", "1")
        KeyValueStore.putString("b", "")
        assertEquals("1", KeyValueStore.getString("a"))
        // A missing key reads as the empty string, not null.
        assertEquals("", KeyValueStore.getString("missing"))
        // b's empty value is left out of the listing.
        assertEquals(listOf("1"), KeyValueStore.getAllValues())
    }

    @Test
    fun statisticsFilterFollowsItsRulesThenTheCallersCallback() {
        // Adds "listed" to the ad service's upload filter list, which the filters below consult.
        ModuleService.getService(IModuleSceneAdService::class.java).filterUploadEventList.add("listed")
        val passAll = StatisticsEventFilter { _, _ -> false }
        // the hidden event names are "": an empty event is filtered when its value is empty
        assertTrue(passAll.shouldFilterEvent("", JSONObject()))
        assertFalse(passAll.shouldFilterEvent("", JSONObject().put("", 5)))
        // Filtered by the service list even though the callback lets everything pass.
        assertTrue(passAll.shouldFilterEvent("listed", JSONObject()))
        assertFalse(passAll.shouldFilterEvent("other", JSONObject()))
        // With no list match, the callback's answer decides.
        assertTrue(StatisticsEventFilter { name, _ -> name == "other" }.shouldFilterEvent("other", JSONObject()))
        // A null callback lets an unmatched event through.
        assertFalse(StatisticsEventFilter(null).shouldFilterEvent("other", JSONObject()))
    }

    @Test
    fun fileHelperReportsAFilesLengthAndExistence() {
        val helper = FileHelper()
        val file = helper.createFile(File(app.cacheDir, "f.txt").path)
        assertFalse(helper.fileExists(file))
        file.writeText("12345")
        assertTrue(helper.fileExists(file))
        // getFileLength counts bytes: "12345" is 5.
        assertEquals(5L, helper.getFileLength(file))
    }

    @Test
    fun notificationPermissionFollowsTheSystemAndOpensItsSettings() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Robolectric's NotificationManager starts with notifications enabled; its shadow then
        // switches them off.
        assertTrue(NotificationPermissionUtil.isNotificationEnabled(app))
        shadowOf(manager).setNotificationsEnabled(false)
        assertFalse(NotificationPermissionUtil.isNotificationEnabled(app))

        // Robolectric's default device model is not a target model.
        assertFalse(NotificationPermissionUtil.isTargetModel())
        NotificationPermissionUtil.openNotificationSettings(app)
        // the settings action and its extra keys are hidden strings (""): the two extras share one key
        val opened = shadowOf(Utils.getApp()).nextStartedActivity
        assertEquals("", opened.action)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(app.applicationInfo.uid, opened.getIntExtra("", -1))
    }

    @Test
    fun storagePathsBuildOnTheAppsStorageRoot() {
        val root = AppStorage.getRootPath()
        // The cache root is the storage root with a trailing separator, and a theme's folder is
        // named by the theme id.
        assertEquals(root + File.separator, StoragePaths.getCacheRootDir())
        assertEquals(root + File.separator + "7", StoragePaths.buildThemeDirPath(ThemeData(id = "7")))
        val path = StoragePaths.createStoragePath("clip")
        assertEquals(root + File.separator + File.separator + "clip", path)
        // ensureCacheDir makes the folder and returns its path.
        assertTrue(File(StoragePaths.ensureCacheDir()).isDirectory)
        assertEquals("", StoragePaths.nullToEmptyText(null))
    }

    @Test
    @Config(shadows = [ShadowGLES20::class])
    fun glUtilsReadsARawResourceCopiesAnAssetOnceAndCompilesAProgram() {
        // A framework raw resource is read, so no app resource is needed.
        val page = GlUtils.readRawResource(app, android.R.raw.loaderror)
        assertTrue(page.isNotEmpty() && page.endsWith("\n"))

        val out = File(app.cacheDir, "copy.json")
        GlUtils.copyAssetToFile(app, "sa_mcc_mnc_mini.json", out.path)
        // The copy has the asset's full length.
        assertEquals(app.assets.open("sa_mcc_mnc_mini.json").use { it.readBytes().size }.toLong(), out.length())
        out.writeText("kept")
        // An existing target is not overwritten: the text written above survives a second copy.
        GlUtils.copyAssetToFile(app, "sa_mcc_mnc_mini.json", out.path)
        assertEquals("kept", out.readText())

        val textures = IntArray(2)
        GlUtils.setupTextures(textures)
        // Both texture names come back nonzero, so every slot of the array was filled.
        assertTrue(textures.all { it != 0 })
        // Minimal shaders compile and link to a nonzero program id and leave no GL error behind.
        assertTrue(GlUtils.createProgram("void main(){}", "void main(){}") != 0)
        assertEquals(0, GLES20.glGetError())
    }
}
