package unnamed;

import com.jeremyliao.liveeventbus.logger.Logger;

import java.util.logging.Level;

public class LiveEventBusLogger implements Logger {
    private static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level offLevel = Level.OFF;
        }
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level offLevel = Level.OFF;
        }
    }
}
