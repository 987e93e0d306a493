/*
 * Logger backend that writes to android.util.Log at five levels. Each level fills {} placeholders
 * from args via BaseLogger.format, prefixes the calling thread's id and calls the matching Log
 * method, passing the Throwable when one is given. Output depends on LoggerFactory's global
 * enabled flag, and any exception while formatting or logging is printed to standard error instead
 * of being thrown.
 */
package com.ixrania.pocketbooks.log;

class AndroidLogger extends BaseLogger {
    public AndroidLogger(String name) {
        super(name);
    }

    /**
     * Example: template "id={}" with args {7}, called on thread id 12, gives "[thread_12] id=7";
     * tag plays no part in the text.
     */
    private String buildMessage(String tag, String message, Object[] args) {
        String format = format(message, args);
        return "[thread_" + Thread.currentThread().getId() + "] " + format;
    }

    @Override
    public void logDebug(String tag, String message, Object[] args, Throwable t) {
        // When logging is disabled nothing is formatted, so a disabled call costs only this flag
        // check.
        if (LoggerFactory.isEnabled()) {
            try {
                message = buildMessage(tag, message, args);
                // A null Throwable selects the two-argument Log call.
                if (t != null) {
                    android.util.Log.d(tag, message, t);
                } else {
                    android.util.Log.d(tag, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logError(String tag, String message, Object[] args, Throwable t) {
        // Unlike the other levels, error formats the message before checking the enabled flag, so
        // formatting still runs when logging is off, though nothing is written.
        try {
            message = buildMessage(tag, message, args);
            if (LoggerFactory.isEnabled()) {
                if (t != null) {
                    android.util.Log.e(tag, message, t);
                } else {
                    android.util.Log.e(tag, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logInfo(String tag, String message, Object[] args, Throwable t) {
        if (LoggerFactory.isEnabled()) {
            try {
                message = buildMessage(tag, message, args);
                if (t != null) {
                    android.util.Log.i(tag, message, t);
                } else {
                    android.util.Log.i(tag, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logVerbose(String tag, String message, Object[] args, Throwable t) {
        if (LoggerFactory.isEnabled()) {
            try {
                message = buildMessage(tag, message, args);
                if (t != null) {
                    android.util.Log.v(tag, message, t);
                } else {
                    android.util.Log.v(tag, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logWarn(String tag, String message, Object[] args, Throwable t) {
        if (LoggerFactory.isEnabled()) {
            try {
                message = buildMessage(tag, message, args);
                if (t != null) {
                    android.util.Log.w(tag, message, t);
                } else {
                    android.util.Log.w(tag, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
