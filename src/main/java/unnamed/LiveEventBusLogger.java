/*
 * Implements the LiveEventBus Logger interface with both log methods left empty, so library log
 * calls produce no output.
 */
package unnamed;

import com.jeremyliao.liveeventbus.logger.Logger;

import java.util.logging.Level;

public class LiveEventBusLogger implements Logger {
    private static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
    }
}
