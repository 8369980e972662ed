package com.zenvevo.conjure.widget2;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes stores and cursors; null is skipped and a failure to close is ignored.
 */
public class CursorUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * The cursor is closed before the store it came from.
     */
    public static void close(Closeable store, Closeable cursor) {
        // Either argument may be null; that one is skipped and the other is still closed.
        closeQuietly(cursor);
        closeQuietly(store);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only an IOException is swallowed; a runtime exception from close still reaches
                // the caller.
                closeable.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }
}
