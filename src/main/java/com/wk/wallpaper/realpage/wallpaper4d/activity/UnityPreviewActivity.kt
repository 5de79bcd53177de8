/*
 * Shows Unity 3D wallpaper scenes as a vertical, page-by-page list and lets the user customize the
 * selected scene and set it as a live wallpaper. A single UnityPlayerView is moved into whichever
 * item CustomLayoutManager reports as selected, and that item's BaseUnityContentView becomes
 * contentView, the target of later background, emoji and apply actions. Customizing goes through a
 * permission check and the customize page; a bus event carrying a file path then starts a crop
 * activity, whose result reaches onActivityResult. selectedType and the three file fields carry
 * state across those steps. Applying needs VIP or a rewarded ad, then live-wallpaper permission,
 * and then the scene's config and name are stored and the wallpaper setting delegate is launched.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rn.io.utils.PermissionRequestRecord
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wp.host.CipherUtil
import com.wk.wallpaper.R
import com.wk.wallpaper.adapter.CustomLayoutManager
import com.wk.wallpaper.databinding.ActivityUnityPreviewBinding
import com.wk.wallpaper.realpage.details.control.RewardAdController
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpaper.utils.FileUriUtils
import com.wk.wallpaper.utils.LoadingDialogUtils
import com.wk.wallpaper.utils.PageJumpUtils
import com.wk.wallpaper.utils.PermissionHelper
import com.tools.base.utils.CropFileUtils
import com.tools.base.utils.DialogStyleUtils
import com.tools.base.utils.StatisticsUtils
import com.tools.base.viewmodel.HuaHuaVipMsg
import com.unity3d.player.MainViewModel
import com.xm.interaction.model.Wp3DItemData
import com.telravik.tool.base.activity.AbstractActivity
import com.telravik.tool.core.bus.BusHelper
import com.telravik.tool.utils.HandlerUtils
import com.telravik.tool.utils.ConfigFlagChecker
import com.blankj.utilcode.util.BarUtils
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import java.io.File
import kotlin.jvm.JvmField
import unnamed.DialogCallback
import unnamed.PageUrlBuilder
import unnamed.VipManager
import unnamed.Unity3dDataHolder

/**
 * unity3d界面
 */
