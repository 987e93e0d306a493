/*
 * Returns loggers by class or name, caching one AndroidLogger per name in a concurrent map. A null
 * class, a null name or a name of three characters or fewer gets one shared no-op logger. The
 * class also holds the global enabled flag that AndroidLogger checks.
 */
package com.ixrania.pocketbooks.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LoggerFactory {
    private static final Map<String, Logger> loggers = new ConcurrentHashMap<>();
    private static final Logger noOpLogger = new NoOpLogger();
    private static boolean enabled = true;
    public static Logger getLogger(Class<?> clazz) {
        if (clazz == null) {
            return noOpLogger;
        } else {
            // Keyed by simple name, so same-named classes in different packages share a logger,
            // and anonymous classes, whose simple name is empty, get the no-op logger.
            return getLoggerByName(clazz.getSimpleName());
        }
    }
    // Names of three characters or fewer get the no-op logger.
    public static Logger getLoggerByName(String name) {
        if (name != null) {
            Logger logger = loggers.get(name);
            if (logger == null) {
                if (name.length() > 3) {
                    logger = new AndroidLogger(name);
                    loggers.put(name, logger);
                } else {
                    logger = noOpLogger;
                }
            }
            return logger;
        } else {
            return noOpLogger;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LoggerFactory.enabled = enabled;
    }
}
