/*
 * Declares the two outcomes of an ad load: success, which carries the loader that produced it, and
 * failure, which carries no detail.
 */
package unnamed;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * 广告加载回调接口
 */
public interface AdLoadCallback {

    void onLoadSuccess(AdLoader loader);

    void onLoadFailed();
}
