/*
 * ARouter IProvider contract with three no-argument methods, two of them Boolean checks, and two
 * Context-taking methods.
 */
package unnamed

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface LifecycleProvider : IProvider {

    fun release()

    fun isReady(): Boolean

    fun initialize(context: Context)

    fun startService(context: Context)

    fun isEnabled(): Boolean
}
