package unnamed

import android.net.Uri
import com.telravik.tool.network.ApiUrls

/** The address of one of the app server's web pages, with its query. */
class PageUrlBuilder {
    companion object {
        fun build(path: String, params: Map<String, String>?): String {
            val builder = Uri.parse(ApiUrls.build(path)).buildUpon()
            params?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
            return builder.build().toString()
        }
    }
}
