/*
 * JVM-only tests of small helpers: an MD5-based cache key, a value with a one-day expiry, an int
 * progression iterator, and the runTest wrapper that turns recorded exceptions into failures.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CancellationException

class PlainPartsTest {

    @Test
    fun md5KeyIsStableBase36AndDiffersByInput() {
        val keys = Md5KeyGenerator()
        val key = keys.generate("https://example.com/a.png")
        assertEquals(key, keys.generate("https://example.com/a.png"))
        // Lowercase base 36: only digits and a to z.
        assertTrue(key.matches(Regex("[0-9a-z]+")))
        assertNotEquals(key, keys.generate("https://example.com/b.png"))
    }

    @Test
    fun valueDataExpiresAfterADay() {
        val before = System.currentTimeMillis()
        val data = ValueData("v", 3)
        // expiredTime is the creation time plus 86,400,000 ms (24 h); the 1 s margin covers the
        // gap between reading the clock here and in the constructor.
        assertTrue(data.expiredTime - before in 86_400_000L..86_400_000L + 1000)
        assertTrue(data.toString().contains("value='v'"))
    }

    @Test
    fun intProgressionIteratorGoesUpDownAndStopsAtTheEnd() {
        fun values(first: Int, last: Int, step: Int) = IntProgressionIterator(first, last, step).asSequence().toList()
        assertEquals(listOf(1, 3, 5), values(1, 5, 2))
        assertEquals(listOf(5, 4, 3), values(5, 3, -1))
        // A positive step with first above last yields nothing.
        assertEquals(emptyList<Int>(), values(5, 1, 1))
        val done = IntProgressionIterator(1, 1, 1)
        done.nextInt()
        assertFalse(done.hasNext())
        // Past the last value, nextInt throws NoSuchElementException instead of repeating it.
        try {
            done.nextInt()
            fail()
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun runTestThrowsOnlyForRecordedNonCancellationExceptions() {
        // A recorded CancellationException does not fail the run.
        runTest { exceptions += CancellationException("cancelled") }
        try {
            runTest { exceptions += IllegalStateException("boom") }
            fail()
        } catch (expected: AssertionError) {
            assertTrue(expected.message!!.contains("boom"))
        }
    }
}
