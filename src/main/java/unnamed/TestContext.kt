/*
 * A plain holder whose list starts empty for each new instance.
 */
package unnamed

/** What [runTest] runs its body in: the exceptions that the body recorded. */
class TestContext {
    val exceptions: MutableList<Throwable> = mutableListOf()
}
