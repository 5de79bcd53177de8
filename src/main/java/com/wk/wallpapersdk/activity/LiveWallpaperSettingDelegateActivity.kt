package com.wk.wallpapersdk.activity

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.wp.host.CipherUtil

/**
 * Opens the system's live wallpaper setting for the wallpaper service its caller names,
 * and hands the result back to the caller.
 */
class LiveWallpaperSettingDelegateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        // the service's class name, under the caller's (hidden) key
        val service = intent.getStringExtra(CipherUtil.decrypt(""))
        if (service.isNullOrEmpty()) {
            finish()
            return
        }
        val setting = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(packageName, service))
        try {
            startActivityForResult(setting, REQUEST_SET)
        } catch (e: ActivityNotFoundException) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SET) {
            setResult(resultCode)
            finish()
        }
    }

    private companion object {
        const val REQUEST_SET = 1
    }
}