@Route(path = "/wallpaper/unityPreview")
class UnityPreviewActivity : AbstractActivity<ActivityUnityPreviewBinding>(),
    CustomLayoutManager.OnPageChangeListener {

    /**
     * One player view is shared by all pages; onPageSelected detaches it from its old parent and
     * hands it to the newly selected item.
     */
    private lateinit var playerView: UnityPlayerView

    /**
     * Content view of the selected page. It stays null until the first onPageSelected, so every
     * use goes through ?. and does nothing before then.
     */
    private var contentView: BaseUnityContentView? = null

    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    /**
     * Kept as a field so the item preview callbacks can lock paging while a scene is being
     * previewed.
     */
    private var layoutManager: CustomLayoutManager? = null

    @JvmField
    @Autowired
    var scrollPosition = 0

    /**
     * Request codes that onActivityResult uses to tell apart the wallpaper setter, the crop
     * activity and the two app-details returns.
     */
    private val REQUEST_LIVE_WALLPAPER = 101
    private val REQUEST_BACKGROUND = 102
    private val REQUEST_PERMISSION_SETTINGS = 666
    private val REQUEST_APP_DETAILS = 7788

    /**
     * Its VIP LiveData, observed in initData, decides after a purchase visit whether to apply the
     * scene or show the unlock dialog again.
     */
    private val mineViewModel = MineViewModel()
    private val rewardAdController = RewardAdController(this@UnityPreviewActivity, null)
    /**
     * Set when the user leaves through the VIP button of the unlock dialog; onResume then
     * refetches VIP info, and the observer clears the flag again.
     */
    private var needsRefresh = false

    /**
     * Values of selectedType; they pick the crop size and mode, and which file field and
     * content-view setter get the cropped image.
     */
    private val TYPE_BACKGROUND = 0
    private val TYPE_EMOJI_1 = 1
    private val TYPE_EMOJI_2 = 2

    // 上次选择的哪种文件：背景 or表情1 or表情2
    private var selectedType = 0

    /**
     * Crop destinations for the current page. They are set when a crop starts, applied in
     * onActivityResult, and cleared on every page change.
     */
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null

    override fun createBinding(layoutInflater: LayoutInflater): ActivityUnityPreviewBinding {
        return ActivityUnityPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Route parameter. The value 11 selects the relax item layout and wires its two emoji buttons;
     * any other value uses the gravity layout.
     */
    @JvmField
    @Autowired
    var previewType = 0

    /**
     * initRecyclerView reads previewType to choose a layout, so the route parameter must already
     * be filled when this runs.
     */
    override fun initView() {
        BarUtils.setStatusBarLightMode(this, false)
        playerView = UnityPlayerView(this)
        this.initRecyclerView()
        UnityWallpaperManager.getActivityManager().init(applicationContext)
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
            trackEvent(CipherUtil.decrypt(""))
        }
        trackEvent(CipherUtil.decrypt(""))
    }

    override fun initData() {
        // Each value posted on this bus refreshes the current page's scene after 10 ms; the value
        // itself is ignored.
        LiveEventBus.get<Int>(CipherUtil.decrypt("")).observe(this) {
            HandlerUtils.postDelayed(Runnable {
                contentView?.refreshScene()
            }, 10L)
        }
        // Moves straight to the route's starting index without animating the scroll.
        mBinding.recyclerView.scrollToPosition(scrollPosition)
        // 下载壁纸内批量静态资源icon
        MainViewModel().downloadAppIconAsset()
        // 裁剪动态壁纸文件回调
        BusHelper.observe(CipherUtil.decrypt(""), this) {
            // The destination file is taken before the type is checked, and the same file object
            // is kept in whichever field selectedType picks.
            val cropFile = CropFileUtils.getCropFile(this, true)
            var isStaticMode = true
            // Emoji crops keep the 300x300 default in non-static mode; a background overrides this
            // with 1080x1920 in static mode.
            var outputX = 300
            var outputY = 300
            when (selectedType) {
                TYPE_BACKGROUND -> {
                    backgroundFile = cropFile
                    outputX = 1080
                    outputY = 1920
                    isStaticMode = true
                }
                TYPE_EMOJI_1 -> {
                    emojiFile1 = cropFile
                    isStaticMode = false
                }
                TYPE_EMOJI_2 -> {
                    emojiFile2 = cropFile
                    isStaticMode = false
                }
            }
            // Builds the crop request for the received path. From Android 11 (R) the output goes
            // to CropFileUtils.cropOutputUri; on older versions it goes to a file URI of cropFile.
            val intent = Intent(CipherUtil.decrypt(""))
            intent.setDataAndType(FileUriUtils.getUri(this, File(it)), CipherUtil.decrypt(""))
            intent.putExtra(CipherUtil.decrypt(""), CipherUtil.decrypt(""))
            intent.putExtra(CipherUtil.decrypt(""), outputX)
            intent.putExtra(CipherUtil.decrypt(""), outputY)
            intent.putExtra(CipherUtil.decrypt(""), isStaticMode)
            intent.putExtra(CipherUtil.decrypt(""), true)
            intent.putExtra(CipherUtil.decrypt(""), false)
            intent.putExtra(CipherUtil.decrypt(""), Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra(CipherUtil.decrypt(""), true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.putExtra(CipherUtil.decrypt(""), CropFileUtils.cropOutputUri)
            } else {
                intent.putExtra(CipherUtil.decrypt(""), Uri.fromFile(cropFile))
            }
            // All three types share REQUEST_BACKGROUND, so onActivityResult picks the target by
            // selectedType rather than by request code.
            startActivityForResult(intent, REQUEST_BACKGROUND)
        }
        // Fires after refreshVipInfo. If the user is now VIP, the current scene is applied at
        // once; otherwise the unlock dialog comes back. Clearing needsRefresh limits this to one
        // refresh per purchase visit.
        mineViewModel.getVipMsgLiveData().observe(this, Observer<HuaHuaVipMsg> {
            needsRefresh = false
            if (VipManager.isVip()) {
                contentView?.let {
                    setLiveWallpaper(it.getUnityConfig(), it.getSceneName())
                }
            } else {
                showUnlockDialog()
            }
        })
    }

    /**
     * 加锁，解锁弹窗
     */
    private fun showUnlockDialog() {
        var title = ""
        if(previewType == 11){
            title = ""
        }
        // Unlocking through the ad leads on to the live-wallpaper permission check, which then
        // applies contentView's scene.
        showVipOrAdDialog(
            CipherUtil.decrypt(title),
            CipherUtil.decrypt(""), "",
            CipherUtil.decrypt("")
        ) { checkWallpaperPermissionAndApply() }

    }

    private fun initRecyclerView() {
        val gravityLayout = R.layout.adapter_unity_preview_list_item_gravity
        val relaxLayout = R.layout.adapter_unity_preview_list_item_relax
        // Layout choice follows previewType; only the previewType 11 path binds the emoji buttons
        // below.
        val itemLayout = if(previewType == 11) relaxLayout else gravityLayout
        adapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(
            itemLayout, Unity3dDataHolder.getDataList()
        ) {
            override fun convert(helper: BaseViewHolder, item: Wp3DItemData) {
                //设置预览图
                Glide.with(context).load(item.getPreview_img())
                    .placeholder(R.drawable.icon_common_placeholder)
                    .into(helper.getView<ImageView>(R.id.iv_item_img))
                //设置unity播放器容器
                val contentView = helper.getView<BaseUnityContentView>(R.id.unity_content_view)
                // While an item is in preview mode, paging is disabled so a swipe cannot leave it,
                // and a tracking event fires on entering preview.
                contentView.setPreviewCallback { needPreview ->
                    layoutManager?.setScrollEnabled(!needPreview)
                    if (needPreview) {
                        trackEvent(CipherUtil.decrypt(""))
                    }
                }
                //设置
                helper.getView<View>(R.id.ll_setting).setOnClickListener { view ->
                    trackEvent(CipherUtil.decrypt(""))
                    // Reads this item's own content view rather than contentView. A VIP therefore
                    // applies this item's scene, while the unlock path later applies contentView's
                    // scene.
                    val currentItemView = helper.getView<BaseUnityContentView>(R.id.unity_content_view)
                    if (VipManager.isVip()) {
                        // Nothing happens until the item's scene reports that it is ready.
                        if (currentItemView.isReady()) {
                            setLiveWallpaper(currentItemView.getUnityConfig(), currentItemView.getSceneName())
                        }
                    } else {
                        showUnlockDialog()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                //设置背景改变格式
                helper.getView<View>(R.id.tv_background).setOnClickListener { view ->
                    selectedType = TYPE_BACKGROUND
                    requestStoragePermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // The emoji buttons are wired only for previewType 11. Each records its type and
                // then enters the same permission flow as the background button.
                if (previewType == 11) {
                    helper.getView<View>(R.id.tv_emoji_1)?.setOnClickListener { view ->
                        selectedType = TYPE_EMOJI_1
                        requestStoragePermission()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    helper.getView<View>(R.id.tv_emoji_2)?.setOnClickListener { view ->
                        selectedType = TYPE_EMOJI_2
                        requestStoragePermission()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                }
            }
        }

        // Vertical paging layout that reports page selection and release to this activity, and
        // whose scrolling the preview callback can lock.
        val layoutManager = CustomLayoutManager(this@UnityPreviewActivity, RecyclerView.VERTICAL)
        layoutManager.setOnPageChangeListener(this@UnityPreviewActivity)

        this.layoutManager = layoutManager
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
    }

    /**
     * Switches the active page. Pending crop files are cleared so that a crop started on another
     * page is not applied here; then the shared player is moved into the new item and bound to its
     * data.
     */
    override fun onPageSelected(
        baseUnityContentView: BaseUnityContentView,
        position: Int
    ) {
        // 获取到当前选中的条目
        contentView = baseUnityContentView
        backgroundFile = null
        emojiFile1 = null
        emojiFile2 = null

        // 将存放unity播放器适配窗口的容器放到选中的item里，即播放器窗口添加到对应的item上
        val parent = playerView.parent
        // A View can have only one parent, so the player must be detached before setPlayerView
        // adds it to the new item.
        if (parent != null && parent is ViewGroup) {
            parent.removeView(playerView)
        }
        baseUnityContentView.setPlayerView(playerView)
        baseUnityContentView.bindData(adapter.getItem(position))
    }

    override fun onPageRelease(baseUnityContentView: BaseUnityContentView, position: Int) {

    }

    /**
     * 获取权限
     */
    private fun requestStoragePermission() {
        // If the permission is already granted, the customize page opens directly. Otherwise a
        // stored request time above 0 means it was asked before, so the user is sent toward the
        // app settings; on the first request, an explanatory dialog comes before the real request.
        if (ContextCompat.checkSelfPermission(this@UnityPreviewActivity, CipherUtil.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
            openCustomizePage()
        } else {
            val deniedTime = PermissionRequestRecord.getRequestTime(CipherUtil.decrypt(""))
            if (deniedTime > 0L) {//被拒绝了，跳系统设置页
                showPermissionSettingsDialog()
            } else {//第一次请求权限，先说明权限申请后再提交
                val wallpaperPermissionRequestDialog = NormalDialog(
                    this@UnityPreviewActivity,
                    CipherUtil.decrypt("")
                )
                wallpaperPermissionRequestDialog.setShowClose(false)
                wallpaperPermissionRequestDialog.setTitle(CipherUtil.decrypt(""))
                wallpaperPermissionRequestDialog.setContent(CipherUtil.decrypt(""))
                wallpaperPermissionRequestDialog.setCallback(object : DialogCallback {
                    override fun onPrimaryClick() {
                        StatisticsUtils.track(
                            CipherUtil.decrypt(""),
                            CipherUtil.decrypt("")
                        )
                        // PermissionResultCallback records the request time whatever the outcome,
                        // so from then on this path goes to the settings dialog instead.
                        PermissionHelper.requestPermission(PermissionResultCallback(this@UnityPreviewActivity))
                    }

                    override fun onSecondaryClick() {
                    }

                    override fun onCloseClick() {
                    }
                })
                wallpaperPermissionRequestDialog.show()
            }

        }
    }

    /**
     * 展示 权限跳转弹窗
     */
    internal fun showPermissionSettingsDialog() {
        val permissionSettingDialog = NormalDialog(
            this@UnityPreviewActivity,
            CipherUtil.decrypt("")
        )
        // The top image is added only when the simple dialog style is off.
        if (!DialogStyleUtils.useSimpleStyle())
            permissionSettingDialog.setTopImage(R.drawable.bg_dialog_no_permission)
        permissionSettingDialog.setContent(CipherUtil.decrypt(""))
        permissionSettingDialog.setTitle(Html.fromHtml(CipherUtil.decrypt("")))
        permissionSettingDialog.setConfirmText(CipherUtil.decrypt(""))
        permissionSettingDialog.setCallback(object : DialogCallback {
            override fun onPrimaryClick() {
                // Returning from app details arrives as REQUEST_PERMISSION_SETTINGS, which runs
                // requestStoragePermission again. If the permission is still not granted, this
                // same dialog reappears.
                startActivityForResult(
                    IntentUtils.getLaunchAppDetailsSettingsIntent(packageName),
                    REQUEST_PERMISSION_SETTINGS
                )
            }

            override fun onSecondaryClick() {
            }

            override fun onCloseClick() {
            }
        })
        permissionSettingDialog.show()
    }

    /**
     * 打开自定义界面
     */
    internal fun openCustomizePage(){
        // Navigates through ARouter, passing the int 2 and a true flag; no result is requested
        // from that page.
        ARouter.getInstance()
            .build(CipherUtil.decrypt(""))
            .withInt(CipherUtil.decrypt(""), 2)
            .withBoolean(CipherUtil.decrypt(""), true)
            .navigation()
    }

    private fun setLiveWallpaper(config: String, sceneName: String) {
        // Config and scene name are saved before the setting screen is launched, so they are
        // already stored when it starts.
        ConfigFlagChecker.putString(CipherUtil.decrypt(""), config)
        ConfigFlagChecker.putString(CipherUtil.decrypt(""), sceneName)
        try {
            // The service class name travels as an extra to the delegate activity, and the intent
            // is restricted to this app's package.
            val target = Unity3DWallpaperService::class.java.name
            val intent = Intent(
                this@UnityPreviewActivity,
                LiveWallpaperSettingDelegateActivity::class.java
            )
            intent.putExtra(
                CipherUtil.decrypt(""),
                target
            )
            intent.setPackage(packageName)
            startActivityForResult(intent, REQUEST_LIVE_WALLPAPER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The toast depends only on whether RESULT_OK came back from the wallpaper setter.
        if (requestCode == REQUEST_LIVE_WALLPAPER) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showShort(CipherUtil.decrypt(""))
            } else {
                ToastUtils.showShort(CipherUtil.decrypt(""))
            }
        } else if (requestCode == REQUEST_APP_DETAILS) {
            checkWallpaperPermissionAndApply()
        } else if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            requestStoragePermission()
        } else if(requestCode == REQUEST_BACKGROUND && resultCode == Activity.RESULT_OK){
            if (selectedType == TYPE_BACKGROUND) {
                backgroundFile?.let { contentView?.setBackgroundFile(it) }
            } else if (selectedType == TYPE_EMOJI_1) {
                emojiFile1?.let { contentView?.setEmojiFile1(it) }
            } else if (selectedType == TYPE_EMOJI_2) {
                emojiFile2?.let { contentView?.setEmojiFile2(it) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The scene is unloaded and the surface texture released only when the activity is
        // finishing, so a pause for another screen keeps the scene loaded.
        if (isFinishing) {
            UnityWallpaperManager.getActivityManager().loadEmptyScene()
            playerView.surfaceTexture?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // needsRefresh is true only after the VIP button was used, so VIP info is refetched once
        // on return from that visit.
        if (needsRefresh) {
            mineViewModel.refreshVipInfo()
        }

    }

    /**
     * Offers two ways to unlock: the primary button plays a rewarded ad for placementId and runs
     * runnable once the reward is granted, while the secondary button opens the VIP page and sets
     * needsRefresh.
     */
    private fun showVipOrAdDialog(
        title: String,
        buttonText: String,
        tip: String,
        placementId: String,
        runnable: Runnable
    ) {
        val dialog = VipOrAdBottomDialog(this, title)
        dialog.setButtonText(buttonText)
        // An empty tip leaves the dialog's own tip untouched.
        if (tip.isNotEmpty()) {
            dialog.setTip(tip)
        }
        dialog.setCallback(object : DialogCallback {
            override fun onCloseClick() {
                trackEvent(CipherUtil.decrypt(""))
            }

            override fun onSecondaryClick() {
                trackEvent(CipherUtil.decrypt(""))
                PageJumpUtils.jump(
                    this@UnityPreviewActivity,
                    PageUrlBuilder.build(CipherUtil.decrypt(""), null),
                    true
                )
                needsRefresh = true
            }

            override fun onPrimaryClick() {
                trackEvent(CipherUtil.decrypt(""))
                // RunnableCallback dismisses this loading dialog when the reward is granted.
                LoadingDialogUtils.show(this@UnityPreviewActivity)
                rewardAdController.showRewardAd(placementId, RunnableCallback(runnable))
            }
        })
        dialog.show()

        // Tracked once for each time the dialog is shown.
        trackEvent(CipherUtil.decrypt(""))
    }

    /**
     * Applies the current scene when live-wallpaper permission is held. Otherwise a guide dialog
     * opens app details, and the return through REQUEST_APP_DETAILS runs this check again.
     */
    private fun checkWallpaperPermissionAndApply() {
        if (PermissionHelper.hasLiveWallpaperPermission(this)) {
            contentView?.let { setLiveWallpaper(it.getUnityConfig(), it.getSceneName()) }
        } else {
            GuideLivePermissionOpenDialog(this).setOnConfirmListener {
                // Below Android 6.0 (M), confirming the guide dialog does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivityForResult(
                        IntentUtils.getLaunchAppDetailsSettingsIntent(packageName),
                        REQUEST_APP_DETAILS
                    )
                }
            }.show()
        }
    }

    /**
     * 埋点
     */
    private fun trackEvent(event: String) {
        // The category is picked by whether previewType is 11, and the given event is passed along
        // with it.
        StatisticsUtils.track(
            CipherUtil.decrypt(if (previewType == 11) "" else ""),
            event
        )
    }
}
