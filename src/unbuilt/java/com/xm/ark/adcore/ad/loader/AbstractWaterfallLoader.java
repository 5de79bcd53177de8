/*
 * Runs a waterfall of ad loaders for one ad position, grouped into tiers by ecpm. load() first
 * waits for or applies cached strategy data. It then goes to a worker thread, which turns the
 * position's config items into slots sorted by ecpm, creates one AdLoader per slot, and posts to a
 * main-looper Handler that starts the load loop. Each pass (runLoadTask) picks a range of tiers
 * from the results so far and asks the platform's AdSource2 to start every unstarted slot in that
 * range, arming a timeout message for each loader it starts. Each success, failure or channel
 * timeout is recorded once per session id, checked for a winner, and posted back through the
 * Handler to start the next pass. Once a winner is found the waterfall is marked cancelled and
 * loaders that never called load are cancelled, while mLoading and mPendingReload keep one pass
 * running at a time.
 */
package com.xm.ark.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.controller.PreloadController;
import com.xm.ark.adcore.ad.data.AdStrategyData;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.ConfigCache;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigManager;
import com.xm.ark.adcore.ad.loader.manager.EcpmStrategyManager;
import com.xm.ark.adcore.core.ResultCallback;
import com.xm.ark.adcore.core.SdkCore;
import com.xm.ark.base.utils.log.LogUtils;
import com.xm.ark.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdSource2;
import unnamed.CallbackWrapper;
import unnamed.StrategySelector;
import unnamed.TimeoutCallback;

/**
 * Subclasses supply the base-group behaviour; this class adds the tiered scheduling on top of the
 * loaders registered through addLoader, using the inherited mFirstLoader chain and
 * mPlatformConfigs map.
 */
public abstract class AbstractWaterfallLoader extends BaseAdLoaderGroup {


    protected final PositionConfigBean mPositionConfig;

    protected boolean useStrategyFlag;

    protected final String mLogTag = CipherUtil.encrypt("") + mTagSuffix;


    /**
     * Set once a winner has been dispatched or stopWaterfall is called. Afterwards result messages
     * only check for completion, tryDispatchWinner returns true at once, and runLoadTask returns
     * without loading.
     */
    private final AtomicBoolean mCancelled;

    /**
     * Slots that received a loader, sorted from highest to lowest ecpm with ascending ecpmIndex.
     * It is null until createLoaders runs and again after destroy, so readers that iterate it
     * depend on the waterfall having been built.
     */
    protected List<LoaderSlot> mLoaderSlots;

    /**
     * Guards runLoadTask so that at most one pass runs at a time. tryStartLoad sets it with
     * compareAndSet, and the finally block in runLoadTask clears it whichever way the pass ends.
     */
    private final AtomicBoolean mLoading;

    /**
     * Set by tryStartLoad when a pass is already running. The running pass clears it on exit and
     * posts one more start request, so any number of requests made meanwhile collapse into a
     * single rerun.
     */
    protected final AtomicBoolean mPendingReload = new AtomicBoolean(false);

    /**
     * Source session ids whose result has already been handled, so a loader's success, failure and
     * channel timeout are passed on at most once for the same session. It is cleared at the start
     * of every load and on destroy.
     */
    protected final Set<String> mSessionIds;

    /**
     * Strategy info reported by reportResult. load fills it with a zero-ecpm entry under
     * mStrategyKey when it has to wait for cached strategy data.
     */
    protected EcpmStrategyManager.StrategyInfo mResultInfo;

    /**
     * Bound to the main looper, so every message below is handled on the main thread. What 1
     * resets and starts the waterfall, 2 carries a channel result, 3 starts a load pass, and 4 is
     * a per-loader channel timeout.
     */
    protected final Handler mHandler;

    // 渠道适配器,维护所有广告渠道加载器类
    private final StrategySelector mLoaderRegistry;

    private static final int STATUS_LOADING = 1;
    private static final int STATUS_READY = 1;

    private static final int STATUS_FAILED = 2;

    private static final int STATUS_TIMEOUT = 3;

    /**
     * Marks "no tier". Real tiers start at 1, which is why other code tests winIndex > 0 to mean a
     * tier was found.
     */
    private static final int NO_INDEX = -1;

    private static final int MAX_CONCURRENT_LOADS = 4;

    private static final int MAX_RETRY_COUNT = 2;

