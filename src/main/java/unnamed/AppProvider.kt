/*
 * ARouter IProvider contract with two Context-taking methods and one Boolean availability check.
 */
package unnamed

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface AppProvider : IProvider {
    fun setup(context: Context)
    fun isAvailable(): Boolean
    fun preload(context: Context)
}
