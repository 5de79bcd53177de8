package com.wk.wallpaper.realpage.chosen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telravik.tool.network.ApiUrls
import com.telravik.tool.network.NetworkInitializer
import com.telravik.tool.network.response.IResponse
import com.telravik.tool.utils.DebugLog
import com.wk.wallpaper.bean.WallPaperSourceBean
import java.net.URLEncoder

/** Loads a collection's wallpapers from the app's server, one page at a time. */
class ChosenDetailViewModel : ViewModel() {

    /** Each answer's page of wallpapers; null when the request failed. */
    val categoryLiveData = MutableLiveData<List<WallPaperSourceBean.RecordsBean>?>()

    private var currentPage = 1

    fun getCurrentPage(): Int = currentPage

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun requestWallpapers(subId: Int, current: Int, size: Int, typeId: Int, search: String, loadMode: Int) {
        var query = "subId=$subId&typeId=$typeId&current=$current&size=$size"
        if (search.isNotEmpty()) query += "&search=" + URLEncoder.encode(search, "UTF-8")
        DebugLog.log("ChosenDetailViewModel", "$query mode $loadMode")
        NetworkInitializer.request(ApiUrls.build("wallpaper/chosen?$query"))
            .execute(object : IResponse<WallPaperSourceBean> {
                override fun onSuccess(responseBean: WallPaperSourceBean) {
                    currentPage = current + 1
                    categoryLiveData.value = responseBean.records ?: emptyList()
                }

                override fun onFailure(errorCode: String?, errorMessage: String) {
                    DebugLog.log("ChosenDetailViewModel", "$errorCode $errorMessage")
                    categoryLiveData.value = null
                }
            })
    }
}
