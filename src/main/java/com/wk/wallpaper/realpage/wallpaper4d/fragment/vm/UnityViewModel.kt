package com.wk.wallpaper.realpage.wallpaper4d.fragment.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telravik.tool.network.ApiUrls
import com.telravik.tool.network.NetworkInitializer
import com.telravik.tool.network.response.IResponse
import com.telravik.tool.utils.DebugLog
import com.xm.interaction.model.Wp3DItemData

/** Loads a category's 3D wallpapers from the app's server. */
class UnityViewModel : ViewModel() {

    private val dataList = MutableLiveData<List<Wp3DItemData>>()

    fun getDataList(): LiveData<List<Wp3DItemData>> = dataList

    fun loadData(categoryId: Int) {
        NetworkInitializer.request(ApiUrls.build("wallpaper/unity3d?categoryId=$categoryId"))
            .execute(object : IResponse<MutableList<Wp3DItemData>> {
                override fun onSuccess(responseBean: MutableList<Wp3DItemData>) {
                    dataList.value = responseBean
                }

                override fun onFailure(errorCode: String?, errorMessage: String) {
                    DebugLog.log("UnityViewModel", "$errorCode $errorMessage")
                    // the list stays as it was; the page stops waiting
                    dataList.value = dataList.value ?: emptyList()
                }
            })
    }
}
