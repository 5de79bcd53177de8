/*
 * Runs a test body against a TestContext, then throws an AssertionError if any exception the
 * context collected is not a CancellationException.
 */
package unnamed

import java.util.concurrent.CancellationException

@Deprecated(
    "This API has been deprecated to integrate with Structured Concurrency.",
    level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("testContext.runBlockingTest(testBody)", "kotlin.coroutines.test")
)
public fun runTest(testContext: TestContext = TestContext(), testBody: TestContext.() -> Unit) {
    testBody(testContext)
    if (testContext.exceptions.isNotEmpty()) {
        val unhandledExceptionsNotCancellationExceptions =
            testContext.exceptions.any { it !is CancellationException }
        // A list holding only cancellation exceptions passes silently, but a single other
        // exception makes the message list every collected exception.
        if (unhandledExceptionsNotCancellationExceptions) {
            throw AssertionError("Coroutine encountered unhandled exceptions:\n${testContext.exceptions}")
        }
    }
}
