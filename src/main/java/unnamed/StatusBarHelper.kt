package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

object StatusBarHelper {
    /** Gives the screen a transparent status bar with light ([lightIcons]) or dark icons. */
    @JvmStatic
    fun setup(activity: Activity, lightIcons: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            if (lightIcons) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
