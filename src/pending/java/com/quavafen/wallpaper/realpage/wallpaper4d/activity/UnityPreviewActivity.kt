package com.quavafen.wallpaper.realpage.wallpaper4d.activity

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
import com.quavafen.template.StringDecoder
import com.quavafen.wallpaper.R
import com.quavafen.wallpaper.adapter.CustomLayoutManager
import com.quavafen.wallpaper.databinding.ActivityUnityPreviewBinding
import com.quavafen.wallpaper.realpage.details.control.RewardAdController
import com.quavafen.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.quavafen.wallpaper.realpage.dialog.NormalDialog
import com.quavafen.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.quavafen.wallpaper.realpage.mine.MineViewModel
import com.quavafen.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.quavafen.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.quavafen.wallpaper.utils.FileUriUtils
import com.quavafen.wallpaper.utils.LoadingUtils
import com.quavafen.wallpaper.utils.PageJumpUtils
import com.quavafen.wallpaper.utils.PermissionHelper
import com.tools.base.utils.CropFileUtils
import com.tools.base.utils.DialogStyleUtils
import com.tools.base.utils.StatisticsUtils
import com.tools.base.viewmodel.HuaHuaVipMsg
import com.unity3d.player.MainViewModel
import com.xm.interaction.model.Wp3DItemData
import com.xmiles.tool.base.activity.AbstractActivity
import com.xmiles.tool.core.bus.EventBusHelper
import com.xmiles.tool.utils.MainHandlerUtils
import com.xmiles.tool.utils.PrefsUtils
import com.xmiles.tool.utils.StatusBarUtils
import com.xmiles.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import java.io.File
import kotlin.jvm.JvmField
import unnamed.DialogCallback
import unnamed.PageUrlBuilder
import unnamed.VipManager
import unnamed.Wp3DDataSource

/**
 * unity3d界面
 */
