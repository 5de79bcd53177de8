/*
 * Adapts a Kotlin lambda into a java.util.TimerTask, handing the task itself to the lambda.
 */
package unnamed

import java.util.TimerTask

class FunctionTimerTask(private val task: (TimerTask) -> Unit) : TimerTask() {
    override fun run() {
        task(this)
    }
}
