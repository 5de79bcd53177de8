/*
 * Checks AdConfig's load-type test and its two price queries. The price queries are not opposites:
 * for the bidding type both answer false.
 */
package com.xm.ark.adcore.ad.controller

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdConfigTest {

    @Test
    fun pricesCountOnlyForTheDirectLoadType() {
        assertTrue(AdConfig.isDirectType(AdConfig.TYPE_DIRECT))
        assertFalse(AdConfig.isDirectType(AdConfig.TYPE_BIDDING))

        val priced = AdConfig.builder().withLoadType(AdConfig.TYPE_DIRECT).withPrices(mapOf("a" to 1.0)).build()
        assertTrue(priced.hasPrices())
        assertFalse(priced.hasNoPrices())

        // An empty map counts as no prices for the direct type.
        val unpriced = AdConfig.builder().withLoadType(AdConfig.TYPE_DIRECT).withPrices(emptyMap()).build()
        assertTrue(unpriced.hasNoPrices())

        val bidding = AdConfig.builder().withLoadType(AdConfig.TYPE_BIDDING).withPrices(mapOf("a" to 1.0)).build()
        assertFalse(bidding.hasPrices())
        assertFalse(bidding.hasNoPrices())
    }
}