    public AbstractWaterfallLoader(InteractionHelper interactionHelper, final PositionConfigBean positionConfig) {
        super(interactionHelper);
        mPositionConfig = positionConfig;
        mLoading = new AtomicBoolean(false);
        mCancelled = new AtomicBoolean(false);
        mSessionIds = new HashSet<>();
        // Main-thread dispatcher. Results from any thread arrive as message 2, are turned into
        // message 3, and only then start a pass, so starting passes is serialised on this looper.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                long time1 = System.currentTimeMillis();

                switch (msg.what) {
                    // Posted by startWaterfall once the loaders exist.
                    case 1: {
                        resetWaterfall();
                        break;
                    }
                    case 2: {
                        //处理渠道返回结果。
                        final boolean isSuccess = msg.arg1 == 2;
                        // arg1 is 2 for success and 1 for failure, as encoded by
                        // startLoadAndRecord. Only a success keeps the tier from arg2, so a
                        // failure passes NO_INDEX on.
                        final int index = isSuccess ? msg.arg2 : NO_INDEX;
                        final String positionId = (String) msg.obj;
                        // After a winner or a stop, no more passes start. The waterfall only
                        // checks whether every loader has finished so onWaterfallFinished can
                        // fire.
                        if (mCancelled.get()) {
                            final String actionStr = CipherUtil.encrypt("") + positionId + CipherUtil.encrypt("") + CipherUtil.encrypt(isSuccess ? "" : "");
                            final String tag = mTag;
                            final String info = mLogPrefix + actionStr + CipherUtil.encrypt("");
                            checkAndLogStatus();

                            long time2 = System.currentTimeMillis();
                            long cos = time2 - time1;
                            if (cos > 1702458824372L) {
                                System.out.println(cos + CipherUtil.encrypt(""));
                            }

                            return;
                        }

                        // Re-posted as message 3 with the tier in arg1 and the position id in obj,
                        // which case 3 passes to tryStartLoad as its two arguments.
                        final Message message = obtainMessage(3, index, 0, positionId);
                        message.sendToTarget();
                        break;
                    }
                    case 3: {
                        final String positionId = (String) msg.obj;
                        final int index = msg.arg1;
                        // A start request that is still queued when destroy runs is dropped here.
                        if (!mDestroyed) {
                            tryStartLoad(positionId, index);
                        }
                        //开始加载广告数据

                        break;
                    }
                    // obj is the AdLoader that scheduleTimeout armed. cancelTimeout removes the
                    // message by that same object when a real result arrives first.
                    case 4: {
                        final AdLoader loader = (AdLoader) msg.obj;
                        handleChannelTimeout(loader);
                        break;
                    }
                }

                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824372L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }
            }
        };
        mLoaderRegistry = new StrategySelector();


    }

    /**
     * Treats an expired channel timer as a failed result. The loader is flagged, the failure is
     * recorded (which also queues the next pass), the chain is rechecked for a winner, and then
     * the base check for load completion runs.
     */
    private void handleChannelTimeout(AdLoader loader) {


        long time1 = System.currentTimeMillis();

        final String info = mLogPrefix + CipherUtil.encrypt("") + loader.getPositionId() + CipherUtil.encrypt("");
        // Setting the timeout flag first makes isTimeout and buildTimeoutStatus report this loader
        // as timed out. It also keeps findSucceededIndex from counting a success that arrives
        // later.
        loader.onChannelTimeout();
        startLoadAndRecord(loader, false);
        tryDispatchWinner(loader);
        final String checkInfo = mLogPrefix + CipherUtil.encrypt("");
        checkLoadFinish();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }

    /**
     * True when there is no platform strategy config at all, or when every entry in
     * mPlatformConfigs is null. In that case load fails at once without building slots.
     */
    private boolean isAllSlotsEmpty() {


        long time1 = System.currentTimeMillis();

        if (mPlatformConfigs == null || mPlatformConfigs.size() == 0) {

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824373L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }

            return true;


        }

        boolean allAdConfigIsNull = true;

        for (EcpmStrategyManager.StrategyInfo loaderConfig : mPlatformConfigs.values()) {

            if (loaderConfig != null) {
                allAdConfigIsNull = false;

                break;
            }


        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return allAdConfigIsNull;



    }


    /**
     * Builds a log-only status string. It starts with a timeout marker when the channel timed out,
     * then adds one of three result labels (success, failure handled by the parent, other failure)
     * or, with no result yet, one of two labels based on whether load was called.
     */
    private String buildTimeoutStatus(AdLoader loader) {


        long time1 = System.currentTimeMillis();

        String statusLog = loader.isChannelTimeout() ? CipherUtil.encrypt("") : "";
        if (loader.mHasLoadResult) {

            statusLog += loader.loadSucceed
                    ? CipherUtil.encrypt("")
                    : loader.isParentHasProcess()
                    ? CipherUtil.encrypt("")
                    : CipherUtil.encrypt("");
        } else {

            statusLog += loader.hasCallLoad()
                    ? CipherUtil.encrypt("")
                    : CipherUtil.encrypt("");
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return statusLog;
    }


    /**
     * Uses the third-party ecpm and falls back to the reveal ecpm when that is null or zero. For
     * example, third 12.5 gives 12.5; third null and reveal 8 gives 8; third 0 and reveal 0 gives
     * 0.
     */
    protected static double getItemEcpm(PositionConfigBean.PositionConfigItem positionItem) {


        long time1 = System.currentTimeMillis();

        double ecpm = positionItem.getThirdEcpm() == null
                ? 0 : positionItem.getThirdEcpm();
        if (ecpm == 0) {
            ecpm = positionItem.getRevealEcpm();
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return ecpm;




    }

    /**
     * Runs when the preload controller reports back. It first applies the cache result through the
     * given callback, which marks the cache handled, and then restarts load so that the second
     * call goes past tryUseCache.
     */
    private void onCacheCheckResult(ResultCallback<Boolean> callback, Boolean result) {

        long time1 = System.currentTimeMillis();

        callback.onResult(result);
        load();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Clears earlier per-loader results before a new run. It fails the whole load when
     * createLoaders produced no usable slot.
     */
    @MainThread
    protected void resetWaterfall() {


        long time1 = System.currentTimeMillis();

        // Must run before the empty check so a failed run leaves no stale results behind.
        mLoaderResults.clear();

        if (isLoaderEmpty()) {
            final String debugMessage = mLogPrefix + CipherUtil.encrypt("");
            callbackLoadFailed();

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }
            return;
        }
        resetAndLoad();

        // Records the head of the chain built by createLoaders for the chain info.
        mChainInfo.firstLoader = mFirstLoader;

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

    }

    private Handler getHandler() {
        long time1 = System.currentTimeMillis();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return mHandler;

    }

    /**
     * Reports to the load recorder whether the strategy cache held data. It is skipped when no
     * recorder is attached.
     */
    private void notifyLoadResult(boolean hasCache) {


        long time1 = System.currentTimeMillis();

        if (getLoadRecorder() != null) {
            getLoadRecorder().recordCacheState(mAdPositionId, hasCache);
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }

    /**
     * Maps each configured ad platform to 0.0 for loadFromCache. Platforms that appear in several
     * config items collapse into one key.
     */
    private Map<String, Double> buildPlatformEcpmMap() {

        long time1 = System.currentTimeMillis();

        final Map<String, Double> platformEcpmMap = new HashMap<>();
        if (mPositionConfig != null && mPositionConfig.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem positionItem : mPositionConfig.getAdConfig()) {
                platformEcpmMap.put(positionItem.getAdPlatform(), 0.0);
            }
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return platformEcpmMap;
    }

    /**
     * Returns the strategy for the platform, or the entry under the fallback key when the platform
     * has no key of its own. The result can be null, and buildLoaderSlots then drops the item.
     */
    private EcpmStrategyManager.StrategyInfo getPlatformConfig(String adPlatform) {

        long time1 = System.currentTimeMillis();

        // 未配置该平台时使用默认配置
        final String key = !mPlatformConfigs.containsKey(adPlatform) ? CipherUtil.encrypt("") : adPlatform;
        // Can still be null when neither the platform key nor the fallback key is present.
        final EcpmStrategyManager.StrategyInfo loaderConfig = mPlatformConfigs.get(key);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return loaderConfig;
    }

    /**
     * Applies cached strategy data to the platform configs before slots are built, so
     * buildLoaderSlots sees the cached strategies.
     */
    private void onCacheLoaded(Boolean result) {

        long time1 = System.currentTimeMillis();

        notifyLoadResult(EcpmStrategyManager.hasCache(mStrategyKey));
        loadFromCache(buildPlatformEcpmMap(), this);
        // Set last so that any later load call skips the cache step in tryUseCache.
        mCacheHandled = true;

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Worker-thread half of load. The slots must be built and turned into loaders before the
     * main-thread start message is posted, because resetWaterfall checks mLoaderSlots.
     */
    private void loadAndDispatch() {

        long time1 = System.currentTimeMillis();

        createLoaders(buildLoaderSlots());
        startWaterfall();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Creates one AdLoader per slot through AdLoaderFactory and links each into the chain in slot
     * order, so the chain follows the ecpm order. Slots whose factory result has no loader are
     * dropped, and only the remaining ones become mLoaderSlots.
     */
    @WorkerThread
    protected void createLoaders(List<LoaderSlot> slots) {

        long time1 = System.currentTimeMillis();

        final String startInfo = mLogPrefix + CipherUtil.encrypt("");
        final List<LoaderSlot> loadedSlots = new ArrayList<>();
        final GlobalConfigBean.StrategyConfig strategyConfig = GlobalConfigManager.getInstance().getStrategyConfig(getGlobalConfigKey());
        final DebugRecorder debugRecorder = SdkCore.isDebug() ? new DebugRecorder() : null;
        final LoaderLinker linker = new LoaderLinker(getLoadContext());
        final AdLoaderFactory.Params params = buildCallbackConfig();
        boolean showWarning = false;
        for (LoaderSlot loaderSlot : slots) {
            final AdLoaderFactory.Result result = AdLoaderFactory.create(params, loaderSlot.positionItem, strategyConfig, debugRecorder);
            showWarning |= result.showWarning;
            final AdLoader loader = result.loader;
            // A config item the factory cannot build is skipped. Its tier number is still taken by
            // other slots, so tiers may have gaps where such slots used to be.
            if (loader == null) {
                continue;
            }
            loader.appendAutoStrategyStatistics(loaderSlot.loaderConfig, loaderSlot.bidInfo);
            loader.ecpmIndex = loaderSlot.ecpmIndex;
            loaderSlot.loader = loader;
            loadedSlots.add(loaderSlot);
            // Linking in loop order makes mFirstLoader the highest-ecpm loader and getNextLoader
            // walk down the tiers, which onWaterfallFinished and tryDispatchWinner rely on.
            linker.link(loader);
            addLoader(loader);
        }
        // Shows one toast however many factory results asked for a warning.
        if (showWarning) {
            Toast.makeText(SdkCore.getApplication(), CipherUtil.encrypt(""), Toast.LENGTH_SHORT).show();
        }
        if (isLogEnabled() && loadedSlots.size() > 0) {
            for (LoaderSlot loaderSlot : loadedSlots) {
                final String info = mLogPrefix + CipherUtil.encrypt("")
                        + loaderSlot.positionItem.getAdId() + CipherUtil.encrypt("")
                        + loaderSlot.loader.getEcpm() + CipherUtil.encrypt("")
                        + loaderSlot.loader.ecpmIndex + CipherUtil.encrypt("");
            }
        }
        // Published as a read-only list, since loadRange, tryDispatchWinner and computeLoadRange
        // iterate it from several threads.
        mLoaderSlots = Collections.unmodifiableList(loadedSlots);
        getLoadRecorder().recordLoaderCount(mAdPositionId, mLoaderSlots.size());
        final String endInfo = mLogPrefix + CipherUtil.encrypt("");

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * On success the pending timeout is removed first so it cannot later report this loader as
     * failed. Then the winner check runs, the base handling follows, and the result is recorded,
     * which also schedules the next pass.
     */
    @Override
    protected void onAdLoaded(AdLoader loader) {


        long time1 = System.currentTimeMillis();

        // Removing by the loader object matches only the timeout message armed for this loader.
        cancelTimeout(loader);
        tryDispatchWinner(loader);
        super.onAdLoaded(loader);
        startLoadAndRecord(loader, true);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Only raises the cancel flag. Passes already running finish their current loop, and later
     * result messages then just check for completion.
     */
    @Override
    protected void stopWaterfall() {

        long time1 = System.currentTimeMillis();

        mCancelled.set(true);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Same order as onAdLoaded but records a failure, which tryDispatchWinner treats as not
     * blocking lower tiers.
     */
    @Override
    protected void onAdLoadFailed(AdLoader loader) {


        long time1 = System.currentTimeMillis();

        cancelTimeout(loader);
        tryDispatchWinner(loader);
        super.onAdLoadFailed(loader);
        startLoadAndRecord(loader, false);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * A channel timeout counts as a timeout in addition to whatever the base class treats as one.
     */
    @Override
    protected boolean isTimeout(AdLoader loader) {


        long time1 = System.currentTimeMillis();

        boolean timeout = super.isTimeout(loader) || loader.isChannelTimeout();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return timeout;




    }

    /**
     * Turns each config item into a slot when its platform has a strategy and matchEcpmGap finds a
     * gap for its ecpm. Items are dropped when there is no strategy, no gap, or their ecpm is
     * below a positive minEcpm. The kept slots are then sorted and given tiers.
     */
    @WorkerThread
    protected List<LoaderSlot> buildLoaderSlots() {

        long time1 = System.currentTimeMillis();

        final String startInfo = mLogPrefix + CipherUtil.encrypt("");
        final List<LoaderSlot> slots = new ArrayList<>();
        final ArrayList<PositionConfigBean.PositionConfigItem> adConfig = mPositionConfig.getAdConfig();
        if (adConfig != null && adConfig.size() > 0) {
            for (PositionConfigBean.PositionConfigItem positionItem : adConfig) {
                final double itemEcpm = getItemEcpm(positionItem);
                // Looked up per item, so several items of the same platform share one strategy.
                final EcpmStrategyManager.StrategyInfo loaderConfig = getPlatformConfig(positionItem.getAdPlatform());
                final AdStrategyData.EcpmGap bidInfo;
                if (loaderConfig != null) {
                    bidInfo = EcpmStrategyManager.matchEcpmGap(itemEcpm, loaderConfig);
                } else {
                    bidInfo = null;
                }
                // bidInfo is only non-null when loaderConfig is non-null, so loaderConfig is safe
                // to read inside this branch.
                if (bidInfo != null) {
                    final double minEcpm = loaderConfig.minEcpm;
                    // A minEcpm of 0 or less disables the floor. With a floor of 10, an item at 8
                    // is dropped and an item at 10 is kept.
                    if (minEcpm > 0.0 && itemEcpm < minEcpm) {
                        // 低于最低 ecpm 的广告源不参与加载
                        final String info = mLogPrefix + CipherUtil.encrypt("") + positionItem.getAdId()
                                + CipherUtil.encrypt("") + loaderConfig.strategyId
                                + CipherUtil.encrypt("") + itemEcpm
                                + CipherUtil.encrypt("") + minEcpm
                                + CipherUtil.encrypt("");
                        continue;
                    }
                    final LoaderSlot loaderSlot = new LoaderSlot();
                    loaderSlot.loaderConfig = loaderConfig;
                    loaderSlot.positionItem = positionItem;
                    loaderSlot.bidInfo = bidInfo;
                    slots.add(loaderSlot);
                    if (isLogEnabled()) {
                        final String info = mLogPrefix + CipherUtil.encrypt("") + positionItem.getAdId()
                                + CipherUtil.encrypt("") + positionItem.getAdPlatform()
                                + CipherUtil.encrypt("") + itemEcpm
                                + CipherUtil.encrypt("") + loaderConfig.strategyId
                                + CipherUtil.encrypt("")
                                + bidInfo.getEcpmGapLow() + CipherUtil.encrypt("")
                                + bidInfo.getEcpmGapHigh() + CipherUtil.encrypt("");
                    }
                    continue;
                }
                // No strategy for the platform or fallback key: the item is logged and left out.
                if (loaderConfig == null) {
                    if (isLogEnabled()) {
                        final String info = mLogPrefix + CipherUtil.encrypt("") + positionItem.getAdId()
                                + CipherUtil.encrypt("") + positionItem.getAdPlatform()
                                + CipherUtil.encrypt("") + itemEcpm
                                + CipherUtil.encrypt("") + positionItem.getAdPlatform()
                                + CipherUtil.encrypt("");
                    }
                    continue;
                }
                // A strategy exists but no ecpm gap matched this item's ecpm, so it is left out
                // too.
                if (isLogEnabled()) {
                    final String info = mLogPrefix + CipherUtil.encrypt("") + positionItem.getAdId()
                            + CipherUtil.encrypt("") + positionItem.getAdPlatform()
                            + CipherUtil.encrypt("") + itemEcpm
                            + CipherUtil.encrypt("") + loaderConfig.strategyId
                            + CipherUtil.encrypt("");
                }
            }
        }
        // The sort is descending by ecpm. Collections.sort is stable, so items with equal ecpm
        // keep their config order, and isLowerPriority uses that order as the tie-break.
        Collections.sort(slots, new EcpmComparator());
        // 按 ecpm 从高到低分层,相同 ecpm 处于同一层级
        int ecpmIndex = 0;
        // Starts below any real ecpm so the first slot always opens tier 1.
        double preEcpm = -999.0;
        for (LoaderSlot loaderSlot : slots) {
            final double itemEcpm = getItemEcpm(loaderSlot.positionItem);
            // A new tier starts only when the ecpm changes from the previous slot. For example,
            // ecpms 50, 50, 30, 10 get tiers 1, 1, 2, 3.
            if (preEcpm != itemEcpm) {
                ecpmIndex++;
            }
            loaderSlot.ecpmIndex = ecpmIndex;
            if (isLogEnabled()) {
                final String info = mLogPrefix + CipherUtil.encrypt("")
                        + loaderSlot.positionItem.getAdId() + CipherUtil.encrypt("")
                        + itemEcpm + CipherUtil.encrypt("") + ecpmIndex;
            }
            preEcpm = itemEcpm;
        }
        final String endInfo = mLogPrefix
                + CipherUtil.encrypt("")
                + slots.size();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return slots;
    }

    /**
     * Drops every queued Handler message, including armed timeouts and pending passes, before the
     * base teardown, so no message touches the cleared state afterwards.
     */
    @Override
    public void destroy() {


        long time1 = System.currentTimeMillis();

        if (mHandler != null) {
            // A null token removes all callbacks and messages queued on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }

        mSessionIds.clear();
        mLoaderSlots = null;


        super.destroy();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }

    /**
     * Hands the start over to the main thread through message 1. Nothing is posted once the loader
     * is destroyed.
     */
    protected void startWaterfall() {

        long time1 = System.currentTimeMillis();

        if (!mDestroyed) {
            mHandler.sendEmptyMessage(1);
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Returns true only when load must wait: the load type is 1, the cache has not been handled,
     * strategy data is not cached yet, and preloading has not finished. When data is cached or
     * preloading is done, the cache is applied at once and the method returns false so load goes
     * on.
     */
    protected boolean tryUseCache() {

        long time1 = System.currentTimeMillis();

        if (!isPreloading()) {
            // The cache step runs once per loader. onCacheLoaded sets mCacheHandled, which stops
            // later calls here.
            if (mLoadType == 1 && !mCacheHandled) {
                final String info = mLogPrefix + CipherUtil.encrypt("");
                final ResultCallback<Boolean> cacheCallback = result -> onCacheLoaded(result);
                final AdStrategyData strategyData = ConfigCache.getStrategyData();
                // Waiting only makes sense while PreloadController may still deliver data. Once it
                // has finished, a null strategy is applied straight away as "no cache".
                if (strategyData == null && !PreloadController.getInstance().isFinished()) {
                    // 数据未就绪,注册回调等待结果后重新加载
                    final ResultCallback<Boolean> reloadCallback = result -> onCacheCheckResult(cacheCallback, result);
                    final CallbackWrapper callbackWrapper = new CallbackWrapper<>(reloadCallback);
                    // The wrapper chain ends in onCacheCheckResult, which applies the cache and
                    // calls load again. The TimeoutCallback is built with 60 and Boolean.FALSE.
                    final TimeoutCallback timeoutCallback = new TimeoutCallback<>(callbackWrapper, 60, Boolean.FALSE);
                    // Once the callback has finished, it removes itself from the controller so it
                    // is not invoked a second time.
                    timeoutCallback.setOnFinish(() -> {
                        long start = System.currentTimeMillis();
                        PreloadController.getInstance().removeCallback(timeoutCallback);
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1702458824374L) {
                            System.out.println(cost + CipherUtil.encrypt(""));
                        }
                    });
                    PreloadController.getInstance().addCallback(timeoutCallback);

                    long time2 = System.currentTimeMillis();
                    long cos = time2 - time1;
                    if (cos > 1702458824374L) {
                        System.out.println(cos + CipherUtil.encrypt(""));
                    }
                    // Tells load to stop here. The registered callback restarts load later.
                    return true;
                }
                // Runs onCacheLoaded synchronously with whether strategy data exists, before load
                // builds slots.
                cacheCallback.onResult(strategyData != null);
            }
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return false;
    }


    /**
     * Holds only the timing check. No base call is made, so the flag passed in has no effect here.
     */
    @Override
    public void onFailToNext(boolean isFailToNext) {


        long time1 = System.currentTimeMillis();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Holds only the timing check and makes no base call.
     */
    @Override
    protected void onBeforeLoad() {
        long time1 = System.currentTimeMillis();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

    }

    /**
     * Also empty when createLoaders has not run, has been cleared by destroy, or produced no slot.
     */
    @Override
    protected boolean isLoaderEmpty() {

        long time1 = System.currentTimeMillis();

        final boolean empty = super.isLoaderEmpty() || mLoaderSlots == null || mLoaderSlots.size() == 0;

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return empty;
    }

    /**
     * Lets the base class ask for a winner using the same tier rules as the internal dispatch. It
     * returns true also when there are no slots or the waterfall is already cancelled.
     */
    @Override
    protected boolean checkWinner(AdLoader loader) {

        long time1 = System.currentTimeMillis();

        final boolean result = tryDispatchWinner(loader);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return result;
    }

    /**
     * Records each loader's result once per source session. It then passes the result to the
     * platform's channel loader and posts message 2 with success as 2 or 1, the loader's tier and
     * its position id, which leads to the next pass.
     */
    protected void startLoadAndRecord(AdLoader loader, boolean success) {


        long time1 = System.currentTimeMillis();

        // A timeout followed by a late real result (or the reverse) for the same session is passed
        // on only once. The call that comes second returns here.
        if (isSessionSeen(loader)) {

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }

            return;

        }
        mSessionIds.add(loader.getSourceSessionId());

        final AdSource2 channelLoader = getChannelLoader(loader);
        channelLoader.onLoadResult(loader, success);

        // Posting instead of starting the next pass directly moves the cancel check and
        // tryStartLoad onto the main thread.
        final Message message = mHandler.obtainMessage(2, success ? 2 : 1, loader.ecpmIndex, loader.getPositionId());
        message.sendToTarget();


        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Checks the session id against mSessionIds, which holds ids already recorded since the last
     * load or destroy.
     */
    protected boolean isSessionSeen(AdLoader loader) {

        long time1 = System.currentTimeMillis();

        boolean isRepeat = mSessionIds.contains(loader.getSourceSessionId());

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L){
            System.out.println(cos + CipherUtil.encrypt(""));
        }

        return isRepeat;


    }

    /**
     * Returns true when preLoader should rank below nextLoader. A higher tier number ranks lower.
     * Within one tier, the loader later in mLoaderSlots ranks lower. For example, with A at tier
     * 1, B at tier 2 and C at tier 2 placed after B: pre B and next A gives true, and pre C and
     * next B gives true.
     */
    @Override
    protected boolean isLowerPriority(AdLoader preLoader, AdLoader nextLoader) {


        long time1 = System.currentTimeMillis();

        if (preLoader.ecpmIndex == nextLoader.ecpmIndex) {

            // Positions are 1-based, and 0 means the loader was not found in the slots.
            int preLoaderPos = 0;
            int nextLoaderPos = 0;
            int pos = 0;
            for (LoaderSlot loaderSlot : mLoaderSlots) {
                pos++;
                if (loaderSlot.loader == preLoader) {
                    preLoaderPos = pos;
                } else if (loaderSlot.loader == nextLoader) {
                    nextLoaderPos = pos;
                }
                if (preLoaderPos > 0 && nextLoaderPos > 0) {
                    break;
                }
            }

            // If preLoader is not a slot loader its position stays 0, so it never ranks lower
            // here.
            boolean bool = preLoaderPos > nextLoaderPos;

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }
            return bool;
            //相同E为优先级低
        }

        // Tiers differ, so the comparison follows ecpm order alone.
        boolean bool = preLoader.ecpmIndex > nextLoader.ecpmIndex;
        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return bool;



    }

    /**
     * Entry point for each load. It resets the per-load dedupe set and drops queued messages, may
     * pause to wait for cached strategy data, fails at once without platform strategies, and
     * otherwise builds the waterfall on a worker thread.
     */
    @Override
    public void load() {


        long time1 = System.currentTimeMillis();

        String log = mLogPrefix + CipherUtil.encrypt("");

        // A new load must accept results from every session again.
        mSessionIds.clear();

        // Drops timeouts and pass requests left over from an earlier load, so they cannot act on
        // the new one.
        mHandler.removeCallbacksAndMessages(null);

        // Strategy data is still loading. onCacheCheckResult calls load again once it arrives, and
        // this return only records the placeholder result.
        if (tryUseCache()) {
            mResultInfo = EcpmStrategyManager.StrategyInfo.create(mStrategyKey, 0.0, 0.0, CipherUtil.encrypt(""));
            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824373L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }
            return;
            //true-从缓存种拿数据。
        }

        // With no platform strategies no slot could survive buildLoaderSlots, so the result is
        // reported and the load fails without touching the loaders.
        if (isAllSlotsEmpty()) {
            final String info = CipherUtil.encrypt("");
            reportResult();

            callbackLoadFailed();

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824373L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }

            return;
            // 如果加载slot为空,直接返回结果。
        }

        // Slot building and loader creation run off the main thread. Their end posts message 1
        // back to the main thread.
        ThreadUtils.runInGlobalWorkThread(this::loadAndDispatch);
        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }


    /**
     * Logs the final state of every chained loader and the best loader when logging is on, then
     * hands over to the base completion handling.
     */
    @Override
    protected void onWaterfallFinished() {


        long time1 = System.currentTimeMillis();

        if (isLogEnabled()) {


            final String startInfo = mLogPrefix + CipherUtil.encrypt("");

            // Walks the loader chain in creation order, which is ecpm order.
            AdLoader loader = mFirstLoader;

            while (loader != null) {
                final String status = buildTimeoutStatus(loader);
                final String info = mLogPrefix + CipherUtil.encrypt("")
                        + loader.getPositionId() + CipherUtil.encrypt("") + loader.ecpmIndex
                        + CipherUtil.encrypt("") + status;
                loader = loader.getNextLoader();
            }

            if (mBestLoader != null) {
                final String bestInfo = mLogPrefix + CipherUtil.encrypt("")
                        + mBestLoader.getPositionId() + CipherUtil.encrypt("") + mBestLoader.ecpmIndex + CipherUtil.encrypt("") + mBestLoader.getEcpm() + CipherUtil.encrypt("");
            }

            final String endInfo = mLogPrefix + CipherUtil.encrypt("");
        }

        super.onWaterfallFinished();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }


    /**
     * Starts every not-yet-started slot whose tier lies within from..to, inclusive. Started slots
     * are marked and get a timeout message. Slots the channel refuses stay unstarted, so later
     * passes pick them up again. When from exceeds to no slot matches.
     */
    protected void loadRange(int from, int to) {


        long time1 = System.currentTimeMillis();

        for (LoaderSlot loaderSlot : mLoaderSlots) {

            if (loaderSlot.ecpmIndex < from || loaderSlot.ecpmIndex > to) {
                continue;
                //不在当次的加载范围内。
            }

            // mFinished means the load request was accepted earlier, not that a result arrived, so
            // a slot is never requested twice.
            if (loaderSlot.mFinished.get()) {
                if (isLogEnabled()) {


                    final String status = buildTimeoutStatus(loaderSlot.loader);
                    final String info = mLogPrefix + CipherUtil.encrypt("")
                            + loaderSlot.loader.getPositionId()
                            + CipherUtil.encrypt("") + loaderSlot.ecpmIndex + CipherUtil.encrypt("") + status + CipherUtil.encrypt("");


                }
                continue;
                //如果当前渠道已经加载过,跳过。
            }

            final AdSource2 channelLoader = getChannelLoader(loaderSlot.loader);
            // The channel loader decides whether this loader may start now. Only an accepted start
            // counts as a request and arms a timeout.
            if (channelLoader.tryLoad(loaderSlot.loader)) {
                getLoadRecorder().recordRequest(mAdPositionId);
                // Set only after the channel accepted, so a refused slot still counts as runnable
                // for findNextRunnableSlot.
                loaderSlot.mFinished.set(true);

                // Posts message 4 after mChannelTimeout. A result that arrives first removes it in
                // cancelTimeout.
                scheduleTimeout(loaderSlot.loader);
                final String info = mLogPrefix
                        + CipherUtil.encrypt("") + loaderSlot.loader.getPositionId()
                        + CipherUtil.encrypt("") + loaderSlot.ecpmIndex + CipherUtil.encrypt("") + channelLoader.getChannelName() + CipherUtil.encrypt("");
            } else {
                // Refused starts are only logged. Nothing is retried until another pass is
                // requested.
                final String info = mLogPrefix + CipherUtil.encrypt("") + loaderSlot.loader.getPositionId() + CipherUtil.encrypt("")
                        + loaderSlot.ecpmIndex + CipherUtil.encrypt("") + channelLoader.getChannelName() + CipherUtil.encrypt("");
            }
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }

    /**
     * The StrategySelector decides which channel loader starts loads for this AdLoader and
     * receives its results.
     */
    protected AdSource2 getChannelLoader(AdLoader ad) {


        long time1 = System.currentTimeMillis();

        AdSource2 loader = mLoaderRegistry.selectStrategy(ad);
        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return loader;
        //返回广告平台加载器
    }

    /**
     * Body of one pass, run on a worker thread. Unless the waterfall is cancelled, it computes the
     * tier range and starts the slots in it. It always releases mLoading, and then runs one more
     * pass through the Handler if a request came in while it ran.
     */
    @WorkerThread
    private void runLoadTask(final String positionId, final int maxRetryCount) {



        long time1 = System.currentTimeMillis();

        try {

            // Returning here still runs the finally block, so mLoading is released. The
            // pending-reload check below is skipped.
            if (mCancelled.get()) {

                if (isLogEnabled()) {


                    final String info = mLogPrefix + CipherUtil.encrypt("") + positionId + CipherUtil.encrypt("") + CipherUtil.encrypt(maxRetryCount > 0 ? "" : "") + CipherUtil.encrypt("");


                }

                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return;

            }

            // A null range means nothing is runnable, so the pass ends without loading.
            final int[] range = computeLoadRange();
            if (range == null) {

                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return;
                //无需加载,返回。
            }
            loadRange(range[0], range[1]);
            //加载广告数据。
            final String info = mLogPrefix + CipherUtil.encrypt("") + positionId + CipherUtil.encrypt("");
        } finally {
            // compareAndSet only clears the flag this pass set. Releasing it before reading
            // mPendingReload lets a new tryStartLoad either start a pass itself or leave a request
            // for this check.
            mLoading.compareAndSet(true, false);
        }

        // Clearing the flag atomically means only one rerun is posted however many requests
        // arrived during the pass.
        if (mPendingReload.compareAndSet(true, false)) {
            if (mCancelled.get()) {


                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return;
            }
            final String info = mLogPrefix + CipherUtil.encrypt("");
            // The rerun goes through message 3 with NO_INDEX and no position id, so it is started
            // on the main thread like any other pass.
            mHandler.obtainMessage(3, NO_INDEX, 0, null).sendToTarget();
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Arms the per-channel timeout for a loader that has just started. The loader object is the
     * message obj so it can be removed by identity.
     */
    private void scheduleTimeout(AdLoader loader) {

        long time1 = System.currentTimeMillis();

        final Handler handler = getHandler();
        final Message msg = handler.obtainMessage(4, loader);
        handler.sendMessageDelayed(msg, mChannelTimeout);


        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

    }

    /**
     * Removes only the what-4 message whose obj is this loader, leaving other loaders' timers
     * alone.
     */
    private void cancelTimeout(AdLoader loader) {

        long time1 = System.currentTimeMillis();

        getHandler().removeMessages(4, loader);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

    }

    /**
     * 尝试寻找竞价胜出的 Loader, 并取消其他尚未发起加载的 Loader
     * <p>
     *
     * @return true-找到竞价胜出方或无需查找 <br>
     * false-未找到竞价胜出方(即没有一个广告源回调可以显示的广告)
     */
    private boolean tryDispatchWinner(AdLoader winnerLoader) {


        long time1 = System.currentTimeMillis();

        // The argument only feeds log text. The winner is searched among all slots.
        String winOneName = winnerLoader != null ? winnerLoader.getPositionId() : "";
        if (isLogEnabled()) {

            final String info = mLogPrefix + CipherUtil.encrypt("") + winOneName + CipherUtil.encrypt("");
        }

        // No slots, or a winner already chosen or a stop: the method reports "found or no need to
        // search" without scanning.
        if (mLoaderSlots == null || mLoaderSlots.size() == 0 || mCancelled.get()) {

            if (isLogEnabled()) {
                final String info = mLogPrefix + CipherUtil.encrypt("") + winOneName + CipherUtil.encrypt("");
            }


            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }


            return true;
        }

        // Scans in tier order. Failed slots are skipped. The first pending slot (not started, or
        // started with no result) sets findIsFinishedSlot, and after it only slots in the same
        // tier are examined. A success therefore wins only if no higher tier still has a pending
        // slot.
        LoaderSlot winSlot = null;
        boolean findIsFinishedSlot = false;
        int preEcpmIndex = 0;
        for (LoaderSlot loaderSlot : mLoaderSlots) {

            int ecpmIndex = loaderSlot.ecpmIndex;
            // Once a pending slot has been seen, a success in the same tier may still win, since
            // its ecpm is equal.
            if (findIsFinishedSlot) {
                if (isLogEnabled()) {


                    final String info = mLogPrefix + CipherUtil.encrypt("") + preEcpmIndex + CipherUtil.encrypt("");


                }
                // Moving to a lower tier while a higher one is pending stops the scan. For
                // example, tier 1 pending and tier 2 succeeded gives no winner yet.
                if (preEcpmIndex != ecpmIndex) {
                    if (isLogEnabled()) {

                        final String info = mLogPrefix + CipherUtil.encrypt("")
                                + preEcpmIndex + CipherUtil.encrypt("");
                    }
                    break;
                }
            }

            // Not started slots and started slots without a result both fall through to mark the
            // scan as blocked at this tier.
            if (loaderSlot.mFinished.get()) {

                // Only slots with a result can win or be skipped as failed. A started slot still
                // waiting falls through as pending.
                if (loaderSlot.loader.mHasLoadResult) {

                    if (loaderSlot.loader.loadSucceed) {


                        if (isLogEnabled()) {

                            String tempStatus = buildTimeoutStatus(loaderSlot.loader);
                            final String info = mLogPrefix + CipherUtil.encrypt("")
                                    + loaderSlot.loader.getPositionId()
                                    + CipherUtil.encrypt("") + ecpmIndex + CipherUtil.encrypt("") + tempStatus + CipherUtil.encrypt("");
                        }
                        winSlot = loaderSlot;
                        break;
                        //返回可以展示广告的实例。
                    } else {
                        if (isLogEnabled()) {

                            String tempStatus = buildTimeoutStatus(loaderSlot.loader);
                            final String info = mLogPrefix + CipherUtil.encrypt("")
                                    + loaderSlot.loader.getPositionId()
                                    + CipherUtil.encrypt("") + ecpmIndex + CipherUtil.encrypt("") + tempStatus;
                        }
                        // 加载失败的广告源不阻塞后续层级
                        preEcpmIndex = ecpmIndex;
                        continue;
                    }
                } else {
                    // Started but waiting for a result: this blocks lower tiers.
                    if (isLogEnabled()) {
                        final String info = mLogPrefix + CipherUtil.encrypt("")
                                + loaderSlot.loader.getPositionId()
                                + CipherUtil.encrypt("") + ecpmIndex + CipherUtil.encrypt("");
                    }
                }
            } else {

                // Not yet started: this blocks lower tiers too, because it might still return a
                // higher ecpm.
                if (isLogEnabled()) {
                    final String info = mLogPrefix + CipherUtil.encrypt("")
                            + loaderSlot.loader.getPositionId()
                            + CipherUtil.encrypt("") + ecpmIndex + CipherUtil.encrypt("");
                }
            }
            // Remembers the first pending tier so later slots can be compared against it.
            preEcpmIndex = ecpmIndex;
            findIsFinishedSlot = true;


        }
        // For example, tier 1 failed, tier 2 B pending and tier 2 C succeeded makes C the winner,
        // because it shares B's tier.
        if (winSlot != null) {
            final AdLoader winner = winSlot.loader;
            // Setting the cancel flag before cancelling stops new passes, and any later result
            // message only checks for completion.
            mCancelled.set(true);
            final String debugMessage = mLogPrefix
                    + CipherUtil.encrypt("") + winner.getPositionId() + CipherUtil.encrypt("") + winner.ecpmIndex + CipherUtil.encrypt("")
                    + winner.getEcpm() + CipherUtil.encrypt("");

            AdLoader adLoader = mFirstLoader;
            while (adLoader != null) {
                AdLoader next = adLoader.getNextLoader();
                // Loaders already started keep running and report their results. Only loaders that
                // never called load are cancelled.
                if (!adLoader.hasCallLoad()) {
                    cancelLoader(adLoader, true);
                    if (isLogEnabled()) {
                        final String info = mLogPrefix + CipherUtil.encrypt("") + adLoader.getPositionId() + CipherUtil.encrypt("") + adLoader.ecpmIndex + CipherUtil.encrypt("");
                    }
                }
                adLoader = next;
            }
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return winSlot != null;
        // 返回是否找到竞价胜出方
    }

    /**
     * Starts a pass on a worker thread if none is running. Otherwise it leaves a pending request
     * that the running pass turns into one more pass. The arguments only feed log text and the
     * task's cancel log.
     */
    protected void tryStartLoad(final String positionId, final int maxRetryCount) {


        long time1 = System.currentTimeMillis();

        // Only the caller that flips the flag from false to true starts a task, so concurrent
        // passes cannot interleave their loadRange loops.
        if (mLoading.compareAndSet(false, true)) {
            if (isLogEnabled() && !TextUtils.isEmpty(positionId)) {
                final String retryInfo = maxRetryCount > 0
                        ? CipherUtil.encrypt("") + maxRetryCount + CipherUtil.encrypt("")
                        : CipherUtil.encrypt("");
                final String info = mLogPrefix + CipherUtil.encrypt("") + positionId + CipherUtil.encrypt("") + retryInfo;
            }
            ThreadUtils.runInGlobalWorkThread(() -> runLoadTask(positionId, maxRetryCount));
        } else {
            if (isLogEnabled() && !TextUtils.isEmpty(positionId)) {
                final String retryInfo = maxRetryCount > 0
                        ? CipherUtil.encrypt("") + maxRetryCount + CipherUtil.encrypt("")
                        : CipherUtil.encrypt("");
                final String info = mLogPrefix + CipherUtil.encrypt("") + positionId + CipherUtil.encrypt("") + retryInfo;
            }
            // The current pass will post the rerun when it finishes.
            mPendingReload.set(true);
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * @return 需要加载的 ecpm 层级范围 [起始层级, 结束层级] <p>
     * null-不需要加载
     */
    @WorkerThread
    protected int[] computeLoadRange() {


        // Chooses the inclusive tier range for the next pass. With a winning tier, the range runs
        // from the first runnable slot up to that tier. Otherwise it runs from the first runnable
        // slot's tier down waterfallDropNum tiers, or 3 without global config, capped at the last
        // tier. It returns null when nothing is runnable.
        long time1 = System.currentTimeMillis();

        int[] array = new int[2];

        // Lowest-numbered tier with a successful, non-timed-out result, or NO_INDEX when none
        // exists.
        int winIndex = findSucceededIndex();

        // 拿到最前一个未完成的slot
        final LoaderSlot loaderSlot = findNextRunnableSlot(winIndex);

        // Every slot up to the winning tier, or every slot at all, has already started and
        // reported a result.
        if (loaderSlot == null) {
            //没有可加载的slot了。

            if (isLogEnabled()) {
                final int targetLevel = winIndex == NO_INDEX ? mLoaderSlots.get(mLoaderSlots.size() - 1).ecpmIndex : winIndex;
                final String targetLevelLog = winIndex > 0
                        ? CipherUtil.encrypt("") + targetLevel + CipherUtil.encrypt("") : CipherUtil.encrypt("");
                final String info = mLogPrefix + targetLevelLog + CipherUtil.encrypt("");
            }

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }


            return null;
        }

        // A tier already has a success, so only slots at or above that ecpm are worth starting.
        // For example, runnable tier 1 and winner tier 3 give [1, 3].
        if (winIndex > 0) {
            //针对存在ecpm>=该等级下

            array[0] = loaderSlot.ecpmIndex;
            // If the runnable slot found lies below the winning tier, from exceeds to and
            // loadRange starts nothing.
            array[1] = winIndex;

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824374L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }


            return array;
        }
        final int targetLevel = loaderSlot.ecpmIndex;

        // 未配置时默认往后加载 3 个层级
        GlobalConfigBean globalConfigBean = ConfigCache.getGlobalConfig();
        // The number of tiers to load ahead comes from the global config and falls back to 3 when
        // none is cached.
        int diffNum = globalConfigBean != null
                ? globalConfigBean.waterfallDropNum
                : 3;

        int realTargetLevel = targetLevel + diffNum;

        // Capped at the last tier. For example, runnable tier 2 with 3 ahead and last tier 4 gives
        // [2, 4]; with last tier 7 it gives [2, 5].
        realTargetLevel = Math.min(mLoaderSlots.get(mLoaderSlots.size() - 1).ecpmIndex, realTargetLevel);

        if (isLogEnabled()) {

            final String info = mLogPrefix
                    + CipherUtil.encrypt("") + loaderSlot.loader.getPositionId()
                    + CipherUtil.encrypt("") + loaderSlot.loader.getEcpm()
                    + CipherUtil.encrypt("") + targetLevel + CipherUtil.encrypt("") + diffNum
                    + CipherUtil.encrypt("") + targetLevel + CipherUtil.encrypt("") + realTargetLevel + CipherUtil.encrypt("");
        }

        array[0] = targetLevel;
        array[1] = realTargetLevel;

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


        return array;
    }

    /**
     * Reports the stored strategy result for this position, skipped when no recorder is attached.
     */
    protected void reportResult() {


        long time1 = System.currentTimeMillis();

        if (getLoadRecorder() != null) {
            getLoadRecorder().recordResult(mAdPositionId, mResultInfo);
        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824373L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }


    }

    /**
     * 找到当前加载成功的层级
     *
     * @return 胜者Index <br/>
     * -1: 未有加载成功的广告源 <br/>
     * >0: 找到胜利者Index <br/>
     */
    private int findSucceededIndex() {


        long time1 = System.currentTimeMillis();

        // Scans in tier order, so the first match is the best successful tier.
        for (LoaderSlot loaderSlot : mLoaderSlots) {
            // A success that came after the channel timeout is not counted, so its tier cannot
            // narrow the range of later passes.
            if (loaderSlot.loader.mHasLoadResult && loaderSlot.loader.loadSucceed
                    && !loaderSlot.loader.isChannelTimeout()) {


                final String info = mLogPrefix + CipherUtil.encrypt("")
                        + loaderSlot.loader.getEcpm() + CipherUtil.encrypt("") + loaderSlot.ecpmIndex + CipherUtil.encrypt("");
                int index = loaderSlot.ecpmIndex;
                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return index;
                //针对已经提前加载过。
            }

        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

        return NO_INDEX;



    }

    /**
     * Returns the first slot, in tier order, that is not yet started or has started without a
     * result. It stops early at a finished slot below a known winning tier. Returns null when
     * nothing is left.
     */
    protected LoaderSlot findNextRunnableSlot(int winIndex) {


        long time1 = System.currentTimeMillis();

        for (LoaderSlot loaderSlot : mLoaderSlots) {
            // Not started yet: this is the first slot loadRange can start.
            if (!loaderSlot.mFinished.get()) {

                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return loaderSlot;
                //针对未提前加载成功。
            }

            // Started but still waiting. Returning it makes the range begin at its tier, which
            // loadRange then skips while starting the unstarted slots nearby.
            if (!loaderSlot.loader.mHasLoadResult) {

                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824374L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return loaderSlot;
                //针对未回调结果,也需要二次加载。
            }

            // Only slots with a result reach here. Once they pass the winning tier, nothing lower
            // is worth loading.
            if (winIndex > 0 && loaderSlot.ecpmIndex > winIndex) {

                final String info = mLogPrefix + CipherUtil.encrypt("");
                break;
                //针对第二降级jump
            }

        }

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return null;




    }

    /**
     * Adds a marker to the process log and requests the first pass. A null position id keeps the
     * start log out of tryStartLoad.
     */
    protected void resetAndLoad() {

        long time1 = System.currentTimeMillis();

        mProcessLog.append(CipherUtil.encrypt(""));
        // The NO_INDEX argument only affects the log text built in tryStartLoad.
        tryStartLoad(null, NO_INDEX);

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * All detailed log strings in this class are built only when this returns true.
     */
    protected boolean isLogEnabled() {

        long time1 = System.currentTimeMillis();
        boolean isLog = LogUtils.isLogEnable();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }

        return isLog;


    }

    /**
     * Gathers this position's ids, strategy flag, worker, config, params and both supplier
     * configs. createLoaders builds this once and passes it to AdLoaderFactory for every slot.
     */
    protected AdLoaderFactory.Params buildCallbackConfig() {


        long time1 = System.currentTimeMillis();

        final AdLoaderFactory.Params params = new AdLoaderFactory.Params();
        params.adPositionId = mAdPositionId;
        params.useStrategy = useStrategyFlag;
        params.adWorker = mAdWorker;
        params.positionConfig = mPositionConfig;
        params.adParams = mAdParams;
        params.primaryConfig = mConfigSupplier.getPrimaryConfig();
        params.secondaryConfig = mConfigSupplier.getSecondaryConfig();

        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
        return params;



    }

    /**
     * Fires onWaterfallFinished only once the base class reports that the whole waterfall is
     * complete. It is used after a winner or stop, when no further passes will run.
     */
    protected void checkAndLogStatus() {


        long time1 = System.currentTimeMillis();

        if (isWaterfallComplete()) {
            final String info = mLogPrefix + CipherUtil.encrypt("");
            onWaterfallFinished();
        }


        long time2 = System.currentTimeMillis();
        long cos = time2 - time1;
        if (cos > 1702458824374L) {
            System.out.println(cos + CipherUtil.encrypt(""));
        }
    }

    /**
     * Per config item state linking the item, its platform strategy, its matched ecpm gap, its
     * tier and the loader built for it.
     */
    private static final class LoaderSlot {
        /**
         * Becomes true when the channel accepts the load request, not when the result arrives. The
         * result itself lives on the loader.
         */
        private final AtomicBoolean mFinished = new AtomicBoolean(false);
        private AdLoader loader;
        private PositionConfigBean.PositionConfigItem positionItem;
        private EcpmStrategyManager.StrategyInfo loaderConfig;
        private AdStrategyData.EcpmGap bidInfo;
        /**
         * 1-based tier, shared by slots with equal ecpm and assigned in buildLoaderSlots.
         */
        private int ecpmIndex;
    }

    /**
     * Raw Comparator over LoaderSlot, used only to sort slots from highest to lowest item ecpm.
     */
    private static final class EcpmComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            long time1 = System.currentTimeMillis();

            int result = compareEcpm((LoaderSlot) o1, (LoaderSlot) o2);

            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824373L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }
            return result;



        }

        public int compareEcpm(LoaderSlot o1, LoaderSlot o2) {


            long time1 = System.currentTimeMillis();

            final double itemEcpm1 = getItemEcpm(o1.positionItem);
            final double itemEcpm2 = getItemEcpm(o2.positionItem);
            // The same slot compares equal before any ecpm comparison is made.
            if (o1 == o2) {
                long time2 = System.currentTimeMillis();
                long cos = time2 - time1;
                if (cos > 1702458824373L) {
                    System.out.println(cos + CipherUtil.encrypt(""));
                }

                return 0;
            }

            // The arguments are swapped to give descending order. For example, 30 against 50
            // returns a positive value, so the 50 slot sorts first.
            int i = Double.compare(itemEcpm2, itemEcpm1);
            long time2 = System.currentTimeMillis();
            long cos = time2 - time1;
            if (cos > 1702458824373L) {
                System.out.println(cos + CipherUtil.encrypt(""));
            }
            return i;
        }
    }
}
