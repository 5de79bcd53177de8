/*
 * ARouter IProvider contract whose methods hand back results through callbacks: no value, a
 * fastjson JSONObject, or a Boolean.
 */
package unnamed

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.fastjson.JSONObject

interface CallbackProvider : IProvider {
    fun requestAccess(context: Context, callback: ()->Unit)
    fun fetchData(callback: (JSONObject) -> Unit)
    fun observeResult(callback: (Boolean) -> Unit)
}
