/*
 * Wraps java.util.Timer scheduling so that a lambda runs once or repeatedly, either on a timer
 * passed in or on a new one made by createTimer. Each helper wraps the lambda in a
 * FunctionTimerTask and hands it to a single Timer schedule overload. Helpers that take a timer
 * return the scheduled task, which has cancel(). Helpers that build a timer return that new Timer.
 * Helpers using schedule run with fixed delay, so a late run pushes the later runs back. Helpers
 * using scheduleAtFixedRate keep start times fixed and may run in quick succession to catch up
 * after a delay.
 */
package unnamed

import java.util.Date
import java.util.Timer
import java.util.TimerTask

private inline fun scheduleTask(timer: Timer, delay: Long, noinline task: (TimerTask) -> Unit): TimerTask =
        FunctionTimerTask(task).apply {
            timer.schedule(this, delay)
        }

private inline fun fixedRateTimer(
    name: String? = null,
    daemon: Boolean = false,
    startAt: Date,
    period: Long,
    noinline task: (TimerTask) -> Unit
): Timer =
        createTimer(name, daemon).apply {
            scheduleAtFixedRate(FunctionTimerTask(task), startAt, period)
        }

/**
 * A null name falls back to Timer(daemon), which names its own thread. With daemon set to true,
 * the timer thread does not keep the JVM alive.
 */
@PublishedApi
internal fun createTimer(name: String?, daemon: Boolean): Timer = when (name) {
    null -> Timer(daemon)
    else -> Timer(name, daemon)
}

private inline fun scheduleAtFixedRateTask(
    timer: Timer,
    startAt: Date,
    period: Long,
    noinline task: (TimerTask) -> Unit
): TimerTask =
        FunctionTimerTask(task).apply {
            timer.scheduleAtFixedRate(this, startAt, period)
        }

/**
 * Only wraps the lambda. Nothing runs until the caller passes the task to a Timer.
 */
private inline fun timerTask(noinline task: (TimerTask) -> Unit): TimerTask = FunctionTimerTask(task)

private inline fun scheduleTaskAtPeriod(
    timer: Timer,
    startAt: Date,
    period: Long,
    noinline task: (TimerTask) -> Unit
): TimerTask =
        FunctionTimerTask(task).apply {
            timer.schedule(this, startAt, period)
        }

private inline fun timerWithDelay(
    name: String? = null,
    daemon: Boolean = false,
    initialDelay: Long = 0,
    period: Long,
    noinline task: (TimerTask) -> Unit
): Timer =
        createTimer(name, daemon).apply {
            schedule(FunctionTimerTask(task), initialDelay, period)
        }


private inline fun scheduleFixedRateTask(
    timer: Timer,
    delay: Long,
    period: Long,
    noinline task: (TimerTask) -> Unit
): TimerTask =
        FunctionTimerTask(task).apply {
            timer.scheduleAtFixedRate(this, delay, period)
        }

private inline fun fixedRateTimerWithDelay(
    name: String? = null,
    daemon: Boolean = false,
    initialDelay: Long = 0,
    period: Long,
    noinline task: (TimerTask) -> Unit
): Timer =
        createTimer(name, daemon).apply {
            scheduleAtFixedRate(FunctionTimerTask(task), initialDelay, period)
        }

private inline fun scheduleTaskWithDelay(
    timer: Timer,
    delay: Long,
    period: Long,
    noinline task: (TimerTask) -> Unit
): TimerTask =
        FunctionTimerTask(task).apply {
            timer.schedule(this, delay, period)
        }


private inline fun scheduleTaskAt(
    timer: Timer,
    startAt: Date,
    noinline task: (TimerTask) -> Unit
): TimerTask =
        FunctionTimerTask(task).apply {
            timer.schedule(this, startAt)
        }

private inline fun timerAt(
    name: String? = null,
    daemon: Boolean = false,
    startAt: Date,
    period: Long,
    noinline task: (TimerTask) -> Unit
): Timer =
        createTimer(name, daemon).apply {
            schedule(FunctionTimerTask(task), startAt, period)
        }
