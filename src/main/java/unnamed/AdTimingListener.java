/*
 * Implements four ad callbacks (loaded, failed, closed, clicked) with the same body. Each reads
 * the system clock twice in a row and takes the difference. It prints that difference with a
 * CipherUtil.encrypt string only when it is above a fixed long threshold. No callback reads its
 * argument, and none keeps state between calls.
 */
package unnamed;

import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.adsources.hudong_ad.data.HdAdData;

public class AdTimingListener implements HdAdListener {

    @Override
    public void onAdLoaded(HdAdData adData) {
        // 广告加载回调
        long startTime = System.currentTimeMillis();
        // The difference spans only the two back-to-back clock reads, and it is compared as a long
        // against the literal below.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824262L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
    }

    @Override
    public void onFail(String errorMsg) {
        // 广告加载失败回调
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824262L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
    }

    @Override
    public void onClose() {
        // 广告关闭回调
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824262L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
    }

    @Override
    public void onAdClick() {
        // 广告点击回调
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824262L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
    }
}
