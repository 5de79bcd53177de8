/*
 * Routes the settings path to an AboutusActivity subclass and caches findViewById results by id
 * until clearViews empties the cache.
 */
package com.wk.wallpaper.realpage.aboutus

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/SettingActivity")
class FakeAboutusActivity : AboutusActivity(){

    @JvmField
    val viewCache  = mutableMapOf<Int, View>()

    fun clearViews(){
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {
        // Null results are not stored, so a missing id is looked up again on every call.
        return viewCache[resId] ?: findViewById<View?>(resId)?.also {
            viewCache[resId] = it
        }
    }
}
