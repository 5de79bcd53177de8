/*
 * Holds one theme item with its content fields, local download and selection flags and an optional
 * cached ad, stored by ObjectBox and passed as an Android Parcelable. Identity rests only on id,
 * so equals and hashCode treat two records with the same id as one item, whatever their other
 * fields. deepCopy builds an independent copy by running the object through Gson. release drops
 * the cached ad, and the small is/has helpers test single fields against fixed values.
 */
package com.wk.callmodule.data.model

import android.net.Uri
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.wp.host.CipherUtil
import com.xm.ark.adcore.core.AdWorker
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlinx.parcelize.Parcelize
import unnamed.StoragePaths
import android.os.Parcelable

@Entity
@Parcelize
class ThemeData(

    @Id
    var entityId: Long = 0,
    var id: String = "",
    var coverUrl: String = "",
    @JSONField(name = "sourceUrlSmall")
    var detailCoverUrl: String = "",
    var shareUrl: String = "",
    var title: String = "",
    // 用于展示到列表上的标题
    var showTitle: String = "",
    var ringUrl: String = "",
    @JSONField(name = "sourceUrl")
    var videoUrl: String = "",
    var likeCount: Int = 0,
    var showLikeCount: Int = 0,
    var type: Int = 0,
    var categoryId: Int = 0,
    var status: Int = 0,
    var addType: Int = 0,
    var imageUrl: String = "",
    var author: String = "",
    var templateType: Int = 0,
    var isNew: Boolean = false,
    @Transient
    var picUrlList: Array<String?> = Array(9) { "" },

    // 附加数据

    /**
     * 广告标签
     * 1：广告
     */
    var adLabel: Int = 0,

    var path: String = "",

    var isLike: Boolean = false,

    /**
     * 已下载
     */
    var isDown: Boolean = false,

    /**
     * 当前主题
     */
    var isCurrentTheme: Boolean = false,

    var isTheme: Boolean = false,

    /**
     * 本地视频
     */
    var isLocal: Boolean = false,

    var coverColor: Int = 0,

    var videoDownloadID: Long = 0L,

    /**
     * 视频下载结果，true:下载成功
     */
    var isVideoDownloadSuccess: Boolean = false,

    /**
     * 图片下载结果
     */
    var isImageDownloadSuccess: Boolean = false,

    var isShowSetShowBtn: Boolean = false,

    /**
     * 广告缓存
     */
    @Transient
    var adWorker: AdWorker? = null,

    var phoneNumber: String = "",

    var ringtone: String = "",

    var isSelect: Boolean = false,

    var classifyId: String = "",

    var currentPage: Long = 1L,

    var isRecordAudio: Boolean = false,

    var adId: String = "",

    var tag: String = "",

    var isCurrentWechatTheme: Boolean = false,

    val time:Int = 0,

    val songName: String = "",

    var isPlayingRingtone: Boolean = false,

    var ringtoneHot: Int = 0,

    var number: Int = 0,

    var video: Boolean = true,

    var sourceUri: Uri? = null

) : Parcelable {
    /**
     * 经 Gson 序列化再反序列化，得到深复制
     */
    fun deepCopy(): ThemeData {
        // Uri is abstract, so Gson cannot build one itself. This hierarchy adapter writes any Uri
        // subclass as its string and rebuilds it with Uri.parse. nullSafe makes a null sourceUri
        // round-trip as JSON null without reaching write or read.
        val gson = GsonBuilder().registerTypeHierarchyAdapter(Uri::class.java, object : TypeAdapter<Uri>() {
            override fun write(out: JsonWriter, value: Uri) { out.value(value.toString()) }
            override fun read(reader: JsonReader): Uri = Uri.parse(reader.nextString())
        }.nullSafe()).create()
        // Gson skips fields with the transient modifier by default, so picUrlList and adWorker
        // never appear in this JSON.
        val jsonStr = gson.toJson(this, ThemeData::class.java)
        // The rebuilt object therefore has a null adWorker. picUrlList is copied by hand: copyOf
        // gives a new array of the same length with the same string references, so replacing a
        // slot in one list leaves the other unchanged.
        return gson.fromJson(jsonStr, ThemeData::class.java).also { it.picUrlList = picUrlList.copyOf() }
    }

    /**
     * 格式化收藏数，达到 10000 时除以 10000 并加后缀
     *
     * @return
     */
    fun formatLikeCount(): String {
        // Counts of 10000 and up are scaled: 25000 becomes 2.5, which decimalFormat renders before
        // the suffix is appended. Lower counts, such as 9999, return as the plain "9999", and so
        // do negative counts.
        return if (likeCount >= 10000) {
            StoragePaths.decimalFormat.format(likeCount * 1.0 / 10000) + CipherUtil.encrypt("")
        } else likeCount.toString()
    }

    // Equality depends only on id, so records differing in flags or URLs still compare equal.
    // Records that keep the default id all equal one another.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        // Any argument that is not a ThemeData fails the safe cast and yields false.
        val themeData = other as? ThemeData ?: return false

        return id == themeData.id
    }

    // Hashes id alone, matching equals, so hash-based sets and maps keep one entry per id.
    override fun hashCode(): Int = id.hashCode()

    // Reads the video flag, which defaults to true, not the type field.
    fun isVideo(): Boolean {
        return video
    }

    fun hasAdLabel(): Boolean = adLabel == 1;

    fun isTypeThree(): Boolean = type == 3;

    fun isTypeSix(): Boolean = type == 6;

    // True only when showLikeCount is exactly 1; the default 0 and every other value give false.
    fun isShowLikeCountOne(): Boolean = showLikeCount == 1;

    // Frees the cached ad worker at most once. After the call the field is null, so repeated calls
    // return early.
    fun release() {
        if (adWorker == null) {
            return;
        }
        adWorker!!.oO0oo()
        adWorker = null
    }

    // Joins field values in declaration order from entityId through isCurrentWechatTheme, each
    // preceded by a CipherUtil.encrypt result. picUrlList prints by content, while later fields
    // such as time, songName and sourceUri are left out.
    override fun toString(): String {
        return "${CipherUtil.encrypt("")}$entityId${CipherUtil.encrypt("")}$id${CipherUtil.encrypt("")}$coverUrl${CipherUtil.encrypt("")}$detailCoverUrl${CipherUtil.encrypt("")}$shareUrl${CipherUtil.encrypt("")}$title${CipherUtil.encrypt("")}$showTitle${CipherUtil.encrypt("")}$ringUrl${CipherUtil.encrypt("")}$videoUrl${CipherUtil.encrypt("")}$likeCount${CipherUtil.encrypt("")}$showLikeCount${CipherUtil.encrypt("")}$type${CipherUtil.encrypt("")}$categoryId${CipherUtil.encrypt("")}$status${CipherUtil.encrypt("")}$addType${CipherUtil.encrypt("")}$imageUrl${CipherUtil.encrypt("")}$author${CipherUtil.encrypt("")}$templateType${CipherUtil.encrypt("")}$isNew${CipherUtil.encrypt("")}${picUrlList.contentToString()}${CipherUtil.encrypt("")}$adLabel${CipherUtil.encrypt("")}$path${CipherUtil.encrypt("")}$isLike${CipherUtil.encrypt("")}$isDown${CipherUtil.encrypt("")}$isCurrentTheme${CipherUtil.encrypt("")}$isTheme${CipherUtil.encrypt("")}$isLocal${CipherUtil.encrypt("")}$coverColor${CipherUtil.encrypt("")}$videoDownloadID${CipherUtil.encrypt("")}$isVideoDownloadSuccess${CipherUtil.encrypt("")}$isImageDownloadSuccess${CipherUtil.encrypt("")}$isShowSetShowBtn${CipherUtil.encrypt("")}$adWorker${CipherUtil.encrypt("")}$phoneNumber${CipherUtil.encrypt("")}$ringtone${CipherUtil.encrypt("")}$isSelect${CipherUtil.encrypt("")}$classifyId${CipherUtil.encrypt("")}$currentPage${CipherUtil.encrypt("")}$isRecordAudio${CipherUtil.encrypt("")}$adId${CipherUtil.encrypt("")}$tag${CipherUtil.encrypt("")}$isCurrentWechatTheme)"
    }
}
