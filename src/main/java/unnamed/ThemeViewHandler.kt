/*
 * Declares an ARouter provider contract for applying theme styling to text views and view groups.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 可选接口：对文本控件和视图组应用主题样式。
 */
interface ThemeViewHandler : IProvider {
    fun applyToTextView(view: TextView)
    fun applyToViewGroup(view: ViewGroup)

}
