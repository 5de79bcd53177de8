package com.wp.host.module.launch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The splash ad page shown when the app comes back from the background. The ad SDK is a
 * stand-in that has no ad to show, so the page closes and the user is back where they were.
 */
class LaunchAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
