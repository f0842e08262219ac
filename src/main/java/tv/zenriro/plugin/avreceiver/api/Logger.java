/*
 * One shared instance writes info and error messages to the Android log; getInstance ignores its
 * Context and always returns that instance.
 */
package tv.zenriro.plugin.avreceiver.api;

import android.content.Context;
import android.util.Log;

/**
 * Writes the plugin's messages to the Android log.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance(Context context) {
        return instance;
    }

    /**
     * String.format runs even when args is empty, so a stray % in format can throw.
     */
    public void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
