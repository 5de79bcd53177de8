/*
 * Stores and queries ThemeData records in one ObjectBox box, covering themes paged by classify id
 * and page, liked themes, the current theme and themes by phone number. String matches on
 * classifyId, id and phoneNumber ignore case. toggleLike also toggles membership in
 * StoragePaths.themeList. saveAllForClassify replaces a classify's rows while keeping the stored
 * current-theme object.
 */
package unnamed

import com.wk.callmodule.data.model.ThemeData
import com.wk.callmodule.data.model.ThemeData_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import kotlin.jvm.JvmStatic

/**
 * 主题数据访问对象
 * 使用ObjectBox数据库
 */
object ThemeDao {
    
    /**
     * Opened when the object is first accessed, so DatabaseManager's BoxStore must be usable
     * before any ThemeDao call.
     */
    val box: Box<ThemeData> =
        DatabaseManager.boxStore().boxFor(ThemeData::class.java)
    
    /**
     * 保存主题列表
     * 主题专辑类型 类目列表
     * @param themes 主题列表
     */
    suspend fun saveThemes(themes: List<ThemeData>) {
        themes.forEach { theme ->
            box.put(theme)
        }
    }
    
    /**
     * 查询所有主题
     * @return 主题列表
     */
    fun findThemes(): List<ThemeData> {
        val query = box.query()
            .equal(ThemeData_.isTheme, true)
            .build()
        return query.find()
    }
    
    /**
     * 根据分类ID和页码查询主题
     * @param classifyId 分类ID
     * @param page 页码
     * @return 主题列表
     */
    fun findByClassifyAndPage(classifyId: String, page: Long): List<ThemeData> {
        // Both conditions must hold: classifyId ignoring case and currentPage exactly, so "abc"
        // with page 2 also finds rows stored as "ABC" with page 2.
        val query = box.query()
            .equal(ThemeData_.classifyId, classifyId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .equal(ThemeData_.currentPage, page)
            .build()
        return query.find()
    }
    
    /**
     * 清除指定分类和页码的主题
     * @param classifyId 分类ID
     * @param page 页码
     */
    fun removeByClassifyAndPage(classifyId: String, page: Long): Long {
        val query = box.query()
            .equal(ThemeData_.classifyId, classifyId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .equal(ThemeData_.currentPage, page)
            .build()
        return query.remove()
    }
    
    /**
     * 保存主题
     * 设置主题
     * @param theme 主题数据
     * @return 主题ID
     */
    fun insertTheme(theme: ThemeData): Long {
        return box.put(theme)
    }
    
    /**
     * 移除主题
     * @param theme 主题数据
     * @return 是否删除成功
     */
    fun removeTheme(theme: ThemeData): Boolean {
        return box.remove(theme)
    }
    
    /**
     * 点赞主题
     * 喜欢 翻转标签 修改个数
     * 点赞
     * @param theme 主题数据
     */
    suspend fun toggleLike(theme: ThemeData) {
        // The flag is flipped first, so the count and the branch below see the new state. Liking
        // adds 1 and stores the theme. Unliking subtracts 1 and deletes the row only when entityId
        // is positive.
        theme.isLike = !theme.isLike
        theme.likeCount += if (theme.isLike) 1 else -1
        if (theme.isLike) {
            box.put(theme)
        } else if (theme.entityId > 0) {
            box.remove(theme)
        }
        // 更新静态变量
        if (StoragePaths.themeList.contains(theme)) {
            StoragePaths.themeList.remove(theme)
        } else {
            StoragePaths.themeList.add(theme)
        }
    }
    
    /**
     * 查询喜欢的主题
     * @return 主题列表
     */
    suspend fun findLiked(): List<ThemeData> {
        val query = box.query()
            .equal(ThemeData_.isLike, true)
            .build()
        return query.find()
    }
    
    /**
     * 设置取消
     * @param theme 主题数据
     */
    fun clearFlagAndSave(theme: ThemeData) {
        theme.isLike = false
        box.put(theme)
    }
    
    /**
     * 查询当前主题
     * @return 主题数据
     */
    @JvmStatic
    fun findCurrentTheme(): ThemeData? {
        val query = box.query()
            .equal(ThemeData_.isCurrentTheme, true)
            .build()
        return query.findFirst()
    }
    
    /**
     * 根据手机号查询当前主题
     * @param phoneNumber 手机号
     * @return 主题数据
     */
    @JvmStatic
    fun findByPhoneNumber(phoneNumber: String?): ThemeData? {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null
        }
        val query = box.query()
            .equal(ThemeData_.phoneNumber, phoneNumber, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .build()
        return query.findFirst()
    }
    
    /**
     * 是否有主题
     * @return 是否有主题
     */
    fun hasThemes(): Boolean {
        return findThemes().isNotEmpty()
    }
    
    /**
     * 根据主题ID删除主题
     * @param themeId 主题ID
     */
    suspend fun removeThemeById(themeId: String) {
        val query = box.query()
            .equal(ThemeData_.id, themeId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .build()
        // Returns quietly when no row has this id. With several matches, only the first is
        // handled.
        val theme = query.findFirst() ?: return
        
        // The current theme stays in the box with its like flag cleared, so findCurrentTheme still
        // finds it. Any other theme is deleted.
        if (theme.isCurrentTheme) {
            theme.isLike = false
            box.put(theme)
        } else {
            box.remove(theme)
        }
    }
    
    /**
     * 保存所有主题（覆盖指定分类的主题）
     * 如果当前使用的主题在新列表中（通过 videoUrl 匹配），则替换新列表中对应的对象
     * 确保 isCurrentTheme = true 被保留
     * @param themes 主题列表
     * @param classifyId 分类ID
     * @param currentPage 当前页码
     */
    fun saveAllForClassify(themes: List<ThemeData>, classifyId: String, currentPage: Long) {
        // Fetched before this classify's rows are deleted, so the current-theme object survives
        // even if its row belongs to this classify.
        val currentTheme = findCurrentTheme()

        val itemList = themes.toMutableList()

        if (currentTheme != null) {
            // indexOfLast picks the final videoUrl match: with matches at indexes 1 and 4, only
            // index 4 is replaced. The indexes line up because itemList is a copy of themes.
            val indexInNewList = themes.indexOfLast { it.videoUrl == currentTheme.videoUrl }
            if (indexInNewList != -1) {
                // 当前使用的主题在新列表中，用数据库对象替换（携带 isCurrentTheme = true）
                itemList[indexInNewList] = currentTheme
            }
        }

        // 删除该分类的所有旧数据
        val query = box.query()
            .equal(ThemeData_.classifyId, classifyId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .build()
        // Deletes every page of this classify, not just currentPage, before the new rows are put.
        query.remove()

        // 保存新数据
        itemList.forEach { theme ->
            theme.classifyId = classifyId
            // Every saved row, including the substituted current theme, gets this classify and
            // page, so findByClassifyAndPage returns them later.
            theme.currentPage = currentPage
            box.put(theme)
        }
    }
}
