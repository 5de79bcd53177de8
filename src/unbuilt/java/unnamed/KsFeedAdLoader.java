/*
 * Loads one feed ad through KsAdSDK and shows it in the banner container held by the worker
 * params. requestAd builds the scene, sized to the container's width when it is known, and hands
 * the load to executeLoad. The load callback keeps the first ad and mutes it, then forwards its
 * clicks, shows and dislikes to adListener. It then reports the ad as loaded, or moves on with
 * loadNext. doShow only acts after a successful load has set mFeedAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdLoader extends BaseAdLoader {

    /**
     * Stays null until a load returns an ad, and doShow checks for that before doing anything.
     */
    private KsFeedAd mFeedAd;

    /**
     * Kept so that doShow can attach the same listener again before adding the view.
     */
    private KsFeedAd.AdInteractionListener mFeedInteractionListener;

    public KsFeedAdLoader(Context ctx, AdSource source, PositionConfigBean.PositionConfigItem sdkConfig, IAdListener listener, AdWorkerParams adWorkerParams, String AD_LOG_TAG) {
        super(ctx, source, sdkConfig, listener, adWorkerParams, AD_LOG_TAG);
    }

    private void loadFeedAd(KsScene.Builder scene) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Moves on to the next source first, then records the failure code and message
                // joined by a decrypted string.
                loadNext();
                loadFailStat(code + CipherUtil.decrypt("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // Only the first ad is used. An empty list or a null first entry is handled as a
                // failed load in the else branch.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    mFeedAd = adList.get(0);

                    setMediaExtraInfo(mFeedAd.getMediaExtraInfo());

                    // 设置为视频静音
                    mFeedAd.setVideoSoundEnable(false);
                    mFeedInteractionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            // 用户点击关闭的回调
                            if (adListener != null) {
                                // A user's dislike is reported to the listener as a close.
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    };
                    mFeedAd.setAdInteractionListener(mFeedInteractionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(CipherUtil.decrypt(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // A view already placed in a container has a non-null parent, so this check keeps the feed
        // view from being added twice.
        if (mFeedAd != null && activity != null && mFeedAd.getFeedView(activity).getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                // The listener is set again before the view is added, so interaction callbacks
                // still reach adListener.
                mFeedAd.setAdInteractionListener(mFeedInteractionListener);
                params.getBannerContainer().addView(mFeedAd.getFeedView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads the ad's info by reflection from a non-public field whose name comes from
        // CipherUtil. It throws if mFeedAd is null or the field does not exist, and the caller
        // receives that Throwable.
        Field field = mFeedAd.getClass().getDeclaredField(CipherUtil.decrypt(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(mFeedAd);
        return adInfo;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void requestAd() {
        KsScene.Builder scene = createSceneBuilder();
        // Asks for a single ad, which matches the callback using only the first list entry.
        scene.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            int width = params.getBannerContainer().getWidth();
            // A container that has not been laid out yet reports a width of 0, and in that case
            // the scene's width is left unset.
            if (width != 0) {
                scene.width(width);
            }
        }
        // The actual load goes through executeLoad, which is handed loadFeedAd with the scene
        // built above.
        executeLoad(() -> {
            loadFeedAd(scene);
        });
    }
}
