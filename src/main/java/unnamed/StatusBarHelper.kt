/*
 * Does nothing below Android M, where the status-bar icon tone can't be set. In BarUtils, light
 * mode means dark icons, hence the negated argument.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import com.blankj.utilcode.util.BarUtils

object StatusBarHelper {
    /** Gives the screen a transparent status bar with light ([lightIcons]) or dark icons. */
    @JvmStatic
    fun setup(activity: Activity, lightIcons: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        activity.window.statusBarColor = Color.TRANSPARENT
        BarUtils.setStatusBarLightMode(activity, !lightIcons)
    }
}
