package unnamed;

import android.util.Log;

/** Reports an error that the caller goes on past. */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
