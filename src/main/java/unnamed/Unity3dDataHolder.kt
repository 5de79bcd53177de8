/*
 * Copies the list both when it is stored and when it is read, so later changes to either page's
 * list never reach the other. The items themselves are shared.
 */
package unnamed

import com.xm.interaction.model.Wp3DItemData

/** The 3D wallpaper list that the list page hands to the preview. */
object Unity3dDataHolder {

    private var dataList: List<Wp3DItemData> = emptyList()

    @JvmStatic
    fun setDataList(list: List<Wp3DItemData>) {
        dataList = ArrayList(list)
    }

    /** A copy of the list, for the preview to own. */
    @JvmStatic
    fun getDataList(): MutableList<Wp3DItemData> = ArrayList(dataList)
}
