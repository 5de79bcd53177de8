/*
 * Adapts an interstitial ad from KsAdSDK to the BaseAdLoader lifecycle. load hands requestAd to
 * runLoadTask, and requestAd asks the SDK load manager for ads using getSceneBuilder. The SDK
 * callback then takes one of two paths: it falls through to the next source via loadNext and
 * loadFailStat, or it keeps the first returned ad, wires an interaction listener to it and reports
 * onAdLoaded. doShow later presents that stored ad on an Activity. getAdvertisersInformation reads
 * ad details out of the stored ad by reflection. Both fields are set only by the successful load
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialAdLoader extends BaseAdLoader {
    /**
     * The one ad kept from the latest successful load. It is null until onInterstitialAdLoad
     * receives a non-empty list, and each later successful load replaces it.
     */
    private KsInterstitialAd ksInterstitialAd;
    /**
     * Created in the same callback that stores ksInterstitialAd and kept so doShow can attach it
     * again right before showing.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KsInterstitialAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String str) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, str);
    }

    /**
     * Issues one asynchronous request. Results arrive only through the anonymous listener, so this
     * method returns before any ad or error is known.
     */
    private void requestAd() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadInterstitialAd(getSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onError(final int code, final String msg) {
                long currentTimeMillis2 = System.currentTimeMillis();
                String str2 = CipherUtil.encrypt("") + code + CipherUtil.encrypt("") + msg;
                // On an SDK error, loadNext runs before loadFailStat, so the fallback to the next
                // source starts before the failure is recorded. The stat text joins the error code
                // and message around an encrypted separator.
                KsInterstitialAdLoader.this.loadNext();
                KsInterstitialAdLoader.this.loadFailStat(code + CipherUtil.encrypt("") + msg);
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1702458825937L) {
                    System.out.println(currentTimeMillis3 + CipherUtil.encrypt(""));
                }
            }

            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onRequestResult(final int i) {
                long currentTimeMillis2 = System.currentTimeMillis();
                String str = CipherUtil.encrypt("") + i;
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1702458825937L) {
                    System.out.println(currentTimeMillis3 + CipherUtil.encrypt(""));
                }
            }

            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onInterstitialAdLoad(@Nullable final List<KsInterstitialAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                String str = CipherUtil.encrypt("") + list;
                // A null or empty list is handled like an error: the next source is tried and a
                // failure is recorded, and neither the ad nor the listener field is set.
                if (list == null || list.size() == 0) {
                    KsInterstitialAdLoader.this.loadNext();
                    KsInterstitialAdLoader.this.loadFailStat(CipherUtil.encrypt(""));
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1702458825937L) {
                        System.out.println(currentTimeMillis3 + CipherUtil.encrypt(""));
                        return;
                    }
                    return;
                }
                // Only index 0 is kept. For example, a list of three ads stores the first and
                // drops the other two.
                KsInterstitialAdLoader.this.ksInterstitialAd = list.get(0);
                // Extra media info is handed to the base class as soon as the ad is stored, before
                // listener wiring and before onAdLoaded is reported.
                KsInterstitialAdLoader.this.handleMediaExtraInfo(KsInterstitialAdLoader.this.ksInterstitialAd.getMediaExtraInfo());
                // Maps SDK interaction events onto the app listener. adListener is null-checked in
                // each callback because the loader may run without one.
                KsInterstitialAdLoader.this.interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onAdShow() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        if (KsInterstitialAdLoader.this.adListener != null) {
                            KsInterstitialAdLoader.this.adListener.onAdShowed();
                        }
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onAdClicked() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        if (KsInterstitialAdLoader.this.adListener != null) {
                            KsInterstitialAdLoader.this.adListener.onAdClicked();
                        }
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    // Forwards nothing to the app; the app's close event comes from onPageDismiss
                    // instead.
                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onAdClosed() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onPageDismiss() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        // Page dismissal is the event that reports onAdClosed to the app listener.
                        if (KsInterstitialAdLoader.this.adListener != null) {
                            KsInterstitialAdLoader.this.adListener.onAdClosed();
                        }
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onVideoPlayStart() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onVideoPlayEnd() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onVideoPlayError(int code, int extra) {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        String str2 = CipherUtil.encrypt("") + code + CipherUtil.encrypt("") + extra;
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }

                    @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                    public void onSkippedAd() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        CipherUtil.encrypt("");
                        // A skip is reported to the app as onSkippedVideo.
                        if (KsInterstitialAdLoader.this.adListener != null) {
                            KsInterstitialAdLoader.this.adListener.onSkippedVideo();
                        }
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1702458825937L) {
                            System.out.println(currentTimeMillis5 + CipherUtil.encrypt(""));
                        }
                    }
                };
                // The listener is attached before onAdLoaded fires, so the ad already has its
                // callbacks even before doShow attaches them a second time.
                KsInterstitialAdLoader.this.ksInterstitialAd.setAdInteractionListener(KsInterstitialAdLoader.this.interactionListener);
                if (KsInterstitialAdLoader.this.adListener != null) {
                    KsInterstitialAdLoader.this.adListener.onAdLoaded();
                }
                long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis6 > 1702458825937L) {
                    System.out.println(currentTimeMillis6 + CipherUtil.encrypt(""));
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1702458825938L) {
            System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdInfo adInfo = null;
        // The SDK keeps its ad template in a private field, read here by reflection
        Field declaredField = this.ksInterstitialAd.getClass().getDeclaredField(CipherUtil.encrypt(""));
        declaredField.setAccessible(true);
        // The cast assumes the field holds an AdTemplate. Any other type raises ClassCastException
        // to the caller.
        AdTemplate adTemplate = (AdTemplate) declaredField.get(this.ksInterstitialAd);
        // A null template or an empty adInfoList leaves adInfo null. Otherwise only element 0 is
        // returned, even when the list holds several entries.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1702458825938L) {
            System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
        }
        return adInfo;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1702458825938L) {
            System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
        }
        return true;
    }

    @Override
    protected void load() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request is wrapped in a lambda so runLoadTask decides when and where it runs. load
        // itself never calls the SDK.
        runLoadTask(() -> requestAd());
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1702458825938L) {
            System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Interstitial ads are reported to the framework as the INTERACTION source type.
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1702458825938L) {
            System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
        }
        return adSourceType;
    }

    @Override
    protected void doShow(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without a loaded ad or an Activity, the method returns quietly with no callback, so a
        // show before a successful load does nothing.
        if (this.ksInterstitialAd == null || activity == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1702458825938L) {
                System.out.println(currentTimeMillis2 + CipherUtil.encrypt(""));
                return;
            }
            return;
        }
        // A fresh default play config is built for each show call.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        // The stored listener is set again so this show reports through the same callbacks that
        // were wired at load time.
        this.ksInterstitialAd.setAdInteractionListener(this.interactionListener);
        // mutedConfig 0 leaves the SDK's default sound setting, and 1 turns sound off. Any other
        // nonzero value turns sound on; for example, mutedConfig 2 gives
        // setVideoSoundEnable(true).
        if (this.mutedConfig != 0) {
            videoPlayConfig.setVideoSoundEnable(this.mutedConfig != 1);
        }
        // The SDK takes over presentation from here. Show, click, skip and dismiss events come
        // back through interactionListener.
        this.ksInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1702458825938L) {
            System.out.println(currentTimeMillis3 + CipherUtil.encrypt(""));
        }
    }
}