@Route(path = "/wallpaper/unityPreview")
class UnityPreviewActivity : AbstractActivity<ActivityUnityPreviewBinding>(),
    CustomLayoutManager.OnPageChangeListener {

    private lateinit var playerView: UnityPlayerView

    private var contentView: BaseUnityContentView? = null

    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    private var layoutManager: CustomLayoutManager? = null

    @JvmField
    @Autowired
    var scrollPosition = 0

    private val REQUEST_LIVE_WALLPAPER = 101
    private val REQUEST_BACKGROUND = 102
    private val REQUEST_PERMISSION_SETTINGS = 666
    private val REQUEST_APP_DETAILS = 7788

    private val mineViewModel = MineViewModel()
    private val detailController = RewardAdController(this@UnityPreviewActivity, null)
    private var needsRefresh = false

    private val TYPE_BACKGROUND = 0
    private val TYPE_EMOJI_1 = 1
    private val TYPE_EMOJI_2 = 2

    // 上次选择的哪种文件：背景 or表情1 or表情2
    private var selectedType = 0

    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null

    override fun createBinding(layoutInflater: LayoutInflater): ActivityUnityPreviewBinding {
        return ActivityUnityPreviewBinding.inflate(layoutInflater)
    }

    @JvmField
    @Autowired
    var previewType = 0

    override fun initView() {
        StatusBarUtils.setLightMode(this, false)
        playerView = UnityPlayerView(this)
        this.initRecyclerView()
        UnityWallpaperManager.getActivityManager().init(applicationContext)
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
            trackEvent(StringDecoder.decode(""))
        }
        trackEvent(StringDecoder.decode(""))
    }

    override fun initData() {
        LiveEventBus.get<Int>(StringDecoder.decode("")).observe(this) {
            MainHandlerUtils.postDelayed(Runnable {
                contentView?.refreshScene()
            }, 10L)
        }
        mBinding.recyclerView.scrollToPosition(scrollPosition)
        // 下载壁纸内批量静态资源icon
        MainViewModel().downloadAppIconAsset()
        // 裁剪动态壁纸文件回调
        EventBusHelper.observe(StringDecoder.decode(""), this) {
            val croppedUri = CropFileUtils.getCropFile(this, true)
            var isStaticMode = true
            var outputX = 300
            var outputY = 300
            when (selectedType) {
                TYPE_BACKGROUND -> {
                    backgroundFile = croppedUri
                    outputX = 1080
                    outputY = 1920
                    isStaticMode = true
                }
                TYPE_EMOJI_1 -> {
                    emojiFile1 = croppedUri
                    isStaticMode = false
                }
                TYPE_EMOJI_2 -> {
                    emojiFile2 = croppedUri
                    isStaticMode = false
                }
            }
            val intent = Intent(StringDecoder.decode(""))
            intent.setDataAndType(FileUriUtils.getUri(this, File(it)), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), outputX)
            intent.putExtra(StringDecoder.decode(""), outputY)
            intent.putExtra(StringDecoder.decode(""), isStaticMode)
            intent.putExtra(StringDecoder.decode(""), true)
            intent.putExtra(StringDecoder.decode(""), false)
            intent.putExtra(StringDecoder.decode(""), Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra(StringDecoder.decode(""), true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.putExtra(StringDecoder.decode(""), CropFileUtils.cropOutputUri)
            } else {
                val tempUri = Uri.fromFile(croppedUri)
                intent.putExtra(StringDecoder.decode(""), tempUri)
            }
            startActivityForResult(intent, REQUEST_BACKGROUND)
        }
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
        showVipOrAdDialog(
            StringDecoder.decode(title),
            StringDecoder.decode(""), "",
            StringDecoder.decode("")
        ) { checkWallpaperPermissionAndApply() }

    }

    private fun initRecyclerView() {
        val type = R.layout.adapter_unity_preview_list_item_gravity
        val relaxType = R.layout.adapter_unity_preview_list_item_relax
        val layoutType = if(previewType == 11) relaxType else type
        adapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(
            layoutType, Wp3DDataSource.Companion.getItemList()
        ) {
            override fun convert(helper: BaseViewHolder, item: Wp3DItemData) {
                //设置预览图
                Glide.with(context).load(item.getPreview_img())
                    .placeholder(R.drawable.icon_common_placeholder)
                    .into(helper.getView<ImageView>(R.id.iv_item_img))
                //设置unity播放器容器
                val contentView = helper.getView<BaseUnityContentView>(R.id.unity_content_view)
                contentView.setPreviewCallback { needPreview ->
                    layoutManager?.setScrollEnabled(!needPreview)
                    if (needPreview) {
                        trackEvent(StringDecoder.decode(""))
                    }
                }
                //设置
                helper.getView<View>(R.id.ll_setting).setOnClickListener { view ->
                    trackEvent(StringDecoder.decode(""))
                    val currentItemView = helper.getView<BaseUnityContentView>(R.id.unity_content_view)
                    if (VipManager.isVip()) {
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

        val layoutManager = CustomLayoutManager(this@UnityPreviewActivity, RecyclerView.VERTICAL)
        layoutManager.setOnPageChangeListener(this@UnityPreviewActivity)

        this.layoutManager = layoutManager
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
    }

    override fun onPageSelected(
        baseUnityContentView: BaseUnityContentView,
        positon: Int
    ) {
        // 获取到当前选中的条目
        contentView = baseUnityContentView
        backgroundFile = null
        emojiFile1 = null
        emojiFile2 = null

        // 将存放unity播放器适配窗口的容器放到选中的item里，即播放器窗口添加到对应的item上
        val parent = playerView.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(playerView)
        }
        baseUnityContentView.setPlayerView(playerView)
        baseUnityContentView.bindData(adapter.getItem(positon))
    }

    override fun onPageRelease(baseUnityContentView: BaseUnityContentView, position: Int) {

    }

    /**
     * 获取权限
     */
    private fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this@UnityPreviewActivity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            openCustomizePage()
        } else {
            val deniedTime = PermissionRequestRecord.getRequestTime(StringDecoder.decode(""))
            if (deniedTime > 0L) {//被拒绝了，跳系统设置页
                showPermissionSettingsDialog()
            } else {//第一次请求权限，先说明权限申请后再提交
                val wallpaperPermissionRequestDialog = NormalDialog(
                    this@UnityPreviewActivity,
                    StringDecoder.decode("")
                )
                wallpaperPermissionRequestDialog.setShowClose(false)
                wallpaperPermissionRequestDialog.setTitle(StringDecoder.decode(""))
                wallpaperPermissionRequestDialog.setContent(StringDecoder.decode(""))
                wallpaperPermissionRequestDialog.setCallback(object : DialogCallback {
                    override fun onPrimaryClick() {
                        StatisticsUtils.track(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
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
            StringDecoder.decode("")
        )
        if (!DialogStyleUtils.useSimpleStyle())
            permissionSettingDialog.setTopImage(R.drawable.bg_dialog_no_permission)
        permissionSettingDialog.setContent(StringDecoder.decode(""))
        permissionSettingDialog.setTitle(Html.fromHtml(StringDecoder.decode("")))
        permissionSettingDialog.setConfirmText(StringDecoder.decode(""))
        permissionSettingDialog.setCallback(object : DialogCallback {
            override fun onPrimaryClick() {
                val launchAppDetailsSettingsIntent =
                    IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
                startActivityForResult(
                    launchAppDetailsSettingsIntent,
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
        ARouter.getInstance()
            .build(StringDecoder.decode(""))
            .withInt(StringDecoder.decode(""), 2)
            .withBoolean(StringDecoder.decode(""), true)
            .navigation()
    }

    private fun setLiveWallpaper(config: String, sceneName: String) {
        PrefsUtils.putString(StringDecoder.decode(""), config)
        PrefsUtils.putString(StringDecoder.decode(""), sceneName)
        try {
            val target = Unity3DWallpaperService::class.java.name
            val intent = Intent(
                this@UnityPreviewActivity,
                LiveWallpaperSettingDelegateActivity::class.java
            )
            intent.putExtra(
                StringDecoder.decode(""),
                target
            )
            intent.setPackage(packageName)
            startActivityForResult(intent, REQUEST_LIVE_WALLPAPER)
        } catch (anfe: Exception) {
            anfe.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LIVE_WALLPAPER) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else if (requestCode == REQUEST_APP_DETAILS) {
            checkWallpaperPermissionAndApply()
        } else if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            requestStoragePermission()
        } else if(requestCode == REQUEST_BACKGROUND){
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
        if (isFinishing) {
            UnityWallpaperManager.getActivityManager().loadEmptyScene()
            val texture = playerView.getMSurfaceTexture()
            texture?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            mineViewModel.refreshVipInfo()
        }

    }

    private fun showVipOrAdDialog(
        title: String,
        btn: String,
        position: String,
        placementId: String,
        runnable: Runnable
    ) {
        val dialog = VipOrAdBottomDialog(this, title)
        dialog.setButtonText(btn)
        if (position.isNotEmpty()) {
            dialog.setTip(position)
        }
        dialog.setCallback(object : DialogCallback {
            override fun onCloseClick() {
                trackEvent(StringDecoder.decode(""))
            }

            override fun onSecondaryClick() {
                trackEvent(StringDecoder.decode(""))
                PageJumpUtils.jump(
                    this@UnityPreviewActivity,
                    PageUrlBuilder.Companion.build(StringDecoder.decode(""), null),
                    true
                )
                needsRefresh = true
            }

            override fun onPrimaryClick() {
                trackEvent(StringDecoder.decode(""))
                LoadingUtils.show(this@UnityPreviewActivity)
                detailController.showRewardAd(placementId, RunnableCallback(runnable))
            }
        })
        dialog.show()

        trackEvent(StringDecoder.decode(""))
    }

    private fun checkWallpaperPermissionAndApply() {
        val isEnabled = PermissionHelper.hasLiveWallpaperPermission(this)
        if (isEnabled) {
            contentView?.let { setLiveWallpaper(it.getUnityConfig(), it.getSceneName()) }
        } else {
            GuideLivePermissionOpenDialog(this).setOnConfirmListener {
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
        StatisticsUtils.track(
            StringDecoder.decode(if (previewType == 11) "" else ""),
            event
        )
    }
}
