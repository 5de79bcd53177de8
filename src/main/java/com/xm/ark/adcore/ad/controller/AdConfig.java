/*
 * Holds the settings for one ad load: a listener, a single price, a per-key price map, placement,
 * source, channel, retry count and a load-type code. Callers chain the with-setters of an
 * AdConfigBuilder and call build(), which copies each field into a new AdConfig. The getters are
 * package-private, so only code in this package can read a built config.
 */
package com.xm.ark.adcore.ad.controller;

import com.xm.ark.adcore.ad.listener.AdListener;

import java.util.Map;

public class AdConfig {

    /**
     * Load-type codes; TYPE_NONE (0) is also what loadType holds when withLoadType is never called
     * on the builder.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DIRECT = 1;
    public static final int TYPE_BIDDING = 2;
    public static final int TYPE_CASCADE = 3;

    private AdListener listener;
    private Double price;
    private String placementId;
    private int retryCount;
    private String channel;
    private Map<String, Double> prices;
    private String sourceId;
    private int loadType;

    public static AdConfigBuilder builder() {
        return new AdConfigBuilder();
    }

    /**
     * Static form of isDirectLoadType for callers holding only the code, e.g. isDirectType(1) is
     * true and isDirectType(2) is false.
     */
    public static boolean isDirectType(int loadType) {
        return loadType == TYPE_DIRECT;
    }

    Double getPrice() {
        return price;
    }

    AdListener getListener() {
        return listener;
    }

    /**
     * True only for a direct load with a non-empty map; a non-direct load type makes both this and
     * hasNoPrices false, so the two are not opposites.
     */
    boolean hasPrices() {
        return isDirectLoadType() && getPrices() != null && getPrices().size() != 0;
    }

    /**
     * True for a direct load whose map is null or empty, e.g. TYPE_DIRECT with withPrices never
     * called.
     */
    boolean hasNoPrices() {
        return isDirectLoadType() && (getPrices() == null || getPrices().size() == 0);
    }

    String getPlacementId() {
        return placementId;
    }

    int getLoadType() {
        return loadType;
    }

    int getRetryCount() {
        return retryCount;
    }

    String getSourceId() {
        return sourceId;
    }

    boolean isDirectLoadType() {
        return loadType == TYPE_DIRECT;
    }

    Map<String, Double> getPrices() {
        return prices;
    }

    String getChannel() {
        return channel;
    }

    /**
     * Unset fields keep Java defaults: null references, retryCount 0, loadType 0.
     */
    public static final class AdConfigBuilder {
        private AdListener listener;
        private Double price;
        private String placementId;
        private int retryCount;
        private String channel;
        private Map<String, Double> prices;
        private String sourceId;
        private int loadType;

        private AdConfigBuilder() {
        }


        public AdConfigBuilder withPrice(Double price) {
            this.price = price;
            return this;
        }

        public AdConfigBuilder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdConfigBuilder withListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdConfigBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AdConfigBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public AdConfigBuilder withPrices(Map<String, Double> prices) {
            this.prices = prices;
            return this;
        }

        /**
         * The prices map is assigned by reference, so later changes to the caller's map show
         * through getPrices, and two build calls give configs sharing one map.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.listener = this.listener;
            adConfig.price = this.price;
            adConfig.prices = this.prices;
            adConfig.retryCount = this.retryCount;
            adConfig.channel = this.channel;
            adConfig.sourceId = this.sourceId;
            adConfig.placementId = this.placementId;
            adConfig.loadType = this.loadType;
            return adConfig;
        }

        public AdConfigBuilder withLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public AdConfigBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }

}
