/*
 * Runs the app's first two screens in a single test. The launcher is set up and shown, its agree
 * button is clicked if present, and the activity it starts is built from that same intent and
 * shown too. show lets each screen settle, renders the decor view to a bitmap, writes it as a PNG
 * and prints the visible texts. The local API server is started once for the whole class, and its
 * URL goes into the api.baseUrl system property before any activity is created.
 */
package com.wp.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wp.host.module.launch.LaunchActivity
import com.wp.host.server.LocalApiServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start under Robolectric (README: `mvn -B test -Dtest=StartProgram`): the
 * local server of stubs/ runs and the app's base URL points at it, the Application boots,
 * the launcher opens as Android opens it; each screen is drawn to target/screen-N.png and
 * its visible texts are printed. Agreeing to the protocol goes on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {

    @Test
    fun start() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        show(1, launch)
        launch.findViewById<View>(R.id.agree)?.performClick()
        // If no activity was started, for example because the launcher has no agree button, the
        // test ends after the first screen.
        val next = shadowOf(launch).nextStartedActivity ?: return
        // The started class is looked up by its name, so whatever the launcher chose is built with
        // the same intent, extras included.
        show(2, Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
    }

    private fun show(n: Int, activity: Activity) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping between idles lets background work post its results before the next drain.
            // Twenty rounds of 50 ms come to about one second in all.
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-$n.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $n ${activity.javaClass.simpleName} (${file.path}):")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden subtrees are skipped whole and blank texts are dropped, so only what is on screen
        // gets printed.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private var server: LocalApiServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LocalApiServer.start()
            // Set before any activity is built, so the app already points at the local server when
            // it boots.
            System.setProperty("api.baseUrl", server!!.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.stop()
        }
    }
}
