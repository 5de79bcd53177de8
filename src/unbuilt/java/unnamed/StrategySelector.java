/*
 * Picks a weighted ad source for a loader based on its source type string. selectStrategy compares
 * the type against four fixed strings in order and otherwise falls to a default. Each branch
 * creates its AdSource2 once through a small strategy object and caches it in a field. Each
 * strategy uses one int field of the global channel concurrency config as the weight. It falls
 * back to Defaults.CONST_1 when that config is absent.
 */
package unnamed;

import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;

public class StrategySelector {
    
    /**
     * One cached source per branch, filled the first time that branch is taken and kept for the
     * selector's lifetime. Its weight is read once, so later config changes do not reach a cached
     * source.
     */
    private AdSource2 firstStrategy;
    private AdSource2 secondStrategy;
    private AdSource2 thirdStrategy;
    private AdSource2 fourthStrategy;
    private AdSource2 defaultStrategy;

    public AdSource2 selectStrategy(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdSource2 selectedStrategy = null;

        // getSource() must be non-null. A null sourceType fails every equals below and lands in
        // the default branch.
        String sourceType = loader.getSource().getSourceType();

        // The first matching constant wins, and each branch returns at once with its cached or
        // newly made source.
        if (CipherUtil.encrypt("").equals(sourceType)) {
            if (firstStrategy == null) {
                firstStrategy = new FirstStrategy().createSource(sourceType);
            }
            selectedStrategy = firstStrategy;
            // 耗时检测
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return selectedStrategy;
        } else if (CipherUtil.encrypt("").equals(sourceType)) {
            if (secondStrategy == null) {
                secondStrategy = new SecondStrategy().createSource(sourceType);
            }
            selectedStrategy = secondStrategy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return selectedStrategy;
        } else if (CipherUtil.encrypt("").equals(sourceType)) {
            if (thirdStrategy == null) {
                thirdStrategy = new ThirdStrategy().createSource(sourceType);
            }
            selectedStrategy = thirdStrategy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return selectedStrategy;
        } else if (CipherUtil.encrypt("").equals(sourceType)) {
            if (fourthStrategy == null) {
                fourthStrategy = new FourthStrategy().createSource(sourceType);
            }
            selectedStrategy = fourthStrategy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return selectedStrategy;
        } else {
            if (defaultStrategy == null) {
                // The default source is named with a fixed string, not the loader's type, so all
                // unmatched types share one source and one weight.
                defaultStrategy = new DefaultStrategy().createSource(CipherUtil.encrypt(""));
            }
            selectedStrategy = defaultStrategy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return selectedStrategy;
        }

    }

    /**
     * 基准类 - 基础广告源
     */
    private static abstract class BaseStrategy implements WeightProvider {

        protected static final int DEFAULT_VALUE = Constants.Defaults.CONST_1;

        /**
         * Fetches the global config on each call. Returns null when the config or its
         * channelConcurrentConfig is missing, which makes every subclass use DEFAULT_VALUE.
         */
        protected GlobalConfigBean.oooO0oOo getChannelConfig() {
            long startTime = System.currentTimeMillis();
            GlobalConfigBean globalConfig = com.xm.ark.adcore.ad.loader.cache.ooOoO0oo.oooO0oOo();
            if (globalConfig == null || globalConfig.channelConcurrentConfig == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
                return null;
            }
            GlobalConfigBean.oooO0oOo result = globalConfig.channelConcurrentConfig;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }

        /**
         * Weight comes from the subclass's getWeight at creation time and is stored on the new
         * AdSourceImpl together with the given name.
         */
        @Override
        public AdSource2 createSource(String sourceName) {
            long startTime = System.currentTimeMillis();
            AdSource2 adSource = new AdSourceImpl(sourceName);
            int weight = getWeight(sourceName);
            adSource.setWeight(weight);
            CipherUtil.encrypt("");
            String message = CipherUtil.encrypt("") + sourceName
                    + CipherUtil.encrypt("") + weight;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return adSource;
        }
    }

    /**
     * 取渠道并发配置中的对应值，无配置时为默认值
     */
    private static final class FirstStrategy extends BaseStrategy {
        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Example: with no global config loaded the weight is DEFAULT_VALUE, 1; otherwise it
            // is this strategy's own config field.
            int result = getChannelConfig() != null ? getChannelConfig().ooO000Oo : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }
    }

    /**
     * Weight for the second source type: its own config field, or 1 without config.
     */
    private static final class SecondStrategy extends BaseStrategy {
        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            int result = getChannelConfig() != null ? getChannelConfig().O00O0O : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }
    }

    /**
     * Weight for the third source type: its own config field, or 1 without config.
     */
    private static final class ThirdStrategy extends BaseStrategy {
        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            int result = getChannelConfig() != null ? getChannelConfig().oo0ooo0 : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }
    }

    /**
     * Weight for the fourth source type: its own config field, or 1 without config.
     */
    private static final class FourthStrategy extends BaseStrategy {
        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            int result = getChannelConfig() != null ? getChannelConfig().oo0000Oo : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824423L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }
    }

    /**
     * 默认逻辑
     */
    private static final class DefaultStrategy extends BaseStrategy {
        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Weight for unmatched types, read from a separate config field with the same fallback
            // of 1.
            int result = getChannelConfig() != null ? getChannelConfig().ooOooo0O : DEFAULT_VALUE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824424L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return result;
        }
    }
}
