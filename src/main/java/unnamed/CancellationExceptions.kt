/*
 * Builds CancellationException instances with a cause attached through initCause; one takes its
 * message from the cause's toString, the other takes an explicit message.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.SinceKotlin

@SinceKotlin("1.4")
private inline fun toCancellationException(cause: Throwable?): CancellationException =
    CancellationException(cause?.toString()).also { it.initCause(cause) }

@SinceKotlin("1.4")
private inline fun cancellationWithCause(message: String?, cause: Throwable): CancellationException =
    CancellationException(message).also { it.initCause(cause) }
