/*
 * Logging interface with one method per level and argument shape: a template with varargs, a
 * template with a Throwable, or a Throwable alone. How templates are filled in is left to
 * implementations.
 */
package com.ixrania.pocketbooks.log;

public interface Logger {
    void errorThrowable(Throwable t);

    void warnArgs(String template, Object... args);

    void errorArgs(String template, Object... args);

    void debugArgs(String template, Object... args);

    void infoThrowable(String template, Throwable t);

    void warnThrowable(String template, Throwable t);

    void verboseThrowable(String template, Throwable t);

    void error(String message, Throwable t);

    void debugThrowable(String template, Throwable t);

    void verboseArgs(String template, Object... args);

    void infoArgs(String template, Object... args);

    void warnThrowableOnly(Throwable t);
}
