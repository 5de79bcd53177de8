package com.wp.host.module.launch

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.wp.host.databinding.ProtocolDialogBinding
import com.wp.host.module.main.MainActivity
import unnamed.PermissionPolicy

/** The launcher: asks for the privacy protocol until it is agreed, then opens the main screen. */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PermissionPolicy.isAccepted()) {
            openMain()
            return
        }
        val binding = ProtocolDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.agree.setOnClickListener {
            PermissionPolicy.setAccepted(true)
            openMain()
        }
        binding.disagree.setOnClickListener { finishAffinity() }
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
